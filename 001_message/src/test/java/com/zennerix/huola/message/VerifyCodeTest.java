/*
 * Exercises verification codes through SmsService.sendSmsCode and the facade's cache. A new phone
 * gets a four-digit code that is both cached and sent, and a second request while the code is
 * valid is refused. A white-listed phone gets the fixed code 1234, and removeVerifyCode clears the
 * cached code.
 */
package com.zennerix.huola.message;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.zennerix.huola.message.param.UserSmsCodeParam;
import com.zennerix.huola.message.service.SmsService;
import com.zennerix.newidea.component.bo.Message;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class VerifyCodeTest extends ServiceTestSupport {

    /**
     * White-listed in common-sms-biz.properties.
     */
    private static final String WHITE_PHONE = "13800000000";

    @Resource
    private SmsService smsService;

    private static UserSmsCodeParam codeParam(String phone) {
        UserSmsCodeParam param = new UserSmsCodeParam();
        param.setSrcApp(SRC_APP);
        param.setPhone(phone);
        param.setRequestIp("10.1.2.3");
        return param;
    }

    @Test
    void newCodeIsSentAndCachedAndARepeatIsRefused() {
        String phone = newPhone();

        assertThat(smsService.sendSmsCode(codeParam(phone)).isSuccess()).isTrue();
        String code = facade.getVerifyCode(SRC_APP, phone);
        assertThat(code).matches("\\d{4}");
        List<JSONObject> received = awaitOutbox(phone, 1);
        assertThat(received).hasSize(1);
        // The code in the outbox equals the cached one, so what was sent and what will be checked
        // are the same.
        assertThat(received.get(0).getJSONObject("vars").getString("code")).isEqualTo(code);

        // Asked again while the first code is still valid, the service refuses with a message
        // about the validity period.
        Message repeat = smsService.sendSmsCode(codeParam(phone));
        assertThat(repeat.isSuccess()).isFalse();
        assertThat(repeat.getLastMessage()).contains("有效期内");
    }

    @Test
    void whiteListedPhoneGetsTheFixedCode() {
        assertThat(smsService.sendSmsCode(codeParam(WHITE_PHONE)).isSuccess()).isTrue();
        assertThat(facade.getVerifyCode(SRC_APP, WHITE_PHONE)).isEqualTo("1234");
    }

    @Test
    void cachedCodeIsReadAndRemoved() {
        // The send result is not checked here; the assertions rest only on the cached value being
        // 1234 and then being gone.
        smsService.sendSmsCode(codeParam(WHITE_PHONE));
        assertThat(facade.getVerifyCode(SRC_APP, WHITE_PHONE)).isEqualTo("1234");

        facade.removeVerifyCode(SRC_APP, WHITE_PHONE);
        assertThat(facade.getVerifyCode(SRC_APP, WHITE_PHONE)).isNull();
    }
}
