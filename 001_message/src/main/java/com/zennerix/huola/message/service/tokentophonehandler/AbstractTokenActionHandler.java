/*
 * Base strategy that turns a login token into a phone number. A subclass names its platform and
 * looks up the phone. execute wraps a non-blank phone in a successful Message under
 * SmsCommonConstant.RESULT_DTO, and otherwise returns a failed Message. match picks the handler
 * for the context's platform.
 */
package com.zennerix.huola.message.service.tokentophonehandler;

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

    /**
     * 平台
     *
     * @return
     */
    protected abstract TokenToPhonePlatformEnum platformEnum();

    /**
     * 获取手机号
     *
     * @param tokenToPhoneContent
     * @return
     */
    protected abstract String getPhone(TokenToPhoneContext tokenToPhoneContent);

    @Override
    public Message execute(TokenToPhoneContext tokenToPhoneContent) {
        // A null, empty or whitespace-only phone counts as failure, so subclasses signal any error
        // by returning null rather than throwing.
        String phone = getPhone(tokenToPhoneContent);
        if (StringUtils.isNotBlank(phone)) {
            Message message = Message.build();
            message.addParam(SmsCommonConstant.RESULT_DTO, phone);
            return message;
        }
        return Message.build(false).setMessage("获取手机号失败");
    }

    @Override
    public boolean match(TokenToPhoneContext param) {
        // The context platform must equal the enum constant name exactly, e.g. CHUANGLAN, and a
        // null platform in the context throws NullPointerException here.
        return param.getPlatform().equals(this.platformEnum().name());
    }
}
