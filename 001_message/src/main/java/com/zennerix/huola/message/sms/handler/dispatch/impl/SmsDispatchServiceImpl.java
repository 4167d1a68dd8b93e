/*
 * Passes an SMS context to the strategy executor under the dispatch strategy group and returns the
 * Message that the chosen strategy produces.
 */
package com.zennerix.huola.message.sms.handler.dispatch.impl;

import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.dispatch.SmsDispatchService;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.ReturnedStrategyExecutor;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@AllArgsConstructor
public class SmsDispatchServiceImpl implements SmsDispatchService {

    private final ReturnedStrategyExecutor returnedStrategyExecutor;

    @Override
    public Message smsDispatch(SmsContext smsContext) {
        // Runs whichever "smsDispatchStrategyGroup" strategy matches the context, such as the
        // SubMail dispatch handler, and returns its Message.
        return returnedStrategyExecutor.execute(SmsCommonConstant.SMS_DISPATCH_STRATEGY_GROUP, smsContext);
    }
}
