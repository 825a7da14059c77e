/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: an operation on the alarm list.
 */
package com.veepoo.protocol.model.enums;

public enum EMultiAlarmOprate {
}
