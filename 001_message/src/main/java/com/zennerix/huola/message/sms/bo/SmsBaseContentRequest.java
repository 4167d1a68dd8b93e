/*
 * Superclass of the Aliyun, Chuanglan, Huaxin and SubMail requests, keeping the SmsContext each
 * was built from.
 */
package com.zennerix.huola.message.sms.bo;

import lombok.Data;

/**
 * 各平台发送请求的公共部分
 */
@Data
public class SmsBaseContentRequest {
    private SmsContext originContext;
}
