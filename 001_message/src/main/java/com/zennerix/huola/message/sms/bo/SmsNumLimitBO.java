/*
 * Carries the inputs of an SMS count limit check (source app, phone, ip, platform, time window and
 * count) as a Lombok value object with builder, getters, setters, field equality and toString, and
 * no logic of its own.
 */
package com.zennerix.huola.message.sms.bo;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.concurrent.TimeUnit;

/**
 * @description : 短信数量限制相关数据
 **/
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class SmsNumLimitBO {

    private String srcApp;

    private String phone;

    private String ip;

    private TimeUnit timeUnit;

    private Long limitTime;

    private Integer limitCount;

    private String platform;

}
