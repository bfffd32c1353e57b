/*
 * Computes an uppercase, colon-separated SHA-1 hex fingerprint of the running package's first
 * signing certificate and compares a caller-supplied value against it. isCheck calls
 * getCertificateSHA1Fingerprint, which parses the signature bytes as an X.509 certificate, digests
 * its encoded form and formats the digest with byte2HexFormatted. Package lookup, parsing and
 * digest errors are printed and swallowed rather than thrown.
 */
package com.eldero.android.product.utils;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.v;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * app签名验证（核对签名与对其是否被修改过）
 */
public class AppSignCheck {

    /**
     * 二进制转十六进制字符串（以冒号分隔）
     */
    private static String byte2HexFormatted(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Negative bytes sign-extend, so 0xFF gives "ffffffff", and only its last two
            // characters are kept below; single digits get a leading zero, so {0x0A, 0xFF} becomes
            // "0A:FF".
            String h = Integer.toHexString(bytes[i]);
            int l = h.length();
            if (l == 1) {
                h = "0" + h;
            }

            if (l > 2) {
                h = h.substring(l - 2, l);
            }

            sb.append(h.toUpperCase());
            if (i < (bytes.length - 1)) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    /**
     * 获取签名的sha1值
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getCertificateSHA1Fingerprint() {
        PackageManager pm = v.a().getPackageManager();
        String packageName = v.a().getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Signature[] signatures = packageInfo != null ? packageInfo.signatures : new Signature[0];
        byte[] cert = signatures[0].toByteArray();

        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }

        X509Certificate c = null;
        try {
            if (cf != null) {
                // c stays null if the factory is missing or parsing fails, which leads to an empty
                // fingerprint below.
                c = (X509Certificate) cf.generateCertificate(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hexString = null;
        try {
            // Null is returned only if the SHA1 digest cannot be created; a missing certificate
            // yields an empty string instead.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // 没有证书时得到空串
            byte[] publicKey = c != null ? md.digest(c.getEncoded()) : new byte[0];
            hexString = byte2HexFormatted(publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (hexString != null) {
            hexString = hexString.trim();
        }
        return hexString;
    }

    /**
     * 验证当前应用的SHA1是否准确
     * @return 如果验证通过则返回true，否则返回false
     */
    public static boolean isCheck(String sha1){

        if (s.d(sha1)) {
            return false;
        }
        
        sha1 = sha1.trim();

        // Only the argument needs trimming here, since a non-null fingerprint is already trimmed;
        // a null fingerprint makes equals return false.
        return sha1.equals(getCertificateSHA1Fingerprint());
    }
}
