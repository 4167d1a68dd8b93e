/*
 * Counts SMS sends in Redis per source app, platform and phone or IP, and answers whether another
 * send stays within the limits. For a phone, the whole history is one list of send times in
 * milliseconds, oldest first, stored under a single key and checked as a sliding window. For an
 * IP, a counter key includes the current date, so each day starts a new count, checked against a
 * daily limit from CommonSmsConfig. The check methods read the same keys that the add methods
 * write.
 */
package com.zennerix.huola.message.cache;

import cn.hutool.core.collection.CollectionUtil;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.config.RedisKeyConfig;
import com.zennerix.huola.message.sms.bo.SmsNumLimitBO;
import com.zennerix.newidea.component.redis.KeyGenerator;
import com.zennerix.newidea.component.redis.RedisStringAdapter;
import com.zennerix.newidea.component.redis.RedisZSetAdapter;
import com.zennerix.newidea.component.tools.DateUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SmsSendNumCache {

    @Resource
    private RedisStringAdapter redisStringAdapter;
    @Resource
    private CommonSmsConfig commonSmsConfig;
    @Resource
    private RedisZSetAdapter redisZSetAdapter;


    /**
     * 添加ip发送次数
     * @param srcApp
     * @param ip
     * @param platform
     */
    public void addSmsIpNumCache(final String srcApp,final String ip,final String platform) {
        // A null IP is never counted, which matches checkIpLimit letting a null IP pass.
        if(null != ip) {
            KeyGenerator ipNumKey = builderIpNumKey(srcApp, platform, ip);
            redisStringAdapter.increment(ipNumKey, 1);
            redisStringAdapter.expire(ipNumKey, DateUtils.getCurSeconds());
        }
    }

    /**
     * 手机号发送次数
     * @param srcApp
     * @param phone
     * @param platform
     */
    public void addSmsPhoneNumCache(final String srcApp,final String phone, final String platform){
        KeyGenerator phoneNumKey = builderPhoneNumKey(srcApp, platform, phone);
        long timeMillis = System.currentTimeMillis();
        // The list only grows here, with each send time appended at the end, so index 0 is the
        // oldest time isPass compares against.
        List<Long> timeMillisList = redisStringAdapter.get(phoneNumKey, new TypeReference<List<Long>>() {
        });
        // The first send to a phone finds no list stored yet.
        if (timeMillisList == null) {
            timeMillisList = new ArrayList<>();
        }
        timeMillisList.add(timeMillis);
        // The whole list is written back, so two calls running at once can each read the old list
        // and one append can be lost.
        redisStringAdapter.set(phoneNumKey, timeMillisList);
    }

    /**
     * 手机号检查限制
     * @param smsNumLimitBO
     * @return
     */
    public Boolean checkPhoneNumLimit(SmsNumLimitBO smsNumLimitBO){
        // Turns the window into milliseconds; for example, a limitTime of 1 in hours gives
        // 3600000.
        long timeValue = smsNumLimitBO.getTimeUnit().toMillis(smsNumLimitBO.getLimitTime());
        KeyGenerator phoneNumKey = builderPhoneNumKey(smsNumLimitBO.getSrcApp(), smsNumLimitBO.getPlatform(), smsNumLimitBO.getPhone());
        return isPass(phoneNumKey,timeValue,smsNumLimitBO.getLimitCount());
    }

    /**
     * ip检查限制
     * @param smsNumLimitBO
     * @return
     */
    public Boolean checkIpLimit(SmsNumLimitBO smsNumLimitBO){
        // A request with no IP skips the IP limit entirely.
        if(null == smsNumLimitBO.getIp()) {
            return true;
        }
        KeyGenerator ipNumKey = builderIpNumKey(smsNumLimitBO.getSrcApp(), smsNumLimitBO.getPlatform(), smsNumLimitBO.getIp());
        Long ipNum = redisStringAdapter.getLong(ipNumKey);
        // The limit is exclusive: with a daily limit of 10, counts 0 to 9 pass and the eleventh
        // send in a day is refused.
        return ipNum < commonSmsConfig.getIpLimitNumDay();
    }

    private KeyGenerator builderPhoneNumKey(final String srcApp,final String platform,String phone) {
         return RedisKeyConfig.SMS_PHONE_NUM.copy().appendKey(srcApp).appendKey(platform).appendKey(phone);
    }

    private KeyGenerator builderIpNumKey(final String srcApp,final String platform,String ip){
        // Appending the current date gives each day its own counter key.
        return RedisKeyConfig.SMS_IP_NUM.copy().appendKey(srcApp).appendKey(platform).appendKey(ip).appendKey(DateUtils.getCurrentDate());
    }

    /**
     * Passes while fewer than count sends are stored; once the list holds count or more, it passes
     * only if the oldest stored send is older than the window.
     */
    private boolean isPass(KeyGenerator phoneNumKey,Long timeValue,Integer count) {
        long timeMillis = System.currentTimeMillis();
        List<Long> timeMillisList = redisStringAdapter.get(phoneNumKey, new TypeReference<List<Long>>() {
        });
        if(CollectionUtil.isEmpty(timeMillisList)){
            return true;
        }
        if(timeMillisList.size() < count) {
            return true;
        } else {
            Long first = timeMillisList.get(0);
            // With count 3 and a 60000 ms window, a list [t0, t1, t2] checked at t0+30000 is
            // refused, while at t0+70000 it passes.
            if((first + timeValue) >= timeMillis) {
                return false;
            } else {
                // A passing check itself records the current time and drops the oldest, so the
                // list keeps its size and moves forward, becoming [t1, t2, now].
                timeMillisList.add(timeMillis);
                // first is a Long, so this is remove(Object), which removes the first equal value
                // (the head), not an element at an index.
                timeMillisList.remove(first);
                redisStringAdapter.set(phoneNumKey,timeMillisList);
                return true;
            }
        }
    }
}
