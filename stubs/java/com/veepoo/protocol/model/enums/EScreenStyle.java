/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the screen-style setting's state.
 */
package com.veepoo.protocol.model.enums;

public enum EScreenStyle {
}
