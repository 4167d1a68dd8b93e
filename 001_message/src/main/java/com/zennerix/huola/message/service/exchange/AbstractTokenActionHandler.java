/*
 * Base for the strategies that exchange a login token for a phone number. match selects the
 * handler whose platform enum name equals the context's platform string. execute asks the subclass
 * for the number and wraps a non-blank result under RESULT_DTO in a success Message; any other
 * result gives a failed Message.
 */
package com.zennerix.huola.message.service.exchange;

import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.enums.TokenToPhonePlatformEnum;
import com.zennerix.huola.message.service.exchange.internal.TokenToPhoneContext;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.IReturnedStrategy;
import com.zennerix.newidea.component.tools.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTokenActionHandler implements IReturnedStrategy<Message, TokenToPhoneContext> {
    private static final Logger log = LoggerFactory.getLogger(AbstractTokenActionHandler.class);
    protected abstract TokenToPhonePlatformEnum platformEnum();
    protected abstract String exchangePhoneNo(TokenToPhoneContext tokenToPhoneContext);
    @Override
    public Message execute(TokenToPhoneContext tokenToPhoneContext) {
        // A null or blank result, which the Chuanglan handler returns on any error, leads to the
        // failure Message below.
        String phoneNo = exchangePhoneNo(tokenToPhoneContext);
        if (StringUtils.isNotBlank(phoneNo)) {
            return Message.build().addParam(SmsCommonConstant.RESULT_DTO, phoneNo);
        }
        return Message.build(false).setMessage("获取手机号失败");
    }

    @Override
    public boolean match(TokenToPhoneContext param) {
        // The comparison is case-sensitive against the constant name, e.g. CHUANGLAN. A null
        // platform in the context never matches, because equals(null) is false.
        return platformEnum().name().equals(param.getPlatform());
    }
}
