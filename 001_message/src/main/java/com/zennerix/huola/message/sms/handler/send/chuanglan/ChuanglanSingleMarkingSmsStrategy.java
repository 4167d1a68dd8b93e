/*
 * Sends one marketing SMS as a JSON POST to the platform's variable-message endpoint and maps the
 * reply to an SmsResultBO. It registers under the CHUANGLAN, MARKETING, non-batch key that
 * SmsSendManage looks up. The request body arrives prebuilt in the ChuanglanSmsContentRequest.
 * This class stamps it with a new relation id and checks the reply code against
 * ChuanglanlUtil.SUCCESS.
 */
package com.zennerix.huola.message.sms.handler.send.chuanglan;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.enums.SmsStatusEnum;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.sms.bo.ChuanglanSmsContentRequest;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.huola.message.sms.handler.send.ISmsSendStrategy;
import com.zennerix.huola.message.sms.handler.send.chuanglan.request.SmsVariableRequest;
import com.zennerix.huola.message.sms.handler.send.chuanglan.response.SmsSendResponse;
import com.zennerix.huola.message.sms.handler.send.chuanglan.utils.ChuanglanlUtil;
import com.zennerix.newidea.component.tools.StringUtils;
import com.zennerix.newidea.component.uuid.SequenceCreater;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ChuanglanSingleMarkingSmsStrategy implements ISmsSendStrategy<ChuanglanSmsContentRequest> {
    private static final Logger log = LoggerFactory.getLogger(ChuanglanSingleMarkingSmsStrategy.class);

    @Resource
    private SequenceCreater sequenceCreater;

    @Override
    public Boolean batchSms() {
        return false;
    }

    @Override
    public String supports() {
        return SmsPlatformTypeEnum.CHUANGLAN.name() + ":" + SmsTypeEnum.MARKETING.name() + ":" + this.batchSms();
    }

    @Override
    public SmsResultBO smsSend(ChuanglanSmsContentRequest request) {
        // This object is changed in place: its uid is set and, on failure, its password is
        // cleared, so the caller's request differs after the call.
        SmsVariableRequest smsVariableRequest = request.getSmsVariableRequest();
        SmsResultBO build = SmsResultBO.builder().build();
        build.setRelationId(sequenceCreater.nextLongId());
        try {
            // The relation id doubles as the uid in the sent body, the same value SmsSendManage
            // uses as the log row id.
            smsVariableRequest.setUid(build.getRelationId().toString());
            String responseJson = HttpUtil.post("https://smssh1.253.com/msg/variable/json", JSON.toJSONString(smsVariableRequest));
            SmsSendResponse response = JSON.parseObject(responseJson, SmsSendResponse.class);
            // A reply that parses to null or has any other code counts as failure. A body that is
            // not valid JSON makes parseObject throw, which lands in the catch.
            if (response != null && StringUtils.equalsAnyIgnoreCase(ChuanglanlUtil.SUCCESS, response.getCode())) {
                build.setStatus(SmsStatusEnum.SUCCESS);
            } else {
                // The raw response text and the sent body, without the password, are stored on
                // failure for the log row.
                build.setResponse(responseJson);
                smsVariableRequest.setPassword(null);
                build.setRequest(JSON.toJSONString(smsVariableRequest));
                build.setStatus(SmsStatusEnum.FAIL);
            }
        } catch (Exception e) {
            log.error("chuanglan请求参数：{}", request);
            log.error(e.getMessage(), e);
            // Network and parse errors end here. The exception message becomes the response text,
            // and the body is stored without its password.
            build.setResponse(e.getMessage());
            smsVariableRequest.setPassword(null);
            build.setRequest(JSON.toJSONString(smsVariableRequest));
            build.setStatus(SmsStatusEnum.FAIL);
        }
        return build;
    }
}
