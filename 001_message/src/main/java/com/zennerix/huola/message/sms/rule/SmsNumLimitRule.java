/*
 * Send-count rule in sendSmsRuleGroup that AliYunSmsPlatformHandler applies before sending. apply
 * returns true for every input, so the count limit never rejects a request.
 */
package com.zennerix.huola.message.sms.rule;

import com.zennerix.huola.message.facade.param.SmsSendContent;
import com.zennerix.newidea.component.annotations.RuleBean;
import com.zennerix.newidea.component.rule.IRule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RuleBean(group = "sendSmsRuleGroup")
public class SmsNumLimitRule implements IRule<SmsSendContent> {

    private static final Logger log = LoggerFactory.getLogger(SmsNumLimitRule.class);

    @Override
    public boolean apply(SmsSendContent smsSendContent) {
        // 固定返回值
        return true;
    }

    public int getOrder() {
        return 0;
    }
}
