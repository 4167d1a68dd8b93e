/*
 * Chuanglan send request: one SmsVariableRequest, beside the SmsContext inherited from
 * SmsBaseContentRequest.
 */
package com.zennerix.huola.message.sms.bo;

import com.zennerix.huola.message.sms.handler.send.chuanglan.request.SmsVariableRequest;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 创蓝短信请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ChuanglanSmsContentRequest extends SmsBaseContentRequest {
    private SmsVariableRequest smsVariableRequest;
}
