/*
 * Adds nothing to BaseCallback; WriteResultListener reports write results through it.
 */
package com.ixlevia.ble.callback;

public class WriteCallback extends BaseCallback {
}
