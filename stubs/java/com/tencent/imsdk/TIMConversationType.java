package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: the kind of a
 * conversation. The app opens one-to-one (C2C) conversations only.
 */
public enum TIMConversationType {
    C2C
}
