package com.zennerix.foundation.message.facade.enums;

/**
 * 消息推送动作类型
 */
public enum PushActionEnum {

    /**
     * 单发消息
     */
    SINGLE,

    /**
     * 群发消息
     */
    GROUP,

    /**
     * 全量推送消息
     */
    ALL;

}
