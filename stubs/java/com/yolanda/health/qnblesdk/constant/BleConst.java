/*
 * Replacement for the QN scale SDK's public part (com.yolanda.health.qnblesdk), which no registry serves:
 * the members this project calls. Its constants, and the receivers that turn the local broadcasts of the
 * SDK's scan and scale services into the calls of the app's listeners.
 */
package com.yolanda.health.qnblesdk.constant;

/** The SDK's constants, which its API class implements; the project uses none of them by name. */
public interface BleConst {
}
