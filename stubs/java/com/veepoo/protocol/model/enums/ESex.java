/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the wearer's sex.
 */
package com.veepoo.protocol.model.enums;

public enum ESex {
    MAN,
    WOMEN
}
