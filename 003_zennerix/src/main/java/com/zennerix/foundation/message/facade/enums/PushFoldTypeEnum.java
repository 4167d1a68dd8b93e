package com.zennerix.foundation.message.facade.enums;

/**
 * 折叠类型
 */
public enum PushFoldTypeEnum {
    /**
     * 无折叠
     */
    DISABLE,
    /**
     * 仅文本
     */
    TEXT,
    /**
     * 含图片
     */
    IMAGE;
}
