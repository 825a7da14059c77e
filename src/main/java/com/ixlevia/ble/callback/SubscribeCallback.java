/*
 * Adds nothing to BaseCallback; SubscribeListener reports stop-notify results through it.
 */
package com.ixlevia.ble.callback;

public class SubscribeCallback extends BaseCallback {
}
