/*
 * Exchanges a Chuanglan flash-login token for the user's phone number. exchangePhoneNo calls
 * tokenExchangeMobileRequest, which posts a signed form request and returns the parsed response
 * only on code 200000 with data present. Every other outcome of that request gives null. The
 * encrypted mobileName from the response is then decrypted with key material derived from the MD5
 * of the app key. Every failure is logged and returned as null, which the base class turns into a
 * failed Message.
 */
package com.zennerix.huola.message.service.exchange.chuanglan;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.enums.TokenToPhonePlatformEnum;
import com.zennerix.huola.message.service.exchange.AbstractTokenActionHandler;
import com.zennerix.huola.message.service.exchange.chuanglan.response.ParseResponse;
import com.zennerix.huola.message.service.exchange.chuanglan.utils.AESUtils;
import com.zennerix.huola.message.service.exchange.chuanglan.utils.MD5;
import com.zennerix.huola.message.service.exchange.chuanglan.utils.SignUtils;
import com.zennerix.huola.message.service.exchange.internal.TokenToPhoneContext;
import com.zennerix.newidea.component.annotations.StrategyBean;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 创蓝闪验换取手机号
 */
@StrategyBean(group = SmsCommonConstant.TOKEN_TO_PHONE_GROUP)
public class ChuanglanExchangeHandler extends AbstractTokenActionHandler {
    private static final Logger log = LoggerFactory.getLogger(ChuanglanExchangeHandler.class);
    /**
     * Only this response code counts as success; any other code is logged and treated as a failed
     * exchange.
     */
    private static final String SUCCESS_CODE = "200000";
    private static final String FLASH_LOGIN_URL = "https://api.253.com/open/flashsdk/mobile-query";

    @Override
    protected TokenToPhonePlatformEnum platformEnum() {
        return TokenToPhonePlatformEnum.CHUANGLAN;
    }

    @Override
    protected String exchangePhoneNo(TokenToPhoneContext context) {
        CommonSmsConfig.OneKeyLoginPlatformConfig config = context.getOneKeyLoginPlatformConfig();

        if (log.isDebugEnabled()) {
            log.debug("请求闪验参数：[{}],appId:[{}]", context, config.getAppId());
        }
        // A null result has already been logged inside the request method, so it is only passed on
        // here.
        ParseResponse result = tokenExchangeMobileRequest(context.getToken(), config.getAppKey(), config.getAppId());
        if (null == result) {
            return null;
        }
        // This catch covers a null mobileName as well as decryption errors; both end in the null
        // return below.
        try {
            String mobileName = result.getData().getMobileName();
            // The digest string is split at index 16: the first 16 characters and the rest are the
            // two key arguments of AESUtils.decrypt.
            String key = MD5.getMD5Code(config.getAppKey());
            String finalPhoneNo = AESUtils.decrypt(mobileName, key.substring(0, 16), key.substring(16));
            if (log.isDebugEnabled()) {
                log.debug("请求完成，请求参数：[{}],手机号码：[{}],返回值：[{}]", context, finalPhoneNo, result);
            }
            return finalPhoneNo;
        } catch (Exception e) {
            log.error("解析闪验返回值错误，请求参数：[{}]，返回值：[{}]", context, result);
            log.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * 用token向闪验接口换取加密的手机号，失败时返回null
     */
    private ParseResponse tokenExchangeMobileRequest(String token, String appKey, String appId) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            params.put("appId", appId);
            // This request field is sent as the string "0", not as a number.
            params.put("encryptType", "0");
            // getSign receives the map as it stands here, holding only the three entries above.
            // Any new request field must be put before this line, or it is left out of the
            // signature.
            params.put("sign", SignUtils.getSign(params, appKey));
            String response = HttpUtil.post(FLASH_LOGIN_URL, params);
            if (null == response) {
                log.error("闪验解析出错，响应内容为空，appId:{},token为：{}", appId, token);
                return null;
            }
            ParseResponse parseResponse = JSON.parseObject(response, ParseResponse.class);
            // Success needs a parsed body, the success code and non-null data. exchangePhoneNo
            // relies on this, because it reads getData() without a null check.
            if (parseResponse != null && SUCCESS_CODE.equals(parseResponse.getCode()) && parseResponse.getData() != null) {
                return parseResponse;
            }
            log.error("闪验解析返回结果错误，请求appId:{},token:{},响应结果：{}", appId, token, response);
            return null;
        } catch (Exception e) {
            log.error("请求闪验API失败，请求token：{}", token);
            log.error(e.getMessage(), e);
            return null;
        }
    }
}
