/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the blood-pressure measuring mode.
 */
package com.veepoo.protocol.model.enums;

public enum EBPDetectModel {
}
