/*
 * Applies per-phone and per-IP send limits to single SMS requests, using the SmsContext stored by
 * the validation handler, and runs second (order 1). Requests with the limit flag off, batch
 * requests, and platforms whose limit config says skip all pass through with the message
 * unchanged. The platform's own PlatformLimitDTO from getPlatformLimitMap is used when present,
 * otherwise the default one. Its numbers go to SmsSendNumCache, and a rejection replaces the
 * message with a failed one that stops the chain.
 */
package com.zennerix.huola.message.sms.handler.core.impl;

import com.zennerix.huola.message.cache.SmsSendNumCache;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.bo.SmsNumLimitBO;
import com.zennerix.huola.message.sms.handler.core.AbstractSmsCoreHandler;
import com.zennerix.newidea.component.bo.Message;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Classname PlatformSmsLimitCore
 *<h1>短信平台公共限流核心及调用方公共判断</h1>
 **/
@Component
public class PlatformSmsLimitCore extends AbstractSmsCoreHandler {

    private static final Logger log = LoggerFactory.getLogger(PlatformSmsLimitCore.class);


    @Resource
    private SmsSendNumCache smsSendNumCache;

    @Resource
    private CommonSmsConfig commonSmsConfig;

    @Override
    protected <T extends BaseSendSmsParam> Message doHandler(T smsSendContext, Message message) {
        // Both flags are read from the request itself, not from the context. When limit is false,
        // no limit check is called at all.
        if (!smsSendContext.getLimit()) {
            return message;
        }
        if (smsSendContext.getBatchSms()) {
            return message;
        }
        // Batch requests have already returned above, so the origin param stored by the validation
        // handler is treated here as a SingleSendSmsParam.
        SmsContext<SingleSendSmsParam> param = (SmsContext)message.getParam(SmsCommonConstant.RESULT_DTO);
        // 发送短信对象数据
        SingleSendSmsParam originParam = param.getOriginParam();
        // 短信模板对象
        CommonSmsConfig.TemplateInfoDTO templateInfoDTO = param.getTemplateInfoDTO();
        CommonSmsConfig.PlatformLimitDTO defaultPlatformLimit = commonSmsConfig.getDefaultPlatformLimit();
        // 获取平台限流信息
        CommonSmsConfig.PlatformLimitDTO platformLimitDTO = commonSmsConfig.getPlatformLimitMap().get(templateInfoDTO.getPlatform());
        // Example: if the template's platform has an entry in the map, its settings replace the
        // default entirely, including the skip flag checked next. Otherwise the default limit
        // applies.
        if (Objects.nonNull(platformLimitDTO)) {
            defaultPlatformLimit = platformLimitDTO;
        }
        // 是否跳过短信限流
        if (defaultPlatformLimit.getSkipLimit()) {
            return message;
        }
        // 判断短信限流
        if (!this.validationLimit(defaultPlatformLimit, originParam, templateInfoDTO)) {
            return Message.build(Boolean.FALSE).setMessage("发送短信次数限制，请稍后重试");
        }
        return message;
    }

    /**
     * The phone check runs first, and the IP check only runs if it passes, so a phone rejection
     * returns false without calling checkIpLimit. Each check gets the platform and srcApp plus the
     * count, time unit and window value configured for that dimension.
     */
    private boolean validationLimit(CommonSmsConfig.PlatformLimitDTO platformLimitDTO,
                                    SingleSendSmsParam originParam, CommonSmsConfig.TemplateInfoDTO templateInfoDTO) {
        // 短信平台短信发送次数验证，和Ip限制的验证
        Boolean isPass = smsSendNumCache.checkPhoneNumLimit(
                SmsNumLimitBO.builder()
                .platform(templateInfoDTO.getPlatform())
                .srcApp(originParam.getSrcApp())
                .phone(originParam.getPhone())
                .limitCount(platformLimitDTO.getNumLimit())
                .timeUnit(platformLimitDTO.getNumUnit())
                .limitTime(platformLimitDTO.getNumLimitValue())
                .build());
        if (!isPass) {
            return false;
        }
        return smsSendNumCache.checkIpLimit(
                SmsNumLimitBO.builder()
                        .ip(originParam.getRequestIp())
                        .platform(templateInfoDTO.getPlatform())
                        .srcApp(originParam.getSrcApp())
                        .limitCount(platformLimitDTO.getIpLimitNum())
                        .timeUnit(platformLimitDTO.getIpUnit())
                        .limitTime(platformLimitDTO.getIpLimitValue())
                        .build());
    }

    @Override
    protected int getOrder() {
        // Order 1 places this after the context is built and before content conversion (order 3).
        return 1;
    }
}
