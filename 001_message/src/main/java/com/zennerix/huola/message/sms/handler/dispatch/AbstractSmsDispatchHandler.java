/*
 * Base for platform dispatch strategies: match selects a handler when its platform enum name
 * equals the template's platform string, and execute passes the context to the subclass's
 * dispatch.
 */
package com.zennerix.huola.message.sms.handler.dispatch;

import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.IReturnedStrategy;

public abstract  class AbstractSmsDispatchHandler implements IReturnedStrategy<Message, SmsContext>{

    protected abstract SmsPlatformTypeEnum platformTypeEnum();

    protected abstract Message dispatch(SmsContext smsContext);

    @Override
    public Message execute(SmsContext param) {
        return dispatch(param);
    }

    @Override
    public boolean match(SmsContext param) {
        // The comparison is exact and case-sensitive against the enum constant's name, for example
        // "ALIYUN".
        return platformTypeEnum().name().equals(param.getTemplateInfoDTO().getPlatform());
    }
}
