/*
 * Holds the base Redis key generators for SMS verification codes, per-phone send history and
 * per-IP daily counts. Callers copy a base before appending parts, so every key starts from the
 * same prefix segments.
 */
package com.zennerix.huola.message.config;

import com.zennerix.newidea.component.redis.KeyGenerator;
import com.zennerix.newidea.component.redis.impl.DefaultKeyGenerator;

public class RedisKeyConfig {

    /**
     * 短信验证码缓存
     * %s为srcApp
     * %s为phone
     */
    public static KeyGenerator SMS_VERIFY_CODE = DefaultKeyGenerator.build("message","sms","verifyCode");

    /**
     * 手机号限发次数
     * %s为srcApp
     * %s为platform
     * %s为phone
     */
    public static KeyGenerator SMS_PHONE_NUM = DefaultKeyGenerator.build("message","sms","phoneNum");
    /**
     * ip限发次数
     * %s为srcApp
     * %s为platform
     * %s为ip
     * %s为day
     */
    public static KeyGenerator SMS_IP_NUM = DefaultKeyGenerator.build("message","sms","ipNum");

}
