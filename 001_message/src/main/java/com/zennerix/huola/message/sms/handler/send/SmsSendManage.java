/*
 * Routes an SMS request to the strategy registered for its platform, SMS type and batch flag. It
 * then writes log rows and updates send counters. Spring injects every ISmsSendStrategy bean into
 * the constructor, which indexes them by their supports() key, and sendSms builds the same key
 * from the request's SmsContext. After the platform call, saveSmsRecord inserts one MsgSmsEntity
 * per result, and addLimit bumps the IP and phone counters for limited single sends. In mock mode
 * nothing is sent, logged or counted.
 */
package com.zennerix.huola.message.sms.handler.send;

import com.zennerix.huola.message.cache.SmsSendNumCache;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.entity.sms.MsgSmsEntity;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.huola.message.service.SmsLogService;
import com.zennerix.huola.message.sms.bo.SmsBaseContentRequest;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.huola.message.sms.utils.TemplateUtisl;
import com.zennerix.newidea.component.bo.Message;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 发送执行管理类
 *
 */
@Component
public class SmsSendManage<T extends SmsBaseContentRequest> {


    @Resource
    private CommonSmsConfig commonSmsConfig;

    @Resource
    private SmsLogService smsLogService;

    @Resource
    private SmsSendNumCache smsSendNumCache;
    /**
     * Keyed by supports(). If two strategies return the same key, the one later in the injected
     * list replaces the earlier one.
     */
    private final Map<String, ISmsSendStrategy> strategyMap = new HashMap<>();

    public SmsSendManage(List<ISmsSendStrategy> iSmsSendStrategies) {
        for (ISmsSendStrategy smsSendStrategy : iSmsSendStrategies) {
            this.strategyMap.put(smsSendStrategy.supports(), smsSendStrategy);
        }
    }

    /**
     * Returns Message.build() without checking the status in the strategy's SmsResultBO; only a
     * missing strategy gives Message.build(false). The log row is written before the counters, and
     * the counters are updated whatever the send status.
     */
    public <T extends SmsBaseContentRequest> Message sendSms(T request) {

        // Mock mode returns before the lookup, so no strategy, log row or counter is touched.
        if(commonSmsConfig.getMockSms()){
            return Message.build();
        }
        // 获取服务处理策略
        String platformType = request.getOriginContext().getTemplateInfoDTO().getPlatform();
        String smsType = request.getOriginContext().getTemplateInfoDTO().getSmsType();
        Boolean batch = request.getOriginContext().getBatchSms();
        // The key has the same platform:smsType:batch form that supports() returns, e.g.
        // ALIYUN:VERIFY_CODE:false. A combination with no registered strategy gives null here, and
        // nothing is sent.
        ISmsSendStrategy smsSendStrategy = strategyMap.get(platformType + ":" + smsType +  ":" + batch);
        if (smsSendStrategy == null) {
            return Message.build(false).setMessage("未找到发送策略：" + platformType + ":" + smsType + ":" + batch);
        }
        // 平台接口请求
        SmsResultBO smsResultBO = smsSendStrategy.smsSend(request);
        // 数据库日志记录
        saveSmsRecord(smsResultBO, request);
        //  发送次数记录
        addLimit(request);
        return Message.build();
    }

    /**
     * Counts a send against the source app's IP and phone limits, per platform. Only single sends
     * with limit on are counted, and the origin param is cast to SingleSendSmsParam, which is
     * reached only on the non-batch path.
     */
    private void addLimit(SmsBaseContentRequest request) {
        Boolean limit = request.getOriginContext().getLimit();
        Boolean batchSms = request.getOriginContext().getBatchSms();

        if (!limit) {
            return;
        }
        if (batchSms) {
            // 批量短信不做次数记录
            return;
        }

        SingleSendSmsParam singleSendSmsParam = (SingleSendSmsParam) request.getOriginContext().getOriginParam();
        String srcApp = singleSendSmsParam.getSrcApp();
        String platform = request.getOriginContext().getTemplateInfoDTO().getPlatform();
        // 计数ip次数
        smsSendNumCache.addSmsIpNumCache(srcApp, singleSendSmsParam.getRequestIp(), platform);
        // 计数手机号次数
        smsSendNumCache.addSmsPhoneNumCache(srcApp, singleSendSmsParam.getPhone(), platform);
    }

