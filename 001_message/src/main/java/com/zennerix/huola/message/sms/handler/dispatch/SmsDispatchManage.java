/*
 * Routes an SmsContext to the strategy whose supports() value equals the template's platform and
 * returns that strategy's platform request. Spring injects every ISmsDispatchStrategy bean into
 * the constructor, which indexes them once into a map that each dispatch call then reads.
 */
package com.zennerix.huola.message.sms.handler.dispatch;

import com.zennerix.huola.message.service.SmsLogService;
import com.zennerix.huola.message.sms.bo.SmsBaseContentRequest;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.newidea.component.uuid.SequenceCreater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SmsDispatchManage<T extends SmsBaseContentRequest> {
    @Resource
    private SequenceCreater sequenceCreater;
    @Resource
    private SmsLogService smsLogService;

    private final Map<String, ISmsDispatchStrategy> strategyMap = new HashMap<>();

    /**
     * If two strategies return the same supports() value, the later one in the list replaces the
     * earlier.
     */
    public SmsDispatchManage(List<ISmsDispatchStrategy> smsDispatchStrategies) {
        for (ISmsDispatchStrategy smsDispatchStrategy : smsDispatchStrategies) {
            strategyMap.put(smsDispatchStrategy.supports(), smsDispatchStrategy);
        }
    }

    public <T extends SmsBaseContentRequest> T dispatch(SmsContext param) {
        // A platform with no registered strategy gives null here, so the next line throws
        // NullPointerException.
        ISmsDispatchStrategy smsDispatchStrategy = strategyMap.get(param.getTemplateInfoDTO().getPlatform());
        return (T) smsDispatchStrategy.platformContentHandler(param);
    }
}
