/*
 * Signs a parameter map with HmacSHA256 over its names and values joined in name order, so equal
 * maps give equal signatures whatever their iteration order.
 */
package com.zennerix.huola.message.service.exchange.chuanglan.utils;

import cn.hutool.crypto.digest.HMac;
import cn.hutool.crypto.digest.HmacAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class SignUtils {

    /**
     * 参数按名称排序，名称与值依次拼接，用appKey做HmacSHA256，小写十六进制
     */
    public static String getSign(Map<String, Object> params, String appKey) {
        StringBuilder content = new StringBuilder();
        // The TreeMap copy sorts entries by name, so {b=2, a=1} becomes "a1b2"; a null value
        // appends "null".
        new TreeMap<>(params).forEach((name, value) -> content.append(name).append(value));
        return new HMac(HmacAlgorithm.HmacSHA256, appKey.getBytes(StandardCharsets.UTF_8)).digestHex(content.toString());
    }

    private SignUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
