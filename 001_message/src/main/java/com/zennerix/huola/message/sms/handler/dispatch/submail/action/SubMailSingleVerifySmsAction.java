/*
 * Sends a verification code to a single recipient. It matches VERIFY_CODE templates whose batch
 * flag is false. It posts one JSON request built from the first recipient and the current thread's
 * credentials, and maps the reply to SUCCESS or FAIL, keeping the request and response text for
 * the log. Its after hook stores the code from the original parameters in the verification-code
 * cache.
 */
package com.zennerix.huola.message.sms.handler.dispatch.submail.action;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.huola.message.cache.SmsVerifyCodeCache;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.enums.SmsStatusEnum;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.huola.message.sms.handler.dispatch.submail.request.MultiSmsParam;
import com.zennerix.huola.message.sms.handler.dispatch.submail.response.SubMailResponse;
import com.zennerix.newidea.component.annotations.StrategyBean;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@StrategyBean(group = SmsCommonConstant.SUB_MAIL_SMS_STRATEGY_GROUP)
public class SubMailSingleVerifySmsAction extends SubMailBaseSmsAction {

    private static final Logger log = LoggerFactory.getLogger(SubMailSingleVerifySmsAction.class);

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
        // Mock mode comes from configuration; when it is on, the base class skips sendSms.
        return commonSmsConfig.getSubMailMockSms();
    }

    @Override
    protected SmsResultBO sendSms(List<MultiSmsParam> multiSmsParams, String templateId) {
        SmsResultBO smsResultBO = SmsResultBO.builder().build();
        // Only the first entry is sent; this action matches only contexts whose batch flag is
        // false.
        MultiSmsParam multiSmsParam = multiSmsParams.get(0);
        JSONObject json = new JSONObject();
        json.put("appid", appId.get());
        json.put("project", templateId);
        json.put("to", multiSmsParam.getTo());
        // vars is serialized into a JSON string and nested as a string value, not as an object.
        json.put("vars", JSON.toJSONString(multiSmsParam.getVars()));
        json.put("sign_type", "normal");
        // The app key goes directly into the signature field, paired with sign_type "normal".
        json.put("signature", appKey.get());
        // The request text is stored before the post, so the log keeps it even when the call
        // throws.
        smsResultBO.setRequestDto(json.toJSONString());
        String responseJson = null;
        try {
            responseJson = HttpUtil.post(SINGLE_REQUEST_URL, json.toJSONString());
            smsResultBO.setResponseDto(responseJson);
            SubMailResponse subMailResponse = JSONObject.parseObject(responseJson, SubMailResponse.class);
            // Status is SUCCESS only when the response parses and its status equals "success";
            // anything else is FAIL. On an exception the status is FAIL and the exception message
            // is stored as the response.
            if (Objects.nonNull(subMailResponse) && Objects.equals(subMailResponse.getStatus(), SUCCESS)) {
                smsResultBO.setStatus(SmsStatusEnum.SUCCESS.getStatus());
            } else {
                smsResultBO.setStatus(SmsStatusEnum.FAIL.getStatus());
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            smsResultBO.setStatus(SmsStatusEnum.FAIL.getStatus());
            smsResultBO.setResponseDto(e.getMessage());
        }
        return smsResultBO;
    }

    @Override
    protected void afterHandler(SmsContext smsContext) {
        // The cast needs a context built from a SingleSendSmsParam. If the map has no "code" key,
        // null is passed to the cache.
        SingleSendSmsParam originParam = (SingleSendSmsParam) smsContext.getOriginParam();
        Map<String, String> keyValue = originParam.getKeyValue();
        smsVerifyCodeCache.addSmsCodeCache(originParam.getSrcApp(), originParam.getPhone(), keyValue.get("code"));
    }
}
