/*
 * Replacement for the QN scale SDK's public part (com.yolanda.health.qnblesdk), which no registry serves:
 * the members this project calls. Its constants, and the receivers that turn the local broadcasts of the
 * SDK's scan and scale services into the calls of the app's listeners.
 */
package com.yolanda.health.qnblesdk.constant;

/** The result of an SDK call: 0 when it went through, else what stopped it. */
public enum CheckStatus {
    OK(0, "success"),
    ERROR_NOT_INIT_SDK(1101, "the SDK is not initialised"),
    ERROR_INVALIDATE_APP_ID(1102, "the appId is not valid"),
    ERROR_PACKAGE_NAME(1103, "the app's package name is not licensed"),
    ERROR_FIRST_DATA_FILE_URI(1104, "the data file can't be read"),
    ERROR_INIT_FILE(1105, "the data file can't be decoded"),
    ERROR_ILLEGAL_ARGUMENT(1106, "illegal argument"),
    ERROR_BLUETOOTH_UNSUPPORTED(1107, "the phone has no Bluetooth LE"),
    ERROR_BLUETOOTH_CLOSED(1108, "Bluetooth is off"),
    ERROR_LOCATION_PERMISSION(1109, "no location permission"),
    ERROR_MISS_DISCOVERY_LISTENER(1110, "no discovery listener"),
    ERROR_MISS_DATA_LISTENER(1111, "no data listener"),
    ERROR_START_SERVICE_BACKGROUND(1112, "the service can't be started"),
    ERROR_USER_ID_EMPTY(1113, "no user id"),
    ERROR_USER_HEIGHT(1114, "the height is out of range"),
    ERROR_USER_GENDER(1115, "the gender is neither male nor female"),
    ERROR_USER_BIRTHDAY(1116, "the birthday is still to come"),
    ERROR_USER_ATHLETE_TYPE(1117, "the athlete type is neither 0 nor 1"),
    ERROR_USER_SHAPE_GOAL_TYPE(1118, "no algorithm for the shape and goal"),
    ERROR_CONNECT_WHEN_CONNECTING(1119, "a connection is being made"),
    ERROR_CONNECT_WHEN_HAS_CONNECTED(1120, "a scale is connected");

    private final int code;
    private final String msg;

    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
