/*
 * One Huaxin send: the target phone, the template content and the values that fill its variables
 * by name.
 */
package com.zennerix.huola.message.sms.handler.send.huaxin.request;

import java.util.Map;

import lombok.Data;

/**
 * 华信短信请求，content中的变量为${name}
 */
@Data
public class HuaxinSmsSendRequest {
    private String phone;
    private String content;
    private Map<String, String> variableMap;
}
