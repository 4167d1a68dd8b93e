/*
 * Fields of one Chuanglan variable-SMS request; ChuanglanSmsContentRequest wraps it for sending.
 */
package com.zennerix.huola.message.sms.handler.send.chuanglan.request;

import lombok.Data;

/**
 * 创蓝变量短信请求，msg中的变量为{s}，params为“手机号,变量1,变量2;”
 */
@Data
public class SmsVariableRequest {
    private String account;
    private String password;
    private String msg;
    private String params;
    private String report;
    private String uid;
}
