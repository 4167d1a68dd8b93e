/*
 * Chuanglan reply; code is the only field mapped from it.
 */
package com.zennerix.huola.message.sms.handler.send.chuanglan.response;

import lombok.Data;

/**
 * 创蓝短信返回，code为0表示成功
 */
@Data
public class SmsSendResponse {
    private String code;
}
