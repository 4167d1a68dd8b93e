/*
 * Builds the SubMail request for an SmsContext from the app id, the app key placed in the
 * signature field, and the template id used as the project. A single send gets one MultiSmsParam
 * with the phone and its variables. A batch send splits the phone list into groups of at most 200,
 * and fillMultiSmsParam turns each group into a list of MultiSmsParam entries. SmsDispatchManage
 * picks this class for templates whose platform equals the SUB_MAIL enum name.
 */
package com.zennerix.huola.message.sms.handler.dispatch.strategy;

import cn.hutool.core.collection.ListUtil;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.sms.bo.PhoneParamCovertDTO;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.bo.SubMailSmsContentRequest;
import com.zennerix.huola.message.sms.handler.dispatch.ISmsDispatchStrategy;
import com.zennerix.huola.message.sms.handler.send.submail.request.MultiSmsParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SubMailSmsDispatchStrategy implements ISmsDispatchStrategy<SubMailSmsContentRequest> {
    @Override
    public String supports() {
        return SmsPlatformTypeEnum.SUB_MAIL.name();
    }

    @Override
    public SubMailSmsContentRequest platformContentHandler(SmsContext request) {
        CommonSmsConfig.SmsPlatformConfig smsPlatformConfig = request.getSmsPlatformConfig();
        CommonSmsConfig.TemplateInfoDTO templateInfoDTO = request.getTemplateInfoDTO();
        SubMailSmsContentRequest subMailSmsContentRequest = new SubMailSmsContentRequest();
        subMailSmsContentRequest.setAppId(smsPlatformConfig.getAppId());
        // The configured app key itself goes into the signature field; nothing is computed from
        // it.
        subMailSmsContentRequest.setSignature(smsPlatformConfig.getAppKey());
        subMailSmsContentRequest.setProject(templateInfoDTO.getTemplateId());
        Boolean batchSms = request.getBatchSms();
        // Unboxing batchSms throws NullPointerException if the context leaves the flag null.
        if (batchSms) {
            List<PhoneParamCovertDTO> phoneParamCovertList = request.getPhoneParamCovertList();
            // 按每批200个号码拆分
            List<List<PhoneParamCovertDTO>> split = ListUtil.split(phoneParamCovertList, 200);
            fillMultiSmsParam(split, subMailSmsContentRequest);

        } else {
            PhoneParamCovertDTO phoneParamCovertDTO = request.getPhoneParamCovertDTO();

            MultiSmsParam multiSmsParam = new MultiSmsParam();
            multiSmsParam.setTo(phoneParamCovertDTO.getPhone());
            multiSmsParam.setVars(phoneParamCovertDTO.getParam());
            subMailSmsContentRequest.setMultiSmsParam(multiSmsParam);
        }
        return subMailSmsContentRequest;
    }

    /**
     * Keeps the grouping: the outer list has one entry per group, and each inner list has one
     * MultiSmsParam per phone in input order. The result replaces the request's multi-SMS list.
     */
    private void fillMultiSmsParam(List<List<PhoneParamCovertDTO>> split, SubMailSmsContentRequest subMailSmsContentRequest) {
        List<List<MultiSmsParam>> multiSmsParamList = new ArrayList<>();
        for (List<PhoneParamCovertDTO> phoneParamCovertList : split) {
            List<MultiSmsParam> multiSmsList = new ArrayList<>();
            for (PhoneParamCovertDTO phoneParamCovertDTO : phoneParamCovertList) {
                String phone = phoneParamCovertDTO.getPhone();
                Map<String, String> param = phoneParamCovertDTO.getParam();
                MultiSmsParam multiSmsParam = new MultiSmsParam();
                multiSmsParam.setTo(phone);
                multiSmsParam.setVars(param);
                multiSmsList.add(multiSmsParam);

            }
            multiSmsParamList.add(multiSmsList);
        }

        subMailSmsContentRequest.setMultiSmsParamList(multiSmsParamList);
    }

}
