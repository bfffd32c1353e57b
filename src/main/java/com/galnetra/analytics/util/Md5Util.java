/*
 * Returns the MD5 digest of a string as lowercase hex; the text is encoded with the platform
 * default charset, so non-ASCII input hashes the bytes of that charset.
 */
package com.galnetra.analytics.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * MD5 摘要
     *
     * @param plainText 明文
     * @return 十六进制摘要字符串
     * @throws NoSuchAlgorithmException 不支持 MD5 时抛出
     */
    public static String md5(String plainText) throws NoSuchAlgorithmException {
        //获取md5 摘要对象
        MessageDigest digest = MessageDigest.getInstance("MD5");
        //写入字符串内容
        digest.update(plainText.getBytes());
        //获得摘要数据
        byte[] bytes = digest.digest();
        //将摘要数据转换为16进制字符串
        StringBuilder md5code = new StringBuilder();
        // 每个字节不足两位时前面补0
        for (byte b : bytes) {
            // Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255, "ff", and 10
            // becomes "a", padded to "0a", so the result is always 32 characters.
            int val = b & 0xff;
            String str = Integer.toHexString(val);
            while (str.length() < 2) {
                str = "0" + str;
            }
            md5code.append(str);
        }

        return md5code.toString();
    }

}
