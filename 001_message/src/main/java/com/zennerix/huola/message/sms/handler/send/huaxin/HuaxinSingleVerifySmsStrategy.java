/*
 * Sends one verification-code SMS through Huaxin and returns an SmsResultBO. smsSend fills the
 * template with HuaxinUtils.setSmsContent and sends account, password, mobile and content as an
 * HTTP GET to HuaxinUtils.URL. It parses the XML reply with HuaxinUtils.xmlToBean and sets SUCCESS
 * only when the reply's status equals HuaxinUtils.SUCCESS. supports() gives the key
 * "HUA_XIN:VERIFY_CODE:false", built from the platform, the type and batchSms().
 */
package com.zennerix.huola.message.sms.handler.send.huaxin;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.enums.SmsStatusEnum;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.sms.bo.HuaxinSmsContentRequest;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.huola.message.sms.handler.send.ISmsSendStrategy;
import com.zennerix.huola.message.sms.handler.send.huaxin.request.HuaxinSmsSendRequest;
import com.zennerix.huola.message.sms.handler.send.huaxin.response.HuaXinResult;
import com.zennerix.huola.message.sms.handler.send.huaxin.utils.HuaxinUtils;
import com.zennerix.newidea.component.uuid.SequenceCreater;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class HuaxinSingleVerifySmsStrategy implements ISmsSendStrategy<HuaxinSmsContentRequest> {

    private static final Logger log = LoggerFactory.getLogger(HuaxinSingleVerifySmsStrategy.class);

    @Resource
    private SequenceCreater sequenceCreater;

    @Override
    public Boolean batchSms() {
        return Boolean.FALSE;
    }

    @Override
    public String supports() {
        return SmsPlatformTypeEnum.HUA_XIN.name() +
                ":" + SmsTypeEnum.VERIFY_CODE.name() +
                ":" + batchSms();
    }

    @Override
    public SmsResultBO smsSend(HuaxinSmsContentRequest request) {

        SmsResultBO build = SmsResultBO.builder().build();

        // The relation id is taken before any network call, so success, failure and exception
        // results all carry one.
        build.setRelationId(sequenceCreater.nextLongId());

        String accountName = request.getAccountName();
        String password = request.getPassword();
        HuaxinSmsSendRequest smsSendRequest = request.getRequest();
        String phone = smsSendRequest.getPhone();
        // Placeholders are resolved before the parameter map is built; a template variable with no
        // map entry throws here, outside the try.
        String content = HuaxinUtils.setSmsContent(smsSendRequest.getContent(), smsSendRequest.getVariableMap());

        Map<String, Object> map = new HashMap<>();
        map.put("action", "send");
        map.put("account", accountName);
        map.put("password", password);
        map.put("mobile", phone);
        map.put("content", content);

        try {
            // With hutool's HttpUtil.get, the map entries go out as query parameters.
            String responseJson = HttpUtil.get(HuaxinUtils.URL, map);
            // xmlToBean returns null when parsing fails, so the nonNull check sends unparsable
            // replies to the failure branch. A parsed reply with a null status throws and ends in
            // the catch.
            HuaXinResult result = HuaxinUtils.xmlToBean(responseJson, HuaXinResult.class);
            if (Objects.nonNull(result) && result.getStatus().equals(HuaxinUtils.SUCCESS)) {
                // 发送成功
                build.setStatus(SmsStatusEnum.SUCCESS);
            } else {
                // The request, without the password, and raw response are kept only for failures.
                map.remove("password");
                build.setRequest(JSON.toJSONString(map));
                build.setResponse(responseJson);
                build.setStatus(SmsStatusEnum.FAIL);
            }
        } catch (Exception e) {
            log.error("华信短信请求参数：{}", request);
            log.error(e.getMessage(), e);
            // 发送异常
            map.remove("password");
            build.setRequest(JSON.toJSONString(map));
            build.setStatus(SmsStatusEnum.FAIL);
            build.setResponse(e.getMessage());
        }
        return build;
    }
}
