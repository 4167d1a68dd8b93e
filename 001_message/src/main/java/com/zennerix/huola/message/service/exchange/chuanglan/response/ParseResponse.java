/*
 * Reply of the one-click-login phone lookup: a status code and, inside data, the phone as
 * encrypted hex.
 */
package com.zennerix.huola.message.service.exchange.chuanglan.response;

import lombok.Data;

/**
 * 闪验换号返回，code为200000表示成功
 */
@Data
public class ParseResponse {
    private String code;
    private MobileData data;

    @Data
    public static class MobileData {
        /**
         * 加密的手机号（十六进制）
         */
        private String mobileName;
    }
}
