/*
 * Sends a single verification-code SMS through Aliyun and caches the code afterwards. It matches
 * contexts whose template type is VERIFY_CODE and whose batch flag is false. It turns the
 * provider's reply into a success or failure status on an SmsResultBO that carries the request and
 * response JSON, and then stores the code under the source app and phone.
 */
package com.zennerix.huola.message.sms.handler.dispatch.aliyun.action;

import com.alibaba.fastjson.JSON;
import com.aliyun.dysmsapi20170525.Client;
import com.aliyun.dysmsapi20170525.models.SendSmsRequest;
import com.aliyun.dysmsapi20170525.models.SendSmsResponse;
import com.zennerix.huola.message.cache.SmsVerifyCodeCache;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.enums.SmsStatusEnum;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.newidea.component.annotations.StrategyBean;
import com.zennerix.newidea.component.tools.StringUtils;

import java.util.Map;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

/**
 * @Description 单人验证码短信
 **/
@StrategyBean(group = SmsCommonConstant.ALIYUN_SMS_STRATEGY_GROUP)
@Slf4j
public class AliyunSingleVerifySmsAction extends AliyunBaseSmsAction {

    @Resource
    private CommonSmsConfig commonSmsConfig;
    @Resource
    private SmsVerifyCodeCache smsVerifyCodeCache;

    @Override
    protected SmsTypeEnum smsTypeEnum() {
        return SmsTypeEnum.VERIFY_CODE;
    }

    @Override
    protected Boolean batch() {
        return false;
    }

    @Override
    protected Boolean mockSms() {
        // When the configuration turns this on, the base execute skips sendSms entirely and
        // records success.
        return commonSmsConfig.getAliyunMockSms();
    }

    @Override
    protected SmsResultBO sendSms(SendSmsRequest sendSmsRequest) {
        SmsResultBO smsResultBO = SmsResultBO.builder().build();
        smsResultBO.setRequestDto(JSON.toJSONString(sendSmsRequest));
        Client client = getClient();
        SendSmsResponse sendSmsResponse;
        try {
            sendSmsResponse = client.sendSms(sendSmsRequest);
            smsResultBO.setResponseDto(JSON.toJSONString(sendSmsResponse));
            log.info("outId:{},response:{}",sendSmsRequest.getOutId(),sendSmsResponse);
            // A missing body counts as a failure. Otherwise only a code equal to "OK", ignoring
            // case, counts as success.
            if (sendSmsResponse.getBody()!=null){
                if (StringUtils.equalsAnyIgnoreCase(SUCCESS_CODE, sendSmsResponse.getBody().getCode())){
                    smsResultBO.setStatus(SmsStatusEnum.SUCCESS.getStatus());
                }else {
                    smsResultBO.setStatus(SmsStatusEnum.FAIL.getStatus());
                }
            }else {
                smsResultBO.setStatus(SmsStatusEnum.FAIL.getStatus());
            }
        } catch (Exception e) {
            log.error("发送失败");
            // On an exception the response field holds the exception message instead of the
            // serialized response.
            smsResultBO.setStatus(SmsStatusEnum.FAIL.getStatus());
            smsResultBO.setResponseDto(e.getMessage());
        }
        return smsResultBO;
    }

    @Override
    protected void afterHandler(SmsContext smsContext) {
        SingleSendSmsParam originParam = (SingleSendSmsParam)smsContext.getOriginParam();
        Map<String, String> keyValue = originParam.getKeyValue();
        // The code is read from the original parameter's keyValue map under "code", so originParam
        // must be a SingleSendSmsParam. It is cached even when the send failed, and if the map has
        // no "code" entry, null is passed.
        smsVerifyCodeCache.addSmsCodeCache(originParam.getSrcApp(),originParam.getPhone(),keyValue.get("code"));
    }
}
