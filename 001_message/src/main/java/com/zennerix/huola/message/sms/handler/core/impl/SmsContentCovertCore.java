/*
 * Turns the request's phone numbers and template variables into PhoneParamCovertDTO objects on the
 * shared SmsContext; it runs third in the chain (order 3). A batch request yields one DTO per key
 * of the batch map, stored as a list. A single request yields one DTO, stored in its own field.
 * The context is put back under RESULT_DTO and the same message is returned.
 */
package com.zennerix.huola.message.sms.handler.core.impl;

import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import com.zennerix.huola.message.facade.param.BatchSendSmsParam;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.huola.message.facade.param.SmsVariableParam;
import com.zennerix.huola.message.sms.bo.PhoneParamCovertDTO;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.core.AbstractSmsCoreHandler;
import com.zennerix.newidea.component.bo.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Classname SmsContentCovertCore
 *<h1>发送信息内容转换handler</h1>
 **/
@Component
public class SmsContentCovertCore extends AbstractSmsCoreHandler {

    private static final Logger log = LoggerFactory.getLogger(SmsContentCovertCore.class);

    @Override
    protected <T extends BaseSendSmsParam> Message doHandler(T smsSendContext, Message mess) {
        SmsContext resultDTO = (SmsContext) mess.getParam(SmsCommonConstant.RESULT_DTO);
        List<PhoneParamCovertDTO> phoneParamCovertList = new ArrayList<>();
        // The batch flag was copied into the context by the validation handler.
        if (resultDTO.getBatchSms()) {
            // 转换批量发送短信数据
            BatchSendSmsParam originParam = (BatchSendSmsParam) resultDTO.getOriginParam();
            Map<String, List<SmsVariableParam>> batchMap = originParam.getBatchMap();
            for (Map.Entry<String, List<SmsVariableParam>> smsVariableParam : batchMap.entrySet()) {
                // Each batch map key serves as the phone number and is also passed to
                // getKeyValueMap to get that phone's variables.
                Map<String, String> keyValueMap = originParam.getKeyValueMap(smsVariableParam.getKey());
                phoneParamCovertList.add(PhoneParamCovertDTO.builder().phone(smsVariableParam.getKey()).param(keyValueMap).build());
                // The same list is set on every pass, so after the loop it holds one entry per
                // phone. With an empty batch map the setter is never called.
                resultDTO.setPhoneParamCovertList(phoneParamCovertList);
            }
        } else {
            // 转换单条发送短信数据
            SingleSendSmsParam originParam = (SingleSendSmsParam) resultDTO.getOriginParam();
            resultDTO.setPhoneParamCovertDTO(PhoneParamCovertDTO.builder().phone(originParam.getPhone()).param(originParam.getKeyValue()).build());
        }
        mess.addParam(SmsCommonConstant.RESULT_DTO, resultDTO);
        return mess;
    }

    @Override
    protected int getOrder() {
        // Order 3 keeps this after the limit check, so a rejected request is never converted.
        return 3;
    }
}
