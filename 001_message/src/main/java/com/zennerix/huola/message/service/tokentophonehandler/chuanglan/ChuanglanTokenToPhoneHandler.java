/*
 * Resolves a phone number for the CHUANGLAN platform by posting the client token to the
 * flash-login mobile query endpoint. getPhone takes the per-app key and id from CommonSmsConfig,
 * chosen by the context's source app. It then calls tokenExchangeMobileRequest to sign and send
 * the form post. On code 200000 it decrypts the data.mobileName field with AES. No response,
 * another code or a decrypt error each return null, which the base class turns into a failed
 * Message.
 */
package com.zennerix.huola.message.service.tokentophonehandler.chuanglan;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.enums.TokenToPhonePlatformEnum;
import com.zennerix.huola.message.service.exchange.chuanglan.utils.AESUtils;
import com.zennerix.huola.message.service.exchange.chuanglan.utils.MD5;
import com.zennerix.huola.message.service.exchange.chuanglan.utils.SignUtils;
import com.zennerix.huola.message.service.exchange.internal.TokenToPhoneContext;
import com.zennerix.huola.message.service.tokentophonehandler.AbstractTokenActionHandler;
import com.zennerix.newidea.component.annotations.StrategyBean;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取手机号码
 */
@StrategyBean(group = SmsCommonConstant.TOKEN_TO_PHONE_GROUP)
public class ChuanglanTokenToPhoneHandler extends AbstractTokenActionHandler {

    private static final Logger log = LoggerFactory.getLogger(ChuanglanTokenToPhoneHandler.class);

    @Resource
    private CommonSmsConfig commonSmsConfig;

    /**
     * Only this code means the lookup succeeded; any other value, including a missing code, is
     * logged and yields null.
     */
    private static final String SUCCESS_CODE = "200000";
    /**
     * 地址
     */
    private static final String FLASH_LOGIN_URL = "https://api.253.com/open/flashsdk/mobile-query";

    @Override
    protected TokenToPhonePlatformEnum platformEnum() {
        return TokenToPhonePlatformEnum.CHUANGLAN;
    }

    @Override
    protected String getPhone(TokenToPhoneContext tokenToPhoneContent) {
        // The source app must have an entry in the token-to-phone config; its app key both signs
        // the request and derives the decryption key below.
        CommonSmsConfig.OneKeyLoginPlatformConfig tokenToPhoneDTO = commonSmsConfig.getTokenToPhoneConfig().get(tokenToPhoneContent.getSrcApp());
        String appKey = tokenToPhoneDTO.getAppKey();
        String appId = tokenToPhoneDTO.getAppId();
        log.debug("请求闪验参数：[{}],appId:[{}]", tokenToPhoneContent, appId);
        JSONObject result = this.tokenExchangeMobileRequest(tokenToPhoneContent.getToken(), appKey, appId);

        if (null == result) {
            return null;
        }
        String code = result.getString("code");
        // 根据返回值code，判断是否取号失败
        if (SUCCESS_CODE.equals(code)) {
            String dataStr = result.getString("data");
            // The data field arrives as a JSON string, so it is parsed a second time to reach
            // mobileName.
            JSONObject dataObj = JSONObject.parseObject(dataStr);
            String mobile = dataObj.getString("mobileName");
            // 解密手机号
            try {
                // The MD5 string of the app key supplies both AES parameters: its first 16
                // characters as the key and the characters from position 16 on as the second
                // argument.
                String key = MD5.getMD5Code(appKey);
                mobile = AESUtils.decrypt(mobile, key.substring(0, 16), key.substring(16));
                log.debug("请求完成，请求参数：[{}],手机号码：[{}],返回值：[{}]", tokenToPhoneContent, mobile, result);
                return mobile;
            } catch (Exception e) {
                log.error("解析闪验返回值错误，请求参数：[{}]，返回值：[{}]", tokenToPhoneContent, result);
                log.error(e.getMessage(), e);
                return null;
            }
        } else {
            log.error("闪验返回状态错误，请求参数：[{}]，返回值：[{}]", tokenToPhoneContent, result);
            return null;
        }
    }

    private JSONObject tokenExchangeMobileRequest(String token, String appKey, String appId) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            params.put("appId", appId);
            params.put("encryptType", "0");
            // The signature is computed over the token, appId and encryptType entries already in
            // the map, so it must be added after them and the map must not change afterwards.
            params.put("sign", SignUtils.getSign(params, appKey));
            // Hutool sends the map as form fields; a network error throws and is caught below,
            // giving null.
            String post = HttpUtil.post(FLASH_LOGIN_URL, params);
            if (null == post) {
                return null;
            }
            // A body that is not a JSON object makes parsing throw, which the catch also turns
            // into null.
            return JSON.parseObject(post);
        } catch (Exception e) {
            log.error("客户端请求参数：{}", token);
            log.error(e.getMessage(), e);
        }
        return null;
    }


}
