/*
 * Stores, reads and deletes the SMS verification code for each source app and phone pair in Redis.
 * When a code is stored, its expiry comes from the first config entry whose srcApp matches, or
 * otherwise from the configured default. Reads return whatever code is stored under the key, so a
 * code that has expired or was removed yields nothing.
 */
package com.zennerix.huola.message.cache;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.config.RedisKeyConfig;
import com.zennerix.newidea.component.redis.KeyGenerator;
import com.zennerix.newidea.component.redis.RedisStringAdapter;

import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SmsVerifyCodeCache {

    @Resource
    private CommonSmsConfig commonSmsConfig;
    @Resource
    private RedisStringAdapter redisStringAdapter;

    /**
     * Storing a new code replaces any earlier code for the same app and phone and restarts its
     * expiry.
     */
    public void addSmsCodeCache(final String srcApp,final String phone,final String code){
        List<CommonSmsConfig.ScrAppVerifyCodeExpireDTO> verifyCodeExpireDTOS = commonSmsConfig.getVerifyCodeExpireDTOS();
        Long seconds = commonSmsConfig.getDefaultVerifyCodeExpire();
        // Only the first matching entry counts; if app "a" has an entry of 300, codes for "a" get
        // 300 and all other apps get the default.
        Optional<CommonSmsConfig.ScrAppVerifyCodeExpireDTO> srcAppVerifyCodeExpireDTO =
                verifyCodeExpireDTOS.stream().filter(scrAppVerifyCodeExpireDTO -> scrAppVerifyCodeExpireDTO.getSrcApp().equals(srcApp)).findFirst();
        if(srcAppVerifyCodeExpireDTO.isPresent()){
            seconds = srcAppVerifyCodeExpireDTO.get().getSeconds();
        }
        redisStringAdapter.set(builderKey(srcApp,phone),code);
        // The expiry is set in a separate call after the value is written, so for a short moment
        // the key exists without an expiry.
        redisStringAdapter.expire(builderKey(srcApp,phone),seconds);
    }

    public void removeSmsCodeCache(final String srcApp,final String phone) {
        redisStringAdapter.remove(builderKey(srcApp,phone));
    }

    public String getSmsCodeCache(final String srcApp,final String phone){
        return redisStringAdapter.get(builderKey(srcApp,phone),String.class);
    }
    private KeyGenerator builderKey(final String srcApp,final String phone) {
        return RedisKeyConfig.SMS_VERIFY_CODE.copy().appendKey(srcApp).appendKey(phone);
    }
}
