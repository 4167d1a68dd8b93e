/*
 * Base for this provider's SMS strategies. match() picks a subclass by comparing its type name and
 * batch flag with the context. covertContext turns the recipient list into request objects. It
 * first rewrites each "${name}" placeholder in the template to "{s}". It then builds plain
 * requests when the first recipient has no parameters and variable requests otherwise, in chunks
 * of at most 1000 recipients. send253execute posts a JSON string to a URL and logs the reply.
 * Subclasses supply the type, the batch flag, the send step and the after hook.
 */
package com.zennerix.huola.message.sms.handler.dispatch.chuanglan.aciton;

import cn.hutool.core.collection.ListUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.zennerix.huola.message.cache.SmsSendNumCache;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.sms.bo.PhoneParamCovertDTO;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.huola.message.sms.handler.dispatch.chuanglan.request.SmsSendRequest;
import com.zennerix.huola.message.sms.handler.dispatch.chuanglan.request.SmsVariableRequest;
import com.zennerix.huola.message.sms.handler.dispatch.chuanglan.response.SmsSendResponse;
import com.zennerix.huola.message.sms.utils.TemplateUtisl;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.IReturnedStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ChunglanBaseSmsAction implements IReturnedStrategy<Message, SmsContext> {

    private static final Logger log = LoggerFactory.getLogger(ChunglanBaseSmsAction.class);

    @Resource
    private SmsSendNumCache smsSendNumCache;

    static final String REPORT = "true";

    /**
     * Compared as a string with Objects.equals, so a null response code never counts as success.
     */
    private static final String SUCCESS = "0";

    static final String NORMAL_URL = "https://smssh1.253.com/msg/send/json";

    static final String VARIABLE_URL = "https://smssh1.253.com/msg/variable/json";

    protected abstract SmsTypeEnum smsTypeEnum();

    protected abstract Boolean batch();

    protected abstract SmsResultBO sendSms(SmsContext smsContext);

    protected abstract void afterHandler(SmsContext smsContext);

    /**
     * Subclasses override this to take the switch from configuration.
     */
    protected Boolean mockSms() {
        return false;
    }

    @Override
    public Message execute(SmsContext param) {
        return null;
    }

    @Override
    public boolean match(SmsContext param) {
        // A null template info throws here. A null batch flag in the context never matches,
        // because the subclass's Boolean is the receiver of equals.
        return smsTypeEnum().name().equals(param.getTemplateInfoDTO().getSmsType()) && batch().equals(param.getBatchSms());
    }


    /**
     * 253执行
     */
    void send253execute(String requestJson, String url) {
        log.info("发送创蓝短信requestJson：{}", requestJson);
        try {
            // HttpUtil.post sends requestJson as the body. Any exception from the call or from
            // JSON parsing is caught below and logged, and the method returns normally.
            String body = HttpUtil.post(url, requestJson);
            log.info("创蓝短信返回body：{}", body);
            SmsSendResponse smsSingleResponse = JSON.parseObject(body, SmsSendResponse.class);
            if (!Objects.nonNull(smsSingleResponse)) {
                return;
            }
            if (!Objects.equals(smsSingleResponse.getCode(), SUCCESS)) {
                return;
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    protected void covertContext(SmsContext smsContext) {
        List<PhoneParamCovertDTO> list = smsContext.getPhoneParamCovertList();
        // The placeholder rewrite runs once for the whole list, and the same template text goes
        // into every chunk's request.
        String template = setTemplate(smsContext.getTemplateInfoDTO().getValue());
        // An empty recipient list throws here. Only the first recipient's map chooses the format
        // for all recipients.
        PhoneParamCovertDTO phoneParamCovertDTO = list.get(0);
        Map<String, String> param = phoneParamCovertDTO.getParam();
        if (param == null || param.size() == 0) {
            // 不带参数
            fillSmsSendRequest(list, template);
        } else {
            // 带参数
            fillSmsVariableRequest(smsContext, list, template);
        }

    }

    /**
     * 不带参数的数据渲染
     */
    private List<SmsSendRequest> fillSmsSendRequest(List<PhoneParamCovertDTO> list, String template) {
        // Chunks hold at most 1000 recipients, so 2500 phones give chunks of 1000, 1000 and 500,
        // each with one request.
        List<List<PhoneParamCovertDTO>> split = ListUtil.split(list, 1000);
        List<SmsSendRequest> smsSendRequests = new ArrayList<>();
        for (List<PhoneParamCovertDTO> phoneParamCovertList : split) {
            StringBuilder params = new StringBuilder();
            for (PhoneParamCovertDTO phoneParamCovertDTO : phoneParamCovertList) {
                params.append(phoneParamCovertDTO.getPhone()).append(",");
            }
            // Each chunk has at least one phone, so there is always a trailing comma to drop. For
            // example, phones p1 and p2 give "p1,p2;".
            params.deleteCharAt(params.length() - 1).append(";");
            SmsSendRequest smsSendRequest = new SmsSendRequest();
            smsSendRequest.setMsg(template);
            smsSendRequest.setPhone(params.toString());
            smsSendRequests.add(smsSendRequest);
        }
        return smsSendRequests;
    }

    /**
     * 带参数的数据渲染
     */
    private List<SmsVariableRequest> fillSmsVariableRequest(SmsContext smsContext, List<PhoneParamCovertDTO> list, String template) {
        String templateValue = smsContext.getTemplateInfoDTO().getValue();
        List<List<PhoneParamCovertDTO>> split = ListUtil.split(list, 1000);
        List<SmsVariableRequest> smsVariableRequests = new ArrayList<>();
        // The order of names here fixes the order of values in every recipient record. The list is
        // read once from the raw template.
        List<String> argsValues = TemplateUtisl.getArgsValue(templateValue);
        for (List<PhoneParamCovertDTO> phoneParamCovertList : split) {
            StringBuilder params = new StringBuilder();
            for (PhoneParamCovertDTO phoneParamCovertDTO : phoneParamCovertList) {
                params.append(phoneParamCovertDTO.getPhone()).append(",");
                // Every recipient on this path needs a non-null map, not only the first one that
                // chose the path.
                Map<String, String> param = phoneParamCovertDTO.getParam();
                for (String argsValue : argsValues) {
                    // A name missing from the map appends the text "null", since
                    // StringBuilder.append writes "null" for a null String.
                    String value = param.get(argsValue);
                    params.append(value).append(",");
                }
                // Each record is a phone followed by its values. For example, p1 with name=Tom and
                // code=1234, for names [name, code], gives "p1,Tom,1234;".
                params.deleteCharAt(params.length() - 1).append(";");
            }
            SmsVariableRequest smsVariableRequest = new SmsVariableRequest();
            smsVariableRequest.setMsg(template);
            smsVariableRequest.setParams(params.toString());
            smsVariableRequests.add(smsVariableRequest);
        }
        return smsVariableRequests;
    }

    private String setTemplate(String originTemplate) {
        List<String> argsValues = TemplateUtisl.getArgsValue(originTemplate);
        String templateValue = originTemplate;
        for (String argsValue : argsValues) {
            // The replacement "\\{s\\}" produces the literal "{s}". For example, "Hi ${name}, code
            // ${code}" becomes "Hi {s}, code {s}". A name listed twice finds nothing left to
            // replace on its second pass.
            templateValue = templateValue.replaceAll("\\$\\{" + argsValue + "\\}", "\\{s\\}");
        }
        return templateValue;
    }
}
