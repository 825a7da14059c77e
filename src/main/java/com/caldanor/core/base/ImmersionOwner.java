/*
 * Callbacks a fragment exposes so that ImmersionDelegate can trigger and gate its lazy loading.
 */
package com.caldanor.core.base;

/**
 * 提供fragment本身的回调lazyLoad 和 isLazyEnabled
 */
public interface ImmersionOwner {

    void lazyLoad();

    boolean isLazyEnabled();
}
