/*
 * Sends SMS through the Aliyun SendSms API for one context. execute copies the context's platform
 * credentials into thread-locals and splits the phone list into requests. For each request it then
 * assigns a relation id, inserts a log row, sends or fakes success when mocking, updates the log
 * with the result, calls addSmsCache and runs the subclass's afterHandler. Subclasses supply the
 * SMS type and batch flag used by match, the actual send and the follow-up step. getClient reads
 * the thread-locals, so they must be set first, and it shares one client per access key across all
 * threads.
 */
package com.zennerix.huola.message.sms.handler.dispatch.aliyun.action;

import cn.hutool.core.collection.ListUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.dysmsapi20170525.Client;
import com.aliyun.dysmsapi20170525.models.SendSmsRequest;
import com.aliyun.teaopenapi.models.Config;
import com.zennerix.huola.message.cache.SmsSendNumCache;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.enums.SmsStatusEnum;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import com.zennerix.huola.message.service.SmsLogService;
import com.zennerix.huola.message.sms.bo.PhoneParamCovertDTO;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.IReturnedStrategy;
import com.zennerix.newidea.component.uuid.config.SequenceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class AliyunBaseSmsAction<T extends BaseSendSmsParam> implements IReturnedStrategy<Message, SmsContext<T>> {

    @Resource
    private SmsLogService smsLogService;
    @Resource
    private SmsSendNumCache smsSendNumCache;

    static final String SUCCESS_CODE = "OK";
    /**
     * Per thread, so concurrent sends keep their own account. execute sets them from the context's
     * platform config before any client lookup.
     */
    private static final ThreadLocal<String> accessKey = new ThreadLocal<>();
    private static final ThreadLocal<String> accessKeySecret = new ThreadLocal<>();

    private static void setAccessKey(String accessKey) {
        AliyunBaseSmsAction.accessKey.set(accessKey);
    }

    private static void setAccessKeySecret(String accessKeySecret) {
        AliyunBaseSmsAction.accessKeySecret.set(accessKeySecret);
    }

    /**
     * 按AccessKey缓存的Client
     */
    private static Map<String,Client> clientMap=Collections.synchronizedMap(new HashMap<>());

    /**
     * 使用AK&SK初始化账号Client
     * @return Client
     */
    static Client getClient() {
        // A client is built only the first time an access key is seen and is reused afterwards. If
        // construction throws, the error is logged, nothing is stored, and the lookup below
        // returns null to the caller.
        if (clientMap.get(accessKey.get())==null){
            Config config = new Config()
                    // 您的AccessKey ID
                    .setAccessKeyId(accessKey.get())
                    // 您的AccessKey Secret
                    .setAccessKeySecret(accessKeySecret.get());
            // 访问的域名
            config.endpoint = "dysmsapi.aliyuncs.com";
            try {
                Client client = new Client(config);
                clientMap.put(accessKey.get(),client);
            } catch (Exception e) {
                log.error("初始化阿里云短信功能失败", e);
            }
        }
        return clientMap.get(accessKey.get());
    }

    /**
     * 短信类型
     * @return
     */
    protected abstract SmsTypeEnum smsTypeEnum();

    /**
     * 是否支持批量
     * @return
     */
    protected abstract Boolean batch();

    /**
     * 是否支持模拟, 默认为false
     * @return
     */
    protected  Boolean mockSms(){
        return Boolean.FALSE;
    }

    /**
     * 具体执行短信发送的方法，由子类实现
     * @param sendSmsRequest
     * @return
     */
    protected abstract SmsResultBO sendSms(SendSmsRequest  sendSmsRequest);

    /**
     * 后续处理方法
     * @param smsContext 上下文
     */
    protected abstract void afterHandler(SmsContext<T> smsContext);

    @Override
    public Message execute(SmsContext<T> param) {
        CommonSmsConfig.SmsPlatformConfig smsPlatformConfig = param.getSmsPlatformConfig();
        // These must be set before any sendSms call, because getClient picks the account from
        // these thread-locals.
        setAccessKey(smsPlatformConfig.getAccessKey());
        setAccessKeySecret(smsPlatformConfig.getAccessSecret());
        List<SendSmsRequest> sendSmsRequestList = covertContext(param);
        for (SendSmsRequest sendSmsRequest : sendSmsRequestList) {
            // Each request gets a fresh id that is put on the context and sent as outId. The log
            // row inserted next and the result update after sending are linked through this id.
            Long relationId = SequenceHolder.nextLongId();
            param.setRelationId(relationId);
            sendSmsRequest.setOutId(relationId.toString());
            //记录短信相关日志
            smsLogService.insertSmsLog(param);
            SmsResultBO smsResultBO;
            // When mocking, no provider call is made and the result is marked successful. The log,
            // the cache and afterHandler steps still run.
            if (!mockSms())
            {
                smsResultBO = this.sendSms(sendSmsRequest);
            }else {
                smsResultBO = SmsResultBO.builder().build();
                smsResultBO.setStatus(SmsStatusEnum.SUCCESS.getStatus());
            }
            smsResultBO.setRelationId(relationId);
            smsLogService.updateSmsLog(smsResultBO);
            //添加当前发送数量
            smsLogService.addSmsCache(param);
            // Runs once per request, whatever status the send produced.
            afterHandler(param);
        }
        return Message.build();
    }

    private List<SendSmsRequest> covertContext(SmsContext<T> smsContext){
        CommonSmsConfig.TemplateInfoDTO templateInfoDTO = smsContext.getTemplateInfoDTO();

        List<SendSmsRequest> sendSmsRequestList=new ArrayList<>();

        List<PhoneParamCovertDTO> list = smsContext.getPhoneParamCovertList();
        // Numbers go out in chunks of at most 1000, with one SendSmsRequest per chunk. For
        // example, 2500 numbers give three requests of 1000, 1000 and 500; an empty list gives no
        // requests, so nothing is logged or sent.
        List<List<PhoneParamCovertDTO>> split = ListUtil.split(list,1000);
        for (List<PhoneParamCovertDTO> phoneParamCovertList:split){
            StringBuilder phoneNums=new StringBuilder();
            JSONObject variableList=new JSONObject();
            for (PhoneParamCovertDTO phoneParamCovertDTO : phoneParamCovertList) {
                String phone = phoneParamCovertDTO.getPhone();
                Map<String, String> param = phoneParamCovertDTO.getParam();
                // SendSms takes one parameter object for all numbers of the request, so the
                // numbers' variables go into one object.
                phoneNums.append(phone).append(",");
                // If two numbers carry the same key, the later number's value replaces the earlier
                // one in the shared parameter object.
                variableList.putAll(param);
            }
            // Each chunk is non-empty, so this only drops the trailing comma: numbers a and b
            // become "a,b".
            phoneNums.deleteCharAt(phoneNums.length()-1);
            SendSmsRequest request=new SendSmsRequest();
            request.setPhoneNumbers(phoneNums.toString());
            request.setTemplateCode(templateInfoDTO.getTemplateId());
            request.setSignName(templateInfoDTO.getSign());
            request.setTemplateParam(JSON.toJSONString(variableList));
            sendSmsRequestList.add(request);
        }
        return sendSmsRequestList;
    }

    @Override
    public boolean match(SmsContext param) {
        // Both conditions must hold: the type enum name must equal the template's smsType string,
        // and the batch flag must equal the context's. A null batch flag in the context matches no
        // action.
        return smsTypeEnum().name().equals(param.getTemplateInfoDTO().getSmsType()) && batch().equals(param.getBatchSms());
    }
}
