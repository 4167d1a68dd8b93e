/*
 * SMS fallback that performs no sending or lookup. Each method logs at error level with its own
 * name as a bracketed prefix, noting that the remote call failed.
 */
package com.zennerix.huola.message.facade.mock;

import com.alibaba.fastjson.JSON;
import com.zennerix.huola.message.facade.MessageSmsFacadeService;
import com.zennerix.huola.message.facade.param.BatchSendSmsParam;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.newidea.component.bo.Message;

import lombok.extern.slf4j.Slf4j;

/**
 * Sms service mock
 */
@Slf4j
public class MessageSmsFacadeServiceMock implements MessageSmsFacadeService {
    /**
     * Serializes the whole parameter object with fastjson so that the logged line holds every
     * field.
     */
    @Override
    public Message sendSms(SingleSendSmsParam sendSmsParam) {
        log.error("[sendSms]调用远程服务失败，请求参数：{}", JSON.toJSONString(sendSmsParam));
        return Message.build();
    }

    @Override
    public Message batchSendSms(BatchSendSmsParam sendSmsParam) {
        log.error("[batchSendSms]调用远程服务失败，请求参数：{}", JSON.toJSONString(sendSmsParam));
        return Message.build();
    }

    /**
     * Only srcApp is logged, never the token; the null return means callers must handle a missing
     * phone.
     */
    @Override
    public String getPhone(String srcApp, String token) {
        log.error("[getPhone]调用远程服务失败，请求参数：{}", srcApp);
        return null;
    }

    /**
     * The null return means callers must handle a missing code.
     */
    @Override
    public String getVerifyCode(String srcApp, String phone) {
        log.error("[getVerifyCode]调用远程服务失败，请求参数：{}-{}", srcApp, phone);
        return null;
    }

    /**
     * Nothing is removed; the call only logs.
     */
    @Override
    public void removeVerifyCode(String srcApp, String phone) {
        log.error("[removeVerifyCode]调用远程服务失败，请求参数：{}-{}", srcApp, phone);
    }
}
