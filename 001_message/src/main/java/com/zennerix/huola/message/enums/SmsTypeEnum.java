/*
 * Categories of SMS content: verification code, notification and marketing.
 */
package com.zennerix.huola.message.enums;

public enum SmsTypeEnum {
    VERIFY_CODE,
    NOTIFY,
    MARKETING;

    /**
     * The match is exact and case-sensitive, so "notify" returns null, as does null input.
     */
    public static SmsTypeEnum get(String type) {
        for(SmsTypeEnum value : SmsTypeEnum.values()) {
            if(value.name().equals(type)) {
                return value;
            }
        }
        return null;
    }
}
