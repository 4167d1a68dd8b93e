package com.zennerix.huola.message.common.constant;

/**
 * 接受人规则参数
 */
public class ReceiverRuleParamConstant {
    /**
     * 用户id集合
     */
    public final static String USER_IDS = "userIds";

    /**
     * 行政区划-区县代码集合
     */
    public final static String AREA_CODES = "areaCodes";
}
