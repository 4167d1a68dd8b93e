package com.zennerix.huola.message.common.constant;

/**
 * 推送模板类型
 */
 public enum TemplateTypeEnum {
        /**
         * 通知
         */
        NOTIFCTION,
        /**
         * 透传消息
         */
        TRANSMISSION
}
