/*
 * Sends one verification-code SMS through SubMail. smsSend builds a JSON body with appid, project,
 * recipient, variables and signature and posts it to SubMailUtil.SINGLE_REQUEST_URL. It sets
 * SUCCESS only when the parsed status equals SubMailUtil.SUCCESS; otherwise it keeps the request
 * without the signature and the response. supports() gives "SUB_MAIL:VERIFY_CODE:false".
 */
package com.zennerix.huola.message.sms.handler.send.submail;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.enums.SmsStatusEnum;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.huola.message.sms.bo.SubMailSmsContentRequest;
import com.zennerix.huola.message.sms.handler.send.ISmsSendStrategy;
import com.zennerix.huola.message.sms.handler.send.submail.request.MultiSmsParam;
import com.zennerix.huola.message.sms.handler.send.submail.response.SubMailResponse;
import com.zennerix.huola.message.sms.handler.send.submail.utils.SubMailUtil;
import com.zennerix.newidea.component.uuid.SequenceCreater;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description subMail短信
 */
@Component
public class SubMailSingleVerifySmsStrategy implements ISmsSendStrategy<SubMailSmsContentRequest> {

    private static final Logger log = LoggerFactory.getLogger(SubMailSingleVerifySmsStrategy.class);

    @Resource
    private SequenceCreater sequenceCreater;

    @Override
    public Boolean batchSms() {
        return Boolean.FALSE;
    }

    @Override
    public String supports() {
        return SmsPlatformTypeEnum.SUB_MAIL.name() +
                ":" + SmsTypeEnum.VERIFY_CODE.name() +
                ":" + batchSms();
    }

    @Override
    public SmsResultBO smsSend(SubMailSmsContentRequest request) {
        // Reads the single MultiSmsParam, not the batch list the batch strategy reads.
        MultiSmsParam multiSmsParam = request.getMultiSmsParam();
        SmsResultBO build = SmsResultBO.builder().build();
        // The relation id is assigned before sending, so every outcome carries one.
        build.setRelationId(sequenceCreater.nextLongId());

        // The body is built outside the try, so the catch can still write it into the result.
        JSONObject json = new JSONObject();
        json.put("appid", request.getAppId());
        json.put("project", request.getProject());
        json.put("to", multiSmsParam.getTo());
        // The variables are serialised into a string, so "vars" holds JSON text rather than an
        // object.
        json.put("vars", JSON.toJSONString(multiSmsParam.getVars()));
        json.put("sign_type","normal");
        json.put("signature",request.getSignature());

        try {
            String responseJson = HttpUtil.post(SubMailUtil.SINGLE_REQUEST_URL, JSON.toJSONString(json));
            // A null parse result or a mismatched status both take the failure branch.
            SubMailResponse subMailResponse = JSONObject.parseObject(responseJson,SubMailResponse.class);
            if (Objects.nonNull(subMailResponse) && Objects.equals(subMailResponse.getStatus(), SubMailUtil.SUCCESS)) {
                // 发送成功
                build.setStatus(SmsStatusEnum.SUCCESS);
            } else {
                // The signature is the app key, so it stays out of the log row.
                json.remove("signature");
                build.setRequest(JSON.toJSONString(json));
                build.setResponse(responseJson);
                build.setStatus(SmsStatusEnum.FAIL);
            }
        } catch (Exception e) {
            log.error("submail请求参数：{}",request);
            log.error(e.getMessage(), e);
            // 发送异常
            json.remove("signature");
            build.setRequest(JSON.toJSONString(json));
            build.setStatus(SmsStatusEnum.FAIL);
            build.setResponse(e.getMessage());
        }
        return build;
    }
}
