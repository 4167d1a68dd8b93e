/*
 * Base strategy for sending SMS, one subclass per platform. execute first runs preAction and
 * returns its Message unchanged when it reports failure. Otherwise it resolves the smsType string
 * through SmsTypeEnum.get and routes to the verify-code, notice-with-arguments or marketing hook.
 * match selects a handler by comparing the content's platform string with the platform enum's
 * name.
 */
package com.zennerix.huola.message.sms.handler;

import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.facade.param.SmsSendContent;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.IReturnedStrategy;

public abstract class AbstractSmsActionHandler implements IReturnedStrategy<Message, SmsSendContent> {


    /**
     * 平台
     *
     * @return
     */
    protected abstract SmsPlatformTypeEnum platform();

    /**
     * 发送验证码短信
     *
     * @param smsSendContent
     * @return
     */
    protected abstract Message doSendSmsCode(SmsSendContent smsSendContent);

    /**
     * 带参短信
     *
     * @param smsSendContent
     * @return
     */
    protected abstract Message doSendSmsArgs(SmsSendContent smsSendContent);

    /**
     * 发送营销短信
     *
     * @param smsSendContent
     * @return
     */
    protected abstract Message doSendSmsMarketing(SmsSendContent smsSendContent);

    /**
     * 公共发送接口前的必要操作
     *
     * @param smsSendContent
     * @return
     */
    protected abstract Message preAction(SmsSendContent smsSendContent);

    @Override
    public Message execute(SmsSendContent smsSendContent) {

        // preAction runs before dispatch so a rejected request never reaches a sender hook; it
        // must return a non-null Message or the success check throws.
        Message message = this.preAction(smsSendContent);
        if(!message.isSuccess()){
            return message;
        }

        // A type that resolves to any constant other than the three below makes execute return
        // null instead of a Message.
        switch (SmsTypeEnum.get(smsSendContent.getSmsType())) {
            case VERIFY_CODE:
                return this.doSendSmsCode(smsSendContent);
            case NOTICE:
                return this.doSendSmsArgs(smsSendContent);
            case MARKETING:
                return this.doSendSmsMarketing(smsSendContent);
            default:
                return null;
        }
    }


    @Override
    public boolean match(SmsSendContent context) {
        // The content's platform must equal the enum constant name exactly, e.g. ALIYUN.
        return context.getPlatform().equals(this.platform().name());
    }
}
