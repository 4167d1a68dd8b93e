package com.zennerix.huola.message.common.constant;

/**
 * 消息折叠方式
 */
public enum PushFoldTypeEnum {
    /**
     * 不折叠
     */
    DISABLE,

    /**
     * 取消之前信息，显示新消息
     * 针对文本消息，取消所有其他所有折叠的消息，显示相同code消息（文本消息可能不止一条）
     */
    TEXT,

    /**
     * 取消与当前消息code相同的消息
     * 针对富媒体消息
     */
    IMAGE,

}
