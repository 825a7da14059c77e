/*
 * Replacement for the QN scale SDK's cipher (com.kitnew.ble.utils.EncryptUtils), which no registry serves.
 * The cipher guards the SDK's licence data file; it is not to be had, so nothing is decrypted here and the
 * SDK's licence check can't pass.
 */
package com.kitnew.ble.utils;

/** Decrypts the SDK's data files. */
public class EncryptUtils {
    /** Always null: without the maker's cipher, no data can be decrypted. */
    public static String decrypt(String data) {
        return null;
    }
}
