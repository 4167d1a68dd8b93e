/*
 * Selects sends whose template type is MARKETING and that are flagged as batch, within the
 * provider's strategy group; whether sending is mocked comes from configuration.
 */
package com.zennerix.huola.message.sms.handler.dispatch.chuanglan.aciton;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.enums.SmsTypeEnum;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.bo.SmsResultBO;
import com.zennerix.newidea.component.annotations.StrategyBean;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered in the "chuanglanSmsStrategyGroup" strategy group; the base class match() selects it
 * for MARKETING templates sent as a batch.
 */
@StrategyBean(group = SmsCommonConstant.CHANGLAN_SMS_STRATEGY_GROUP)
public class ChuanglanBatchMarketingAction extends ChunglanBaseSmsAction {

    private static final Logger log = LoggerFactory.getLogger(ChuanglanBatchMarketingAction.class);

    @Resource
    private CommonSmsConfig commonSmsConfig;

    @Override
    protected SmsTypeEnum smsTypeEnum() {
        // The inherited match() compares this constant's name, "MARKETING", with the template's
        // smsType string.
        return SmsTypeEnum.MARKETING;
    }

    @Override
    protected Boolean batch() {
        // Inherited match() uses Boolean.equals against the context's batch flag, so a context
        // whose flag is null or false never selects this action.
        return true;
    }

    @Override
    protected Boolean mockSms() {
        // Replaces the base default of false with the configured mock switch for this provider.
        return commonSmsConfig.getChuanglanMockSms();
    }

    @Override
    protected SmsResultBO sendSms(SmsContext smsContext) {
        return SmsResultBO.builder().build();
    }

    @Override
    protected void afterHandler(SmsContext smsContext) {
    }


}
