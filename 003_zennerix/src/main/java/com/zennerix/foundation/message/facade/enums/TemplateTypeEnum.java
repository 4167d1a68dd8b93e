package com.zennerix.foundation.message.facade.enums;

/**
 * 模版类型
 */
public enum TemplateTypeEnum {
    /**
     * 通知栏样式
     */
    NOTIFCTION,
    /**
     * 透传样式
     */
    TRANSMISSION
}
