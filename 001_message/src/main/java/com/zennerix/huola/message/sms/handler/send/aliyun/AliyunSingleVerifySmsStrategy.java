/*
 * Sends one verification-code SMS through the Aliyun SMS client and turns the outcome into an
 * SmsResultBO. It registers under the ALIYUN, VERIFY_CODE, non-batch key that SmsSendManage looks
 * up. Each call gets a fresh relation id and a cached client for the request's keys. The result is
 * SUCCESS only when the response body code matches AliClientUtil.SUCCESS_CODE, ignoring case.
 */
package com.zennerix.huola.message.sms.handler.send.aliyun;

import com.alibaba.fastjson.JSON;
import com.aliyun.dysmsapi20170525.Client;
import com.aliyun.dysmsapi20170525.models.SendSmsResponse;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.enums.SmsStatusEnum;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.sms.bo.AliSmsContentRequest;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.huola.message.sms.handler.send.ISmsSendStrategy;
import com.zennerix.huola.message.sms.handler.send.aliyun.utils.AliClientUtil;
import com.zennerix.newidea.component.tools.StringUtils;
import com.zennerix.newidea.component.uuid.SequenceCreater;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AliyunSingleVerifySmsStrategy implements ISmsSendStrategy<AliSmsContentRequest> {
    private static final Logger log = LoggerFactory.getLogger(AliyunSingleVerifySmsStrategy.class);

    @Resource
    private SequenceCreater sequenceCreater;

    @Override
    public Boolean batchSms() {
        return false;
    }

    @Override
    public String supports() {
        return SmsPlatformTypeEnum.ALIYUN.name() + ":" + SmsTypeEnum.VERIFY_CODE.name() + ":" + this.batchSms();
    }

    @Override
    public SmsResultBO smsSend(AliSmsContentRequest request) {
        SmsResultBO build = SmsResultBO.builder().build();

        // The id is set before the call, so failed and successful results both carry one, and
        // SmsSendManage stores it as the log row id.
        build.setRelationId(sequenceCreater.nextLongId());
        // getClient returns null when client construction failed. The sendSms call below then
        // throws inside the try, and the result is recorded as FAIL.
        Client client = AliClientUtil.getClient(request.getAccessKey(), request.getAccessKeySecret());
        try {
            SendSmsResponse response = client.sendSms(request.getSendSmsRequest());
            if (response.getBody() != null && StringUtils.equalsAnyIgnoreCase(AliClientUtil.SUCCESS_CODE, response.getBody().getCode())) {
                build.setStatus(SmsStatusEnum.SUCCESS);
            } else {
                // Request and response are kept only on failure; a successful result holds just
                // the id and status. Only the SMS request is kept, not the keys.
                build.setResponse(JSON.toJSONString(response));
                build.setRequest(JSON.toJSONString(request.getSendSmsRequest()));
                build.setStatus(SmsStatusEnum.FAIL);
            }
        } catch (Exception e) {
            // 只记录短信请求体，不记录密钥
            log.error("aliyun请求参数：{}", request.getSendSmsRequest());
            // Any exception, including a platform error or a null client, ends in FAIL with the
            // exception message as the response text.
            log.error(e.getMessage(), e);
            build.setResponse(e.getMessage());
            build.setRequest(JSON.toJSONString(request.getSendSmsRequest()));
            build.setStatus(SmsStatusEnum.FAIL);
        }
        return build;
    }
}
