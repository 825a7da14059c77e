/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), a sign-in and share service that no registry
 * serves: the members this project calls. It finds QQ the way Android would (its package) and,
 * having no QQ to hand a share to, reports every share as an error to the listener.
 */
package com.tencent.tauth;

/** Hears how a QQ call ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
