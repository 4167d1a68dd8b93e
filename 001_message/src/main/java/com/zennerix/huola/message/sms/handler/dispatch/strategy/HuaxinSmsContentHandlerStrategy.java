/*
 * Builds the Huaxin request for an SmsContext, taking the account and password from the platform
 * config and keeping the whole context as the origin context. A non-batch send gets one
 * HuaxinSmsSendRequest with the phone, the phone's variable map, and a content text. The content
 * puts the signature in 【】 brackets in front of the template value. SmsDispatchManage uses this
 * class for templates whose platform equals the HUA_XIN enum name.
 */
package com.zennerix.huola.message.sms.handler.dispatch.strategy;

import cn.hutool.core.collection.ListUtil;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.sms.bo.HuaxinSmsContentRequest;
import com.zennerix.huola.message.sms.bo.PhoneParamCovertDTO;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.dispatch.ISmsDispatchStrategy;
import com.zennerix.huola.message.sms.handler.send.huaxin.request.HuaxinSmsSendRequest;
import com.zennerix.newidea.component.uuid.SequenceCreater;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class HuaxinSmsContentHandlerStrategy implements ISmsDispatchStrategy<HuaxinSmsContentRequest> {

    @Resource
    private SequenceCreater sequenceCreater;
    @Override
    public String supports() {
        return SmsPlatformTypeEnum.HUA_XIN.name();
    }

    @Override
    public HuaxinSmsContentRequest platformContentHandler(SmsContext smsContext) {
        String account = smsContext.getSmsPlatformConfig().getAccount();
        String password = smsContext.getSmsPlatformConfig().getPassword();
        CommonSmsConfig.TemplateInfoDTO templateInfoDTO = smsContext.getTemplateInfoDTO();
        HuaxinSmsContentRequest huaxinSmsContentRequest = new HuaxinSmsContentRequest();
        // Stores the full context on the request next to the extracted credentials.
        huaxinSmsContentRequest.setOriginContext(smsContext);
        huaxinSmsContentRequest.setAccountName(account);
        huaxinSmsContentRequest.setPassword(password);
        List<PhoneParamCovertDTO> phoneParamCovertList = smsContext.getPhoneParamCovertList();

        // getBatchSms is unboxed here and must not be null.
        if (smsContext.getBatchSms()) {
            // TODO 华信批量发送接口
            List<List<PhoneParamCovertDTO>> split = ListUtil.split(phoneParamCovertList, 100);
        } else {
            PhoneParamCovertDTO phoneParamCovertDTO = smsContext.getPhoneParamCovertDTO();
            HuaxinSmsSendRequest huaxinSmsSendRequest = new HuaxinSmsSendRequest();
            String sign = templateInfoDTO.getSign();
            String value = templateInfoDTO.getValue();
            StringBuilder stringBuilder = new StringBuilder();
            // With sign Foo and template value Hello, the content becomes 【Foo】Hello. The template
            // value is copied as is.
            stringBuilder.append("【").append(sign).append("】");
            stringBuilder.append(value);
            huaxinSmsSendRequest.setPhone(phoneParamCovertDTO.getPhone());
            huaxinSmsSendRequest.setContent(stringBuilder.toString());
            // The variable map is passed along unchanged and is not substituted into the content
            // built above.
            huaxinSmsSendRequest.setVariableMap(phoneParamCovertDTO.getParam());
            huaxinSmsContentRequest.setRequest(huaxinSmsSendRequest);
        }
        return huaxinSmsContentRequest;
    }
}