    /**
     * For a single send, one row gets the phone and the filled template text. For a batch send,
     * each entry of getBatchResult() gets its own row with the raw template value as content and a
     * null receiver number, because phone is set only on the single path.
     */
    private void saveSmsRecord(SmsResultBO smsResultBO, SmsBaseContentRequest request) {
        // 批量短信与单条短信 内容处理
        String phone = null;
        String content = null;
        if (!request.getOriginContext().getBatchSms()) {
            // 非批量短信
            SingleSendSmsParam originParam = (SingleSendSmsParam) request.getOriginContext().getOriginParam();
            phone = originParam.getPhone();
            content = setSmsContent(request.getOriginContext());
        } else {
            // 批量短信
            content = request.getOriginContext().getOriginTemplateValue();
        }


        if (request.getOriginContext().getBatchSms()) {
            List<SmsResultBO> batchResult = smsResultBO.getBatchResult();
            for (SmsResultBO resultBO : batchResult) {
                // 单条构建打印日志
                MsgSmsEntity msgSmsEntity = fillSmsEntity(resultBO);
                msgSmsEntity.setReceiveNo(phone);
                msgSmsEntity.setPlatform(request.getOriginContext().getTemplateInfoDTO().getPlatform());
                msgSmsEntity.setReqIp(request.getOriginContext().getRequestIp());
                msgSmsEntity.setContent(content);
                // 记录短信日志
                smsLogService.insertSmsLog(msgSmsEntity);
            }
        } else {
            // 单条构建打印日志
            MsgSmsEntity msgSmsEntity = fillSmsEntity(smsResultBO);
            msgSmsEntity.setReceiveNo(phone);
            msgSmsEntity.setPlatform(request.getOriginContext().getTemplateInfoDTO().getPlatform());
            msgSmsEntity.setReqIp(request.getOriginContext().getRequestIp());
            msgSmsEntity.setContent(content);
            // 记录短信日志
            smsLogService.insertSmsLog(msgSmsEntity);
        }
    }

    /**
     * The platform relation id serves as both the row id and relationId, so each result needs a
     * distinct id. Request and response stay null unless the strategy filled them, which the shown
     * strategies do only on failure.
     */
    private MsgSmsEntity fillSmsEntity(SmsResultBO smsResultBO) {
        MsgSmsEntity msgSmsEntity = new MsgSmsEntity();
        msgSmsEntity.setId(smsResultBO.getRelationId());
        msgSmsEntity.setRelationId(smsResultBO.getRelationId());
        msgSmsEntity.setStatus(smsResultBO.getStatus().getStatus());
        msgSmsEntity.setRequestDto(smsResultBO.getRequest());
        msgSmsEntity.setResult(smsResultBO.getResponse());
        msgSmsEntity.setSendTime(LocalDateTime.now());
        msgSmsEntity.setCreateTime(LocalDateTime.now());
        return msgSmsEntity;
    }

    /**
     * 拼接短信内容
     */
    String setSmsContent(SmsContext smsContext) {
        SingleSendSmsParam originParam = (SingleSendSmsParam) smsContext.getOriginParam();
        List<String> argsValues = TemplateUtisl.getArgsValue(smsContext.getTemplateInfoDTO().getValue());
        Map<String, String> keyValue = originParam.getKeyValue();
        String templateValue = smsContext.getTemplateInfoDTO().getValue();
        // Each ${name} placeholder found by TemplateUtisl is replaced by keyValue's value for that
        // name, and quoteReplacement keeps any $ or \ in the value literal. For example, template
        // "code ${code}" with {code=1234} gives "code 1234".
        for (String argsValue : argsValues) {
            templateValue = templateValue.replaceAll("\\$\\{" + argsValue + "\\}", Matcher.quoteReplacement(keyValue.get(argsValue)));
        }
        return templateValue;
    }

}
