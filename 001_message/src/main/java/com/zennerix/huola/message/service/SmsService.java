/*
 * Contract for sending SMS: a user verification code, a single message or a batch. Each call
 * returns a Message result.
 */
package com.zennerix.huola.message.service;

import com.zennerix.huola.message.facade.param.BatchSendSmsParam;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.huola.message.param.UserSmsCodeParam;
import com.zennerix.newidea.component.bo.Message;

/**
 * sendSms and batchSendSms are the methods the RPC facade calls.
 */
public interface SmsService {

    /**
     * 发送短信
     * @param userSmsCodeParam
     * @return
     */
    Message sendSmsCode(UserSmsCodeParam userSmsCodeParam);

    /**
     * 发送短信
     * @param sendSmsParam
     * @return
     */
    Message sendSms(SingleSendSmsParam sendSmsParam);

    /**
     * 批量发送短信
     * @param sendSmsParam
     * @return
     */
    Message batchSendSms(BatchSendSmsParam sendSmsParam);
}
