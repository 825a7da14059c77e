/*
 * Table that maps each BleManager.Request.Type ordinal to a fixed case number from 1 to 4, the
 * usual lookup used for switching on an enum. Types that are not listed keep the value 0.
 */
package com.dravanex.qnble.blemanage.profile;

class RequestTypeSwitchMap {
    /**
     * Sized from the enum's constant count, so every ordinal is a valid index. Each
     * NoSuchFieldError catch stops one absent constant from aborting the remaining entries.
     */
    static final int[] REQUEST_TYPE_INDEX = new int[BleManager.Request.Type.values().length];

    static {
        try {
            REQUEST_TYPE_INDEX[BleManager.Request.Type.READ.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            REQUEST_TYPE_INDEX[BleManager.Request.Type.WRITE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            REQUEST_TYPE_INDEX[BleManager.Request.Type.ENABLE_NOTIFICATIONS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            REQUEST_TYPE_INDEX[BleManager.Request.Type.ENABLE_INDICATIONS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
