/*
 * Lombok generates accessors, equals, hashCode, toString and a builder for these SMS send fields.
 */
package com.zennerix.huola.message.facade.param;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class SmsSendContent {

    /**
     * Holds the single-send parameter object next to the separate string fields.
     */
    private SingleSendSmsParam originParam;
    private String platform;
    private String templateValue;
    private String smsType;
    private String phone;
    private String srcApp;
    private String templateId;
    private String sign;
}
