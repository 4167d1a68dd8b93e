/*
 * Settings shared by single and batch SMS requests, with accessors, equals and hashCode generated
 * by Lombok.
 */
package com.zennerix.huola.message.facade.param;

import com.zennerix.huola.message.facade.enums.SmsTypeEnum;
import lombok.Data;

import java.io.Serializable;

/**
 * Unless set otherwise, limit starts true and batchSms false, while enableMock stays null because
 * it is a Boolean with no default.
 */
@Data
public class BaseSendSmsParam implements Serializable {
    /**
     * 消息模板
     */
    private String template;
    /**
     * 发送app
     */
    private String srcApp;
    /**
     * 请求ip
     */
    private String requestIp;
    /**
     * 短信类型：通知，营销，验证码
     */
    private SmsTypeEnum smsType;
    /**
     * 频率限制
     */
    private Boolean limit = true;
    /**
     * 是否批量
     */
    private Boolean batchSms = false;
    /**
     * mock短信发送
     */
    private Boolean enableMock;
}
