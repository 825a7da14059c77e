package io.mega.megablelib;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of the ring's MAC and of the bind token, whose first bytes go into the bind commands. The ring maker's
 * key is not in the repository; the all-zero key stands in for it.
 */
class UtilsAes {

    private static final byte[] KEY = new byte[16];

    /**
     * The MAC's six bytes (from "AA:BB:CC:DD:EE:FF"), zero-padded to one block, encrypted.
     */
    static byte[] encryptMac(String mac) {
        String hex = mac.replace(":", "");
        byte[] block = new byte[16];
        for (int i = 0; i < hex.length() / 2 && i < block.length; i++) {
            block[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return encrypt(block);
    }

    /**
     * The token's first 16 UTF-8 bytes, zero-padded to one block, encrypted.
     */
    static byte[] encryptToken(String token) {
        return encrypt(Arrays.copyOf(token.getBytes(StandardCharsets.UTF_8), 16));
    }

    private static byte[] encrypt(byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(block);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
