/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: whether the watch has a function, and whether it is open.
 */
package com.veepoo.protocol.model.enums;

public enum EFunctionStatus {
    SUPPORT,
    UNSUPPORT,
    SUPPORT_OPEN,
    SUPPORT_CLOSE
}
