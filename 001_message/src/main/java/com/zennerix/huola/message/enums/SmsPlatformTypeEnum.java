package com.zennerix.huola.message.enums;

/**
 * SMS providers. HUA_XIN has no strategy group in SmsCommonConstant.
 */
public enum SmsPlatformTypeEnum {
    //阿里云
    ALIYUN,
    //创蓝
    CHUANGLAN,
    //赛邮云
    SUB_MAIL,
    //华信
    HUA_XIN;
}
