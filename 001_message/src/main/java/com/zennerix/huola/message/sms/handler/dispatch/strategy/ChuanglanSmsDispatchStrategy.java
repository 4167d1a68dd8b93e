/*
 * Builds the Chuanglan variable-SMS request for the single phone in an SmsContext.
 * TemplateUtisl.getArgsValue returns the template's argument names, and their order fixes how the
 * phone's variables are written into a params string of the form phone,value1,value2;. The
 * template text goes into msg through ChuanglanlUtil.setTemplate. The account, password and report
 * flag complete the request.
 */
package com.zennerix.huola.message.sms.handler.dispatch.strategy;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.sms.bo.ChuanglanSmsContentRequest;
import com.zennerix.huola.message.sms.bo.PhoneParamCovertDTO;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.dispatch.ISmsDispatchStrategy;
import com.zennerix.huola.message.sms.handler.send.chuanglan.request.SmsVariableRequest;
import com.zennerix.huola.message.sms.handler.send.chuanglan.utils.ChuanglanlUtil;
import com.zennerix.huola.message.sms.utils.TemplateUtisl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ChuanglanSmsDispatchStrategy implements ISmsDispatchStrategy<ChuanglanSmsContentRequest> {
    @Override
    public String supports() {
        return SmsPlatformTypeEnum.CHUANGLAN.name();
    }

    @Override
    public ChuanglanSmsContentRequest platformContentHandler(SmsContext request) {
        CommonSmsConfig.SmsPlatformConfig smsPlatformConfig = request.getSmsPlatformConfig();
        CommonSmsConfig.TemplateInfoDTO templateInfoDTO = request.getTemplateInfoDTO();
        String value = templateInfoDTO.getValue();
        List<String> argsValues = TemplateUtisl.getArgsValue(value);
        PhoneParamCovertDTO phoneParamCovertDTO = request.getPhoneParamCovertDTO();
        Map<String, String> param = phoneParamCovertDTO.getParam();
        StringBuilder params = new StringBuilder();
        params.append(phoneParamCovertDTO.getPhone()).append(",");
        // Values follow the order of the argument names, not the map's order. A name missing from
        // the map appends the text null.
        for (String argsValue : argsValues) {
            params.append(param.get(argsValue)).append(",");
        }

        // Replaces the last comma with a semicolon. The comma after the phone guarantees there is
        // one, so a template with no arguments gives p;. Arguments code and min with values 1234
        // and 5 give p,1234,5;.
        params.deleteCharAt(params.length() - 1).append(";");

        ChuanglanSmsContentRequest chuanglanSmsContentRequest = new ChuanglanSmsContentRequest();

        SmsVariableRequest smsVariableRequest = new SmsVariableRequest();
        smsVariableRequest.setAccount(smsPlatformConfig.getAccount());
        smsVariableRequest.setPassword(smsPlatformConfig.getPassword());
        smsVariableRequest.setMsg(ChuanglanlUtil.setTemplate(templateInfoDTO.getValue()));
        smsVariableRequest.setParams(params.toString());
        smsVariableRequest.setReport(ChuanglanlUtil.REPORT);
        chuanglanSmsContentRequest.setSmsVariableRequest(smsVariableRequest);

        return chuanglanSmsContentRequest;
    }
}
