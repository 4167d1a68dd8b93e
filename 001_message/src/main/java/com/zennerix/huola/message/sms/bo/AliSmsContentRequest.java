/*
 * Aliyun send request carrying the account key pair, one SendSmsRequest for a single send and a
 * list of SendBatchSmsRequest for batches.
 */
package com.zennerix.huola.message.sms.bo;

import com.aliyun.dysmsapi20170525.models.SendBatchSmsRequest;
import com.aliyun.dysmsapi20170525.models.SendSmsRequest;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 阿里云短信请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AliSmsContentRequest extends SmsBaseContentRequest {
    private String accessKey;
    private String accessKeySecret;
    private SendSmsRequest sendSmsRequest;
    private List<SendBatchSmsRequest> sendSmsRequestList;
}
