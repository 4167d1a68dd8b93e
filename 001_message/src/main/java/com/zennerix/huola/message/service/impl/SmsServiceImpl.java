/*
 * Sends verification codes and general SMS messages. sendSmsCode gives whitelisted IPs or phones a
 * fixed cached code and refuses a new code while one is cached. Otherwise it draws a four-digit
 * code, sends it through sendSms and caches it only when that call succeeds. sendSms and
 * batchSendSms set the batch flag and share smsHandler. smsHandler validates through
 * SmsCoreService, builds a dispatch request from the resulting SmsContext and hands the real send
 * to the async executor.
 */
package com.zennerix.huola.message.service.impl;

import com.zennerix.huola.message.cache.SmsVerifyCodeCache;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import com.zennerix.huola.message.facade.param.BatchSendSmsParam;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.huola.message.param.UserSmsCodeParam;
import com.zennerix.huola.message.service.SmsService;
import com.zennerix.huola.message.sms.bo.SmsBaseContentRequest;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.core.SmsCoreService;
import com.zennerix.huola.message.sms.handler.dispatch.SmsDispatchManage;
import com.zennerix.huola.message.sms.handler.send.SmsSendManage;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.tools.StringUtils;

import java.security.SecureRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.task.AsyncTaskExecutor;
import org.springframework.stereotype.Service;

/**
 * 通知类，包含短信相关内容的功能
 */
@Service
public class SmsServiceImpl implements SmsService {
    private static final Logger log = LoggerFactory.getLogger(SmsServiceImpl.class);

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private final CommonSmsConfig commonSmsConfig;
    private final SmsVerifyCodeCache smsVerifyCodeCache;
    private final SmsCoreService smsCoreService;
    private final SmsDispatchManage smsDispatchManage;
    private final SmsSendManage smsSendManage;
    private final AsyncTaskExecutor asyncServiceExecutor;

    /**
     * 根据输入的手机号码发送短信验证码
     */
    @Override
    public Message sendSmsCode(UserSmsCodeParam param) {
        // For a whitelisted IP or phone no SMS is sent. The fixed code 1234 is cached in place of
        // a real one, and the existing-code check is skipped.
        if (isWhiteList(param)) {
            log.info("[{}]-[{}]为模拟短信，请使用1234作为验证码", param.getPhone(), param.getRequestIp());
            smsVerifyCodeCache.addSmsCodeCache(param.getSrcApp(), param.getPhone(), "1234");
            return Message.build();
        }
        // The cache is keyed by srcApp and phone. A non-blank entry means a code is still stored,
        // so repeat requests for the same pair are refused.
        String smsCodeCache = smsVerifyCodeCache.getSmsCodeCache(param.getSrcApp(), param.getPhone());
        if (StringUtils.isNotBlank(smsCodeCache)) {
            return Message.build(false).setMessage("您的验证码还在有效期内，请勿重复点击");
        }
        // nextInt(10000) gives 0 to 9999, padded to four digits; for example, 42 becomes "0042".
        String code = String.format("%04d", SECURE_RANDOM.nextInt(10000));

        SingleSendSmsParam singleSendSmsParam = new SingleSendSmsParam();
        singleSendSmsParam.setSrcApp(param.getSrcApp());
        // The template name is srcApp, a hyphen, and the verify-code constant.
        singleSendSmsParam.setTemplate(param.getSrcApp() + "-" + SmsCommonConstant.VERIFY_CODE);
        singleSendSmsParam.setPhone(param.getPhone());
        singleSendSmsParam.addValue("code", code);
        singleSendSmsParam.setRequestIp(param.getRequestIp());
        Message message = sendSms(singleSendSmsParam);
        // Success means validation passed and the send was queued, not delivered. The code is
        // therefore cached before the async send finishes.
        if (message.isSuccess()) {
            smsVerifyCodeCache.addSmsCodeCache(param.getSrcApp(), param.getPhone(), code);
        }
        return message;
    }

    /**
     * The IP list is checked first, and a match in either list is enough.
     */
    private boolean isWhiteList(UserSmsCodeParam param) {
        if (commonSmsConfig.getWhiteIpList().contains(param.getRequestIp())) {
            return true;
        }
        return commonSmsConfig.getWhitePhoneNoList().contains(param.getPhone());
    }

    /**
     * 单条发送短信
     */
    @Override
    public Message sendSms(SingleSendSmsParam sendSmsParam) {
        sendSmsParam.setBatchSms(false);
        return smsHandler(sendSmsParam);
    }

    /**
     * 批量发送短信
     */
    @Override
    public Message batchSendSms(BatchSendSmsParam sendSmsParam) {
        sendSmsParam.setBatchSms(true);
        return smsHandler(sendSmsParam);
    }

    /**
     * Shared path for single and batch sends, so the batch flag must be set before this call. A
     * failed validation Message is returned unchanged.
     */
    private <T extends BaseSendSmsParam> Message smsHandler(T sendSmsParam) {
        Message coreValidation = smsCoreService.coreValidation(sendSmsParam);
        if (!coreValidation.isSuccess()) {
            return coreValidation;
        }
        // This unchecked cast relies on coreValidation storing an SmsContext of the same parameter
        // type under RESULT_DTO.
        SmsContext<T> smsContext = (SmsContext<T>) coreValidation.getParam(SmsCommonConstant.RESULT_DTO);
        SmsBaseContentRequest dispatch = smsDispatchManage.dispatch(smsContext);
        // Attaches the validated context to the dispatch request so the send step can reach it.
        dispatch.setOriginContext(smsContext);
        // The send runs on the executor. The returned Future is not kept, so the send's outcome
        // and exceptions never reach this method's caller.
        asyncServiceExecutor.submit(() -> smsSendManage.sendSms(dispatch));
        // Success is returned as soon as the task is submitted.
        return Message.build();
    }

    public SmsServiceImpl(CommonSmsConfig commonSmsConfig, SmsVerifyCodeCache smsVerifyCodeCache, SmsCoreService smsCoreService, SmsDispatchManage smsDispatchManage, SmsSendManage smsSendManage, AsyncTaskExecutor asyncServiceExecutor) {
        this.commonSmsConfig = commonSmsConfig;
        this.smsVerifyCodeCache = smsVerifyCodeCache;
        this.smsCoreService = smsCoreService;
        this.smsDispatchManage = smsDispatchManage;
        this.smsSendManage = smsSendManage;
        this.asyncServiceExecutor = asyncServiceExecutor;
    }
}
