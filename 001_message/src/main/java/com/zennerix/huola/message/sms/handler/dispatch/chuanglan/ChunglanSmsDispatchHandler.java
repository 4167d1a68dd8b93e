/*
 * Dispatch strategy for the CHUANGLAN platform. It is registered in the same dispatch group as the
 * Aliyun handler, matches templates whose platform is CHUANGLAN, and passes the context on to the
 * CHANGLAN_SMS_STRATEGY_GROUP strategies.
 */
package com.zennerix.huola.message.sms.handler.dispatch.chuanglan;

import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.dispatch.AbstractSmsDispatchHandler;
import com.zennerix.newidea.component.annotations.StrategyBean;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.ReturnedStrategyExecutor;

import javax.annotation.Resource;

@StrategyBean(group = SmsCommonConstant.SMS_DISPATCH_STRATEGY_GROUP)
public class ChunglanSmsDispatchHandler extends AbstractSmsDispatchHandler{

    @Resource
    private ReturnedStrategyExecutor returnedStrategyExecutor;

    @Override
    protected SmsPlatformTypeEnum platformTypeEnum() {
        return SmsPlatformTypeEnum.CHUANGLAN;
    }

    @Override
    protected Message dispatch(SmsContext smsContext) {
        // The context is handed over unchanged, and the Message returned by the matched strategy
        // is passed straight back.
        return returnedStrategyExecutor.execute(SmsCommonConstant.CHANGLAN_SMS_STRATEGY_GROUP,smsContext);
    }
}
