/*
 * SMS kinds, resolvable from their constant names.
 */
package com.zennerix.huola.message.facade.enums;

public enum SmsTypeEnum {
    /*验证码*/
    VERIFY_CODE,
    /*通知*/
    NOTIFY,
    /*营销*/
    MARKETING;

    /**
     * Returns null, not an exception, for null or unmatched text such as "notify".
     */
    public static SmsTypeEnum get(String type) {
        for (SmsTypeEnum value : values()) {
            if (value.name().equals(type)) {
                return value;
            }
        }
        return null;
    }
}
