/*
 * Huaxin send request: the account name and password plus one HuaxinSmsSendRequest, beside the
 * inherited SmsContext.
 */
package com.zennerix.huola.message.sms.bo;

import com.zennerix.huola.message.sms.handler.send.huaxin.request.HuaxinSmsSendRequest;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 华信短信请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HuaxinSmsContentRequest extends SmsBaseContentRequest {
    private String accountName;
    private String password;
    private HuaxinSmsSendRequest request;
}
