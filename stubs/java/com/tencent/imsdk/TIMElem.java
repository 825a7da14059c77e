package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: one part of a
 * message. {@link #getSummary()} is the text a chat list shows for it.
 */
public abstract class TIMElem {
    public abstract String getSummary();
}
