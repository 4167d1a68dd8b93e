/*
 * Decrypts hex-encoded AES/CBC/PKCS5Padding ciphertext into a UTF-8 string, using the raw UTF-8
 * bytes of the key and IV texts. It is a static helper whose constructor throws, so it cannot be
 * instantiated.
 */
package com.zennerix.huola.message.service.exchange.chuanglan.utils;

import cn.hutool.core.util.HexUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {

    /**
     * AES/CBC/PKCS5Padding解密，密文为十六进制
     */
    public static String decrypt(String hexCipherText, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's exactly 16, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(HexUtil.decodeHex(hexCipherText)), StandardCharsets.UTF_8);
    }

    private AESUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
