/*
 * Dubbo RPC endpoint for the SMS module that passes each call on to a single collaborator. Sends
 * go to SmsService, token lookups go to TokenToPhoneService, and verification codes are read from
 * or removed from SmsVerifyCodeCache directly. Callers can therefore check a code and then delete
 * it after use, without going through the sending service. No logic or validation happens here, so
 * results and errors come straight from those collaborators.
 */
package com.zennerix.huola.message.facade;

import com.zennerix.huola.message.cache.SmsVerifyCodeCache;
import com.zennerix.huola.message.facade.param.BatchSendSmsParam;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.huola.message.service.SmsService;
import com.zennerix.huola.message.service.TokenToPhoneService;
import com.zennerix.newidea.component.bo.Message;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exported over the dubbo protocol as version 1.0.0; consumers must ask for that same version to
 * reach this service.
 */
@DubboService(protocol = "dubbo",version = "1.0.0")
public class MessageSmsFacadeServiceImpl implements MessageSmsFacadeService {
    private static final Logger log = LoggerFactory.getLogger(MessageSmsFacadeServiceImpl.class);

    private final SmsService smsService;
    private final TokenToPhoneService tokenToPhoneService;
    private final SmsVerifyCodeCache smsVerifyCodeCache;

    @Override
    public Message sendSms(SingleSendSmsParam sendSmsParam) {
        return smsService.sendSms(sendSmsParam);
    }

    @Override
    public String getPhone(String srcApp, String token) {
        return tokenToPhoneService.getPhone(srcApp, token);
    }

    /**
     * Returns whatever the cache holds, so an expired or removed code comes back empty.
     */
    @Override
    public String getVerifyCode(String srcApp, String phone) {
        return smsVerifyCodeCache.getSmsCodeCache(srcApp, phone);
    }

    @Override
    public Message batchSendSms(BatchSendSmsParam sendSmsParam) {
        return smsService.batchSendSms(sendSmsParam);
    }

    @Override
    public void removeVerifyCode(String srcApp, String phone) {
        smsVerifyCodeCache.removeSmsCodeCache(srcApp, phone);
    }

    /**
     * Dependencies are injected through the constructor, which keeps the fields final.
     */
    public MessageSmsFacadeServiceImpl(SmsService smsService, TokenToPhoneService tokenToPhoneService, SmsVerifyCodeCache smsVerifyCodeCache) {
        this.smsService = smsService;
        this.tokenToPhoneService = tokenToPhoneService;
        this.smsVerifyCodeCache = smsVerifyCodeCache;
    }
}
