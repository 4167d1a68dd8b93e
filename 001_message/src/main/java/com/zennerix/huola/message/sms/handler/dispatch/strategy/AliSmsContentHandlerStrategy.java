/*
 * Builds the Alibaba Cloud SMS request bundle for one SmsContext, starting with the access key and
 * secret from the platform config. A single send gets one SendSmsRequest. A batch send splits the
 * phone list into chunks of at most 100, and fillListRequest turns each chunk into one
 * SendBatchSmsRequest. SmsDispatchManage picks this class when the template's platform equals the
 * ALIYUN enum name.
 */
package com.zennerix.huola.message.sms.handler.dispatch.strategy;

import cn.hutool.core.collection.ListUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.aliyun.dysmsapi20170525.models.SendBatchSmsRequest;
import com.aliyun.dysmsapi20170525.models.SendSmsRequest;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.sms.bo.AliSmsContentRequest;
import com.zennerix.huola.message.sms.bo.PhoneParamCovertDTO;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.dispatch.ISmsDispatchStrategy;
import com.zennerix.newidea.component.uuid.SequenceCreater;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 阿里短信平台处理
 **/
@Component
public class AliSmsContentHandlerStrategy implements ISmsDispatchStrategy<AliSmsContentRequest> {

    @Resource
    private SequenceCreater sequenceCreater;
    @Override
    public String supports() {
        return SmsPlatformTypeEnum.ALIYUN.name();
    }

    @Override
    public AliSmsContentRequest platformContentHandler(SmsContext smsContext) {
        CommonSmsConfig.SmsPlatformConfig smsPlatformConfig = smsContext.getSmsPlatformConfig();
        CommonSmsConfig.TemplateInfoDTO templateInfoDTO = smsContext.getTemplateInfoDTO();
        List<PhoneParamCovertDTO> phoneParamCovertList = smsContext.getPhoneParamCovertList();
        AliSmsContentRequest aliSmsContentRequest = new AliSmsContentRequest();
        aliSmsContentRequest.setAccessKey(smsPlatformConfig.getAccessKey());
        aliSmsContentRequest.setAccessKeySecret(smsPlatformConfig.getAccessSecret());
        // getBatchSms is unboxed here, so it must not be null. True uses the phone list, and false
        // uses the single phoneParamCovertDTO.
        if (smsContext.getBatchSms()) {
            // Chunks hold at most 100 phones. For 250 phones this yields chunks of 100, 100 and
            // 50, and so three batch requests.
            List<List<PhoneParamCovertDTO>> split = ListUtil.split(phoneParamCovertList, 100);
            List<SendBatchSmsRequest> requests = fillListRequest(split, templateInfoDTO.getTemplateId(), templateInfoDTO.getSign());
            aliSmsContentRequest.setSendSmsRequestList(requests);
        } else {
            PhoneParamCovertDTO phoneParamCovertDTO = smsContext.getPhoneParamCovertDTO();
            SendSmsRequest sendSmsRequest = new SendSmsRequest();
            sendSmsRequest.setPhoneNumbers(phoneParamCovertDTO.getPhone());
            sendSmsRequest.setTemplateCode(templateInfoDTO.getTemplateId());
            sendSmsRequest.setSignName(templateInfoDTO.getSign());
            // The phone's variable map goes into the template parameter field as a JSON object
            // string.
            sendSmsRequest.setTemplateParam(JSON.toJSONString(phoneParamCovertDTO.getParam()));
            aliSmsContentRequest.setSendSmsRequest(sendSmsRequest);
        }
        return aliSmsContentRequest;
    }

    /**
     * Produces one SendBatchSmsRequest per chunk, in chunk order, and sets the template code on
     * each.
     */
    private List<SendBatchSmsRequest> fillListRequest(List<List<PhoneParamCovertDTO>> split, String templateId, String sign) {
        List<SendBatchSmsRequest> sendSmsRequestList = new ArrayList<>();
        for (List<PhoneParamCovertDTO> phoneParamCovertList : split) {
            StringBuilder phoneNums = new StringBuilder();
            JSONArray variableList = new JSONArray();
            for (PhoneParamCovertDTO phoneParamCovertDTO : phoneParamCovertList) {
                String phone = phoneParamCovertDTO.getPhone();
                Map<String, String> param = phoneParamCovertDTO.getParam();
                // Phones are joined with commas, and each variable map is added to the JSON array
                // as its own JSON string, so the two stay in the same order.
                phoneNums.append(phone).append(",");
                variableList.add(JSON.toJSONString(param));
            }
            // Drops the comma left after the last phone, so "a,b," becomes "a,b".
            phoneNums.deleteCharAt(phoneNums.length() - 1);

            SendBatchSmsRequest request = new SendBatchSmsRequest();
            request.setTemplateCode(templateId);

            sendSmsRequestList.add(request);

        }


        return sendSmsRequestList;
    }
}
