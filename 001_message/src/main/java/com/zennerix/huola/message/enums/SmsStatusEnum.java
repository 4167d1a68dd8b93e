/*
 * SMS send states, each carrying an integer status code.
 */
package com.zennerix.huola.message.enums;

public enum SmsStatusEnum {
    //待发送
    PENDING(0),
    //成功
    SUCCESS(1),
    //失败
    FAIL(2),
    WAIT_SEND(3);
    /**
     * The numeric code is what each state is stored or compared as, from 0 for PENDING to 3 for
     * WAIT_SEND.
     */
    private Integer status;

    SmsStatusEnum(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
