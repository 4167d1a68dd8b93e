/*
 * Sends verification codes to SubMail in batches. Each inner list of MultiSmsParam goes as one
 * POST to SubMailUtil.BATCH_REQUEST_URL. Each reply becomes its own SmsResultBO, and these are
 * gathered into batchResult on the returned result. The first exception stops the loop: the outer
 * result is marked FAIL with the message and keeps the batches already done. supports() gives
 * "SUB_MAIL:VERIFY_CODE:true", which keeps it apart from the single strategy.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description subMail短信
 */
@Component
public class SubMailBatchVerifySmsStrategy implements ISmsSendStrategy<SubMailSmsContentRequest> {

    private static final Logger log = LoggerFactory.getLogger(SubMailBatchVerifySmsStrategy.class);

    @Override
    public Boolean batchSms() {
        return Boolean.TRUE;
    }

    @Override
    public String supports() {
        return SmsPlatformTypeEnum.SUB_MAIL.name() +
                ":" + SmsTypeEnum.VERIFY_CODE.name() +
                ":" + batchSms();
    }

    @Override
    public SmsResultBO smsSend(SubMailSmsContentRequest request) {
        // Each inner list is one request. A null outer list throws inside the try and is reported
        // as an exception.
        List<List<MultiSmsParam>> multiSmsParamList = request.getMultiSmsParamList();
        SmsResultBO build = SmsResultBO.builder().build();

        // No relation id is set for the outer or per-batch results.
        List<SmsResultBO> batchResult = new ArrayList<>();

        try {
            for (List<MultiSmsParam> multiSmsParams : multiSmsParamList) {
                // A new JSON body is built for each batch, so removing the signature from one
                // batch's body never affects the next.
                SmsResultBO smsResultBO = SmsResultBO.builder().build();
                JSONObject json = new JSONObject();
                json.put("appid", request.getAppId());
                json.put("project", request.getProject());
                // "multi" is sent as a JSON string nested in the body, not as an array.
                json.put("multi", JSON.toJSONString(multiSmsParams));
                json.put("sign_type","normal");
                json.put("signature",request.getSignature());

                String responseJson = HttpUtil.post(SubMailUtil.BATCH_REQUEST_URL, JSON.toJSONString(json));
                SubMailResponse subMailResponse = JSONObject.parseObject(responseJson,SubMailResponse.class);
                // Objects.equals tolerates a null status, which then counts as failure.
                if (Objects.nonNull(subMailResponse) && Objects.equals(subMailResponse.getStatus(), SubMailUtil.SUCCESS)) {
                    // 发送成功
                    smsResultBO.setStatus(SmsStatusEnum.SUCCESS);
                } else {
                    // Request and response are stored only on failure, per batch. The signature is
                    // the app key, so it stays out of the log row.
                    smsResultBO.setResponse(responseJson);
                    json.remove("signature");
                    smsResultBO.setRequest(JSON.toJSONString(json));
                    smsResultBO.setStatus(SmsStatusEnum.FAIL);
                }
                // Successful batches are added with status only, and failed ones also carry
                // request and response.
                batchResult.add(smsResultBO);
            }
        } catch (Exception e) {
            log.error("submail请求参数：{}",request);
            log.error(e.getMessage(), e);
            // 发送异常
            build.setStatus(SmsStatusEnum.FAIL);
            build.setResponse(e.getMessage());
        }

        // Set on both paths, so after an exception it holds the batches finished before it.
        build.setBatchResult(batchResult);
        return build;
    }
}
