package com.zennerix.huola.message.sms.handler.send;

import com.zennerix.huola.message.sms.bo.SmsBaseContentRequest;
import com.zennerix.huola.message.sms.bo.SmsResultBO;

/**
 * 短信发送统一接口
 *
 */
public interface ISmsSendStrategy<T extends SmsBaseContentRequest> {

    /**
     * 单条短信:batchSms = false
     * 批量短信：batchSms = true
     * @return 是否是批量短信
     */
    Boolean batchSms();

    /**
     * 是否支持这个策略，由 smsType 和 platformType 共同决定
     * smsType 决定了哪一类短信
     * platformType决定了这一类的短信归哪一个平台进行发送
     * @return 本策略支持的类型
     */
    String supports();

    /**
     * Return the result with its relation id and status set; SmsSendManage copies both into the
     * log record.
     */
    SmsResultBO smsSend(T request);
}
