/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the wear-check state.
 */
package com.veepoo.protocol.model.enums;

public enum ECheckWear {
}
