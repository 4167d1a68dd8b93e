/*
 * Maps the read, unread and deleted states of push messages to numeric codes exposed as a Byte.
 */
package com.zennerix.huola.message.common.constant;

/**
 * 推送消息消息状态
 */
public enum  MsgStatusEnum {
    /**
     * 已读
     */
    READ(1),
    /**
     * 未读
     */
    UNREAD(0),
    /**
     * 删除
     */
    DELETED(2);
    private int status;

    MsgStatusEnum(int status){
        this.status=status;
    }

    /**
     * Narrows the code to a byte; the codes 0 to 2 fit without loss.
     */
    public Byte getStatus(){
        return (byte)status;
    }
}
