package com.zennerix.huola.message.common.constant;

/**
 * 接收者规则
 */
public enum PushReceiverRuleEnum {
    /**
     * 默认，给定id集合
     * 特殊情况，userId，给定一个id
     */
    DEFAULT,

    /**
     * 条件描述，参考{@link ReceiverRuleParamConstant}
     */
    CONDITION,

    /**
     * 全量
     */
    ALL,
}
