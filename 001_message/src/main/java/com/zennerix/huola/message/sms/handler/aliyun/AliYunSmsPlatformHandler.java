/*
 * SMS strategy for the ALIYUN platform, registered in sendSmsStrategyGroup. preAction applies
 * SmsNumLimitRule to the content and returns a failed Message when the rule rejects it. A
 * verification-code request gets a fresh code, stored in SmsVerifyCodeCache under the source app
 * and phone, and then a plain success Message. Notice and marketing requests return null.
 */
package com.zennerix.huola.message.sms.handler.aliyun;

import cn.hutool.core.util.RandomUtil;

import com.zennerix.huola.message.cache.SmsVerifyCodeCache;
import com.zennerix.huola.message.enums.SmsPlatformTypeEnum;
import com.zennerix.huola.message.facade.param.SmsSendContent;
import com.zennerix.huola.message.sms.handler.AbstractSmsActionHandler;
import com.zennerix.huola.message.sms.rule.SmsNumLimitRule;
import com.zennerix.newidea.component.annotations.StrategyBean;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.redis.RedisStringAdapter;
import com.zennerix.newidea.component.rule.RuleGroupExecutor;

import javax.annotation.Resource;

@StrategyBean(group = "sendSmsStrategyGroup")
public class AliYunSmsPlatformHandler extends AbstractSmsActionHandler {

    @Resource
    private RuleGroupExecutor ruleGroupExecutor;

    @Resource
    private RedisStringAdapter redisStringAdapter;

    @Resource
    private SmsVerifyCodeCache smsVerifyCodeCache;

    @Override
    protected SmsPlatformTypeEnum platform() {
        return SmsPlatformTypeEnum.ALIYUN;
    }

    @Override
    protected Message doSendSmsCode(SmsSendContent smsSendContent) {
        // 4位数字验证码
        String code = String.format("%04d", RandomUtil.getSecureRandom().nextInt(10000));
        // nextInt(10000) yields 0 to 9999 and %04d pads it, so 7 becomes 0007. The code is only
        // cached here, and the returned Message carries no parameters.
        smsVerifyCodeCache.addSmsCodeCache(smsSendContent.getSrcApp(), smsSendContent.getPhone(), code);
        return Message.build();
    }

    @Override
    protected Message doSendSmsArgs(SmsSendContent smsSendContent) {
        return null;
    }

    @Override
    protected Message doSendSmsMarketing(SmsSendContent smsSendContent) {
        return null;
    }

    @Override
    protected Message preAction(SmsSendContent context) {
        // The group name passed here must match the group in SmsNumLimitRule's @RuleBean
        // annotation; a false result blocks the send.
        boolean apply = ruleGroupExecutor.choice(SmsNumLimitRule.class).apply("sendSmsRuleGroup", context);
        if (!apply) {
            return Message.build(false).setMessage("发送短信条数限制");
        }
        return Message.build();
    }
}
