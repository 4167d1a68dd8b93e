/*
 * Kinds of SMS sends, each a single or batch send of a verification code, notification or
 * marketing message.
 */
package com.zennerix.huola.message.enums;

public enum  SendSmsTypeEnum {
    SINGLE_VERIFY_CODE,
    BATCH_VERIFY_CODE,
    SINGLE_NOTIFY,
    BATCH_NOTIFY,
    SINGLE_MARKETING,
    BATCH_MARKETING;

    /**
     * Matches the exact, case-sensitive constant name; unknown or null input returns null.
     */
    public static SendSmsTypeEnum get(String type) {
        for(SendSmsTypeEnum value : SendSmsTypeEnum.values()) {
            if(value.name().equals(type)) {
                return value;
            }
        }
        return null;
    }
}
