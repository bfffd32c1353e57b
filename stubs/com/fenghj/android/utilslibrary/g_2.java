// Stands in for com.fenghj.android.utilslibrary.g_2 (EncryptUtils): MD5 as lower-case hex, AES/CBC/PKCS5Padding
// with Base64 text.
package com.fenghj.android.utilslibrary;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class g_2 {
    /** decryptBase64AES */
    public static String d(String data, String key, String iv) {
        return new String(aes(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), key, iv), StandardCharsets.UTF_8);
    }

    /** encryptAES2Base64 */
    public static String f(String data, String key, String iv) {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key, iv), Base64.NO_WRAP);
    }

    /** encryptMD5ToString */
    public static String h(String data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] input, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
