/*
 * Dispatch strategy for the Aliyun platform. It is chosen from the dispatch group when the
 * template's platform is ALIYUN, and it forwards the whole context to the Aliyun action group,
 * where the matching action performs the send.
 */
package com.zennerix.huola.message.sms.handler.dispatch.aliyun;

import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.dispatch.AbstractSmsDispatchHandler;
import com.zennerix.newidea.component.annotations.StrategyBean;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.ReturnedStrategyExecutor;

import javax.annotation.Resource;

@StrategyBean(group = SmsCommonConstant.SMS_DISPATCH_STRATEGY_GROUP)
public class AliyunSmsDispatchHandler extends AbstractSmsDispatchHandler{

    @Resource
    private ReturnedStrategyExecutor returnedStrategyExecutor;
    @Override
    protected SmsPlatformTypeEnum platformTypeEnum() {
        return SmsPlatformTypeEnum.ALIYUN;
    }

    @Override
    protected Message dispatch(SmsContext smsContext) {
        // The executor chooses among that group's actions by their match, using SMS type and batch
        // flag, so the returned Message is whatever the chosen action returns.
        return returnedStrategyExecutor.execute(SmsCommonConstant.ALIYUN_SMS_STRATEGY_GROUP,smsContext);
    }
}
