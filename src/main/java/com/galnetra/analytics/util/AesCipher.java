/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding, using the key string's UTF-8 bytes
 * directly as the key, and returns the ciphertext as single-line Base64; encoding and cipher
 * failures both surface as EncryptionException.
 */
package com.galnetra.analytics.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * AES 加密
     *
     * @param key 密钥
     * @param val 要加密的字符串内容
     * @return 加密后的密文
     * @throws EncryptionException 加密异常
     */
    public static String encrypt(String key, String val) throws EncryptionException {
        try {
            byte[] keybytes = key.getBytes("UTF-8");
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // The key's UTF-8 length must be 16, 24 or 32 bytes; any other length fails in init.
            Key k = new SecretKeySpec(keybytes, "AES");
            c.init(Cipher.ENCRYPT_MODE, k);

            // Padding always adds 1 to 16 bytes: a 5-byte value becomes 16 bytes (24 Base64
            // chars), a 16-byte value becomes 32.
            byte[] output = c.doFinal(val.getBytes("UTF-8"));

            String encrypted = Base64.encodeToString(output, Base64.NO_WRAP);
            return encrypted;
        } catch (UnsupportedEncodingException e) {
            throw new EncryptionException(e);
        } catch (GeneralSecurityException e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * 加密异常
     */
    public static class EncryptionException extends GeneralSecurityException {
        public EncryptionException(Throwable cause) {
            super(cause);
        }
    }
}
