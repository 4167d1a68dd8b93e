/*
 * A dispatch strategy for the SUB_MAIL platform type. dispatch forwards the context to the
 * executor under this provider's own action group. There, SubMailBaseSmsAction subclasses are told
 * apart by template type and batch flag.
 */
package com.zennerix.huola.message.sms.handler.dispatch.submail;

import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.dispatch.AbstractSmsDispatchHandler;
import com.zennerix.newidea.component.annotations.StrategyBean;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.ReturnedStrategyExecutor;

import javax.annotation.Resource;

@StrategyBean(group = SmsCommonConstant.SMS_DISPATCH_STRATEGY_GROUP)
public class SubMailSmsDispatchHandler extends AbstractSmsDispatchHandler {

    @Resource
    private ReturnedStrategyExecutor returnedStrategyExecutor;

    @Override
    protected SmsPlatformTypeEnum platformTypeEnum() {
        return SmsPlatformTypeEnum.SUB_MAIL;
    }

    @Override
    protected Message dispatch(SmsContext smsContext) {
        // Returns the action's Message. For the SubMailBaseSmsAction subclasses this is
        // Message.build(), returned after every chunk has been handled.
        return returnedStrategyExecutor.execute(SmsCommonConstant.SUB_MAIL_SMS_STRATEGY_GROUP, smsContext);
    }
}
