/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the result of an all-day setting.
 */
package com.veepoo.protocol.model.enums;

public enum EAllSetStatus {
}
