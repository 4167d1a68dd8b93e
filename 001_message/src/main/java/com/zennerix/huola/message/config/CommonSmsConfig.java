/*
 * Binds the sms.* keys of common-sms-biz.properties, read as UTF-8, into one Spring bean holding
 * templates, platform accounts, rate limits and verify-code lifetimes. Lists and maps start empty,
 * so a missing key gives an empty collection rather than null. The Long and DTO fields stay null
 * when unset. A template is found by matching srcApp and then key in srcAppTemplate. Its
 * TemplateInfoDTO names a platform, and that same string is the key into platformToConfig and
 * platformLimitMap.
 */
package com.zennerix.huola.message.config;

import lombok.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

/**
 * 短信业务配置，来自common-sms-biz.properties
 */
@Data
@Component
@PropertySource(value = "classpath:common-sms-biz.properties", encoding = "UTF-8")
@ConfigurationProperties(prefix = "sms")
public class CommonSmsConfig {
    /**
     * 模拟发送，不请求短信平台
     */
    private Boolean mockSms = false;
    /**
     * 白名单ip，使用固定验证码
     */
    private List<String> whiteIpList = new ArrayList<>();
    /**
     * 白名单手机号，使用固定验证码
     */
    private List<String> whitePhoneNoList = new ArrayList<>();
    /**
     * 每个ip每天的发送次数
     */
    private Long ipLimitNumDay;
    /**
     * 验证码默认有效期（秒）
     */
    private Long defaultVerifyCodeExpire;
    /**
     * 各调用方的验证码有效期
     */
    private List<ScrAppVerifyCodeExpireDTO> verifyCodeExpireDTOS = new ArrayList<>();
    /**
     * 各调用方的短信模板
     */
    private List<SrcAppTemplateInfoDTO> srcAppTemplate = new ArrayList<>();
    /**
     * 平台账号配置，key为平台
     */
    private Map<String, SmsPlatformConfig> platformToConfig = new HashMap<>();
    /**
     * 默认平台限流
     */
    private PlatformLimitDTO defaultPlatformLimit;
    /**
     * 平台限流，key为平台
     */
    private Map<String, PlatformLimitDTO> platformLimitMap = new HashMap<>();
    /**
     * 一键登录换手机号配置，key为srcApp
     */
    private Map<String, OneKeyLoginPlatformConfig> tokenToPhoneConfig = new HashMap<>();

    /**
     * Pairs one srcApp with its verify-code lifetime in seconds, kept as a list entry rather than
     * a map key.
     */
    @Data
    public static class ScrAppVerifyCodeExpireDTO {
        private String srcApp;
        private Long seconds;
    }

    /**
     * Holds exactly one template for one srcApp, so an app with several templates appears once per
     * template in srcAppTemplate.
     */
    @Data
    public static class SrcAppTemplateInfoDTO {
        private String srcApp;
        private TemplateIdInfoDTO templateId;
    }

    @Data
    public static class TemplateIdInfoDTO {
        /**
         * 模板名称，即调用方传入的template
         */
        private String key;
        private TemplateInfoDTO templateInfo;
    }

    @Data
    public static class TemplateInfoDTO {
        /**
         * Platform name such as SUB_MAIL, ALIYUN, HUA_XIN or CHUANGLAN, matched exactly against
         * the platform map keys.
         */
        private String platform;
        private String smsType;
        /**
         * 平台模板id
         */
        private String templateId;
        private String sign;
        /**
         * 模板内容，变量为${name}
         */
        private String value;
    }

    /**
     * Holds the account credentials of one platform; a platform fills only the fields it uses, and
     * the others stay null.
     */
    @Data
    public static class SmsPlatformConfig {
        private String appId;
        private String appKey;
        private String accessKey;
        private String accessSecret;
        private String account;
        private String password;
    }

    /**
     * For example, numLimit 3, numLimitValue 10 and numUnit MINUTES allow three sends to a phone
     * within ten minutes; setting skipLimit to true exempts the platform, as CHUANGLAN is in the
     * sample settings.
     */
    @Data
    public static class PlatformLimitDTO {
        private Boolean skipLimit = false;
        /**
         * 手机号在numLimitValue个numUnit内的发送次数
         */
        private Integer numLimit;
        private TimeUnit numUnit;
        private Long numLimitValue;
        private Integer ipLimitNum;
        private TimeUnit ipUnit;
        private Long ipLimitValue;
    }

    @Data
    public static class OneKeyLoginPlatformConfig {
        private String platform;
        private String appId;
        private String appKey;
    }
}
