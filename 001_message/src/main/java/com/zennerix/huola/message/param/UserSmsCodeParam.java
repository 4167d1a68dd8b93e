/*
 * Input of SmsService.sendSmsCode: the calling app, the target phone and the client IP.
 */
package com.zennerix.huola.message.param;

import lombok.Data;

/**
 * 发送验证码参数
 */
@Data
public class UserSmsCodeParam {
    private String srcApp;
    private String phone;
    private String requestIp;
}
