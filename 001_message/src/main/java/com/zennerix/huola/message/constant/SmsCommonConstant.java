/*
 * Names shared by the SMS code: strategy group names for dispatch, for each provider and for
 * token-to-phone lookup, plus context keys for the RPC result and the verify code.
 */
package com.zennerix.huola.message.constant;

/**
 * 短信常量
 *
 */
public final class SmsCommonConstant {
    /**
     * Throwing here means even reflective instantiation fails, not only normal construction.
     */
    private SmsCommonConstant() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * 发送短信策略组
     */
    public final static String SMS_DISPATCH_STRATEGY_GROUP = "smsDispatchStrategyGroup";

    /**
     * 创蓝发送短信策略组
     */
    public final static String CHANGLAN_SMS_STRATEGY_GROUP = "chuanglanSmsStrategyGroup";

    /**
     * 阿里云发送短信策略组
     */
    public final static String ALIYUN_SMS_STRATEGY_GROUP = "aliyunSmsStrategyGroup";

    /**
     * 赛邮发送短信策略组
     */
    public final static String SUB_MAIL_SMS_STRATEGY_GROUP = "subMailSmsStrategyGroup";

    /**
     * token换手机号组
     */
    public final static String TOKEN_TO_PHONE_GROUP = "tokenToPhoneGroup";


    /**
     * 返回 rpc result
     */
    public final static String RESULT_DTO = "resultDTO";

    /**
     * Context key under which the verification code is carried, next to RESULT_DTO.
     */
    public final static String VERIFY_CODE = "verifyCode";

}
