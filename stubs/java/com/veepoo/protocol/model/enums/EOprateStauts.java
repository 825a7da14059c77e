/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: whether the watch carried an operation out.
 */
package com.veepoo.protocol.model.enums;

public enum EOprateStauts {
    SUCCESS,
    FAIL
}
