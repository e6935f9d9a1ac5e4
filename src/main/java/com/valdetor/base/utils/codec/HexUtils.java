package com.valdetor.base.utils.codec;

import com.bradanor.base.utils.crypto.PasswordCipher;

public class HexUtils {
    /**
     * Lower-case hex, as SuibSDK's cache names its files.
     */
    public static String toHexString(byte[] bytes) {
        // Only delegates; the output format is PasswordCipher.bytesToString's.
        return PasswordCipher.bytesToString(bytes);
    }
}
