/*
 * Resolves a phone number from a one-key-login token for a given source app. The app's platform
 * config is looked up in the tokenToPhoneConfig map, and a missing entry is logged and yields
 * null. Otherwise a TokenToPhoneContext is built and passed to the strategy executor under
 * TOKEN_TO_PHONE_GROUP, the group ChuanglanExchangeHandler registers under. The returned Message
 * is then unpacked into the phone number, or null on failure.
 */
package com.zennerix.huola.message.service.impl;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.service.TokenToPhoneService;
import com.zennerix.huola.message.service.exchange.internal.TokenToPhoneContext;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.strategy.ReturnedStrategyExecutor;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TokenToPhoneServiceImpl implements TokenToPhoneService {
    private static final Logger log = LoggerFactory.getLogger(TokenToPhoneServiceImpl.class);

    private final CommonSmsConfig commonSmsConfig;
    private final ReturnedStrategyExecutor returnedStrategyExecutor;

    @Override
    public String getPhone(String srcApp, String token) {
        Map<String, CommonSmsConfig.OneKeyLoginPlatformConfig> tokenToPhoneConfig = commonSmsConfig.getTokenToPhoneConfig();
        // srcApp is only the map key. The config's own platform field, copied into the context
        // below, is what handlers match on.
        CommonSmsConfig.OneKeyLoginPlatformConfig oneKeyLoginPlatformConfig = tokenToPhoneConfig.get(srcApp);
        if (null == oneKeyLoginPlatformConfig) {
            log.error("没有给[{}]应用配置对应的平台信息，请补充配置", srcApp);
            return null;
        }
        TokenToPhoneContext context = TokenToPhoneContext.builder().oneKeyLoginPlatformConfig(oneKeyLoginPlatformConfig)
                .platform(oneKeyLoginPlatformConfig.getPlatform()).token(token).srcApp(srcApp).build();
        Message message = returnedStrategyExecutor.execute(SmsCommonConstant.TOKEN_TO_PHONE_GROUP, context);
        if (message.isSuccess()) {
            // On success the number is read from RESULT_DTO, where AbstractTokenActionHandler
            // stores it.
            return (String) message.getParam(SmsCommonConstant.RESULT_DTO);
        }
        // Failures, including a blank or null exchange result, are logged with srcApp and the
        // token and give null to the caller.
        log.warn("获取一键登录信息失败，srcApp:[{}],token:[{}],错误信息：{}", srcApp, token, message.getLastMessage());
        return null;
    }

    public TokenToPhoneServiceImpl(CommonSmsConfig commonSmsConfig, ReturnedStrategyExecutor returnedStrategyExecutor) {
        this.commonSmsConfig = commonSmsConfig;
        this.returnedStrategyExecutor = returnedStrategyExecutor;
    }
}
