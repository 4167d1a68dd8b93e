/*
 * Hashes text to a hex MD5 digest through Hutool's DigestUtil; a static helper that cannot be
 * instantiated.
 */
package com.zennerix.huola.message.service.exchange.chuanglan.utils;

import cn.hutool.crypto.digest.DigestUtil;

public final class MD5 {

    /**
     * 32位小写十六进制MD5
     */
    public static String getMD5Code(String text) {
        return DigestUtil.md5Hex(text);
    }

    private MD5() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
