package com.bradanor.base.utils.crypto;

/**
 * decode is no decoder here: it hands back its input's bytes.
 */
public class PasswordCipher {
    public static byte[] decode(String text) {
        // Uses the platform default charset.
        return text.getBytes();
    }

    /**
     * Lower-case hex.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Two digits per byte, with negatives as unsigned: {10, -1} gives "0aff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
