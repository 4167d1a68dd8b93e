/*
 * Platforms that can turn a token into a phone number.
 */
package com.zennerix.huola.message.enums;

public enum TokenToPhonePlatformEnum {
    CHUANGLAN
}
