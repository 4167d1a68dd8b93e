/*
 * Base for this provider's send actions. execute puts the context's platform credentials into
 * thread-local fields and splits recipients into chunks of up to 10000. For each chunk it writes a
 * log row and sends, or in mock mode marks success without sending. It then records the result and
 * runs the cache update and the subclass hook. match selects the subclass by template type name
 * and batch flag. Subclasses supply the type, the flag, sendSms and afterHandler, and read appId
 * and appKey during sendSms.
 */
package com.zennerix.huola.message.sms.handler.dispatch.submail.action;

import cn.hutool.core.collection.ListUtil;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.enums.SmsStatusEnum;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.service.SmsLogService;
import com.zennerix.huola.message.sms.bo.PhoneParamCovertDTO;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.huola.message.sms.handler.dispatch.submail.request.MultiSmsParam;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.IReturnedStrategy;
import com.zennerix.newidea.component.uuid.config.SequenceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送短信基础动作
 */
public abstract class SubMailBaseSmsAction implements IReturnedStrategy<Message, SmsContext> {

    private static final Logger log = LoggerFactory.getLogger(SubMailBaseSmsAction.class);

    @Resource
    private SmsLogService smsLogService;
    /**
     * 单一请求地址
     */
    static final String SINGLE_REQUEST_URL = "https://api.mysubmail.com/message/xsend.json";
    /**
     * 批量请求地址
     */
    static final String MULTI_REQUEST_URL = "https://api.mysubmail.com/message/batchxsend.json";

    /**
     * Status string that subclasses compare against the provider's response status.
     */
    static final String SUCCESS = "success";

    /**
     * appId and appKey are per thread and set on each execute call, so sendSms reads the account
     * of its own send.
     */
    static final ThreadLocal<String> appId = new ThreadLocal<>();

    /**
     * Holds the key that subclasses send as the request signature.
     */
    static final ThreadLocal<String> appKey = new ThreadLocal<>();

    private static void setAppId(String appId) {
        SubMailBaseSmsAction.appId.set(appId);
    }

    private static void setAppKey(String appKey) {
        SubMailBaseSmsAction.appKey.set(appKey);
    }

    /**
     * 模板类型
     *
     * @return 短信模板类型
     */
    protected abstract SmsTypeEnum smsTypeEnum();

    /**
     * 是否是批量
     *
     * @return 否是批量
     */
    protected abstract Boolean batch();

    /**
     * 是否是模拟发送
     */
    protected Boolean mockSms() {
        return false;
    }

    protected abstract SmsResultBO sendSms(List<MultiSmsParam> multiSmsParams, String templateId);

    protected abstract void afterHandler(SmsContext smsContext);

    @Override
    public Message execute(SmsContext param) {
        // Credentials must be set before sendSms runs, because subclasses read them from the
        // per-thread fields.
        CommonSmsConfig.SmsPlatformConfig smsPlatformConfig = param.getSmsPlatformConfig();
        setAppId(smsPlatformConfig.getAppId());
        setAppKey(smsPlatformConfig.getAppKey());
        CommonSmsConfig.TemplateInfoDTO templateInfoDTO = param.getTemplateInfoDTO();
        List<List<MultiSmsParam>> multiSmsParams = covertContext(param);
        for (List<MultiSmsParam> multiSmsParam : multiSmsParams) {
            // Each chunk gets a new id, which links the inserted log row to the later
            // updateSmsLog. The id is written onto the shared context, so after the loop the
            // context holds the last chunk's id.
            Long relationId = SequenceHolder.nextLongId();
            param.setRelationId(relationId);
            smsLogService.insertSmsLog(param);
            SmsResultBO smsResultBO = SmsResultBO.builder().build();
            if (!mockSms()) {
                smsResultBO = sendSms(multiSmsParam, templateInfoDTO.getTemplateId());
            } else {
                // In mock mode the result carries only a SUCCESS status, with no request or
                // response text.
                smsResultBO.setStatus(SmsStatusEnum.SUCCESS.getStatus());
            }
            smsResultBO.setRelationId(relationId);
            smsLogService.updateSmsLog(smsResultBO);
            smsLogService.addSmsCache(param);
            // These run once per chunk with the same context. For example, 25000 recipients run
            // addSmsCache and afterHandler three times.
            afterHandler(param);
        }
        return Message.build();
    }

    @Override
    public boolean match(SmsContext param) {
        // A null batch flag in the context never matches, because the subclass's Boolean is the
        // receiver of equals.
        return smsTypeEnum().name().equals(param.getTemplateInfoDTO().getSmsType()) && batch().equals(param.getBatchSms());
    }


    /**
     * 组装短信
     */
    private List<List<MultiSmsParam>> covertContext(SmsContext smsContext) {
        List<PhoneParamCovertDTO> list = smsContext.getPhoneParamCovertList();
        // 25000 recipients split into 10000, 10000 and 5000. An empty list yields no chunks, so
        // execute writes no log and returns Message.build().
        List<List<PhoneParamCovertDTO>> split = ListUtil.split(list, 10000);
        List<List<MultiSmsParam>> multiSmsParamList = new ArrayList<>();
        for (List<PhoneParamCovertDTO> phoneParamCovertList : split) {
            List<MultiSmsParam> multiSmsList = new ArrayList<>();
            for (PhoneParamCovertDTO phoneParamCovertDTO : phoneParamCovertList) {
                String phone = phoneParamCovertDTO.getPhone();
                Map<String, String> param = phoneParamCovertDTO.getParam();
                MultiSmsParam multiSmsParam = new MultiSmsParam();
                multiSmsParam.setTo(phone);
                // The recipient's map is passed through as vars, so sendSms serializes whatever
                // keys the caller supplied.
                multiSmsParam.setVars(param);
                multiSmsList.add(multiSmsParam);
            }
            multiSmsParamList.add(multiSmsList);
        }
        return multiSmsParamList;
    }
}
