package com.zennerix.huola.message.facade;

import com.zennerix.huola.message.facade.param.BatchSendSmsParam;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.newidea.component.bo.Message;

/**
 * When the remote service is unreachable, the mock fallback returns null from getPhone and
 * getVerifyCode, so callers must treat null as a failed lookup.
 */
public interface MessageSmsFacadeService {
    /**
     * 发送单一目的地的短信
     *
     * @param sendSmsParam 方法参数
     * @return 发送结果
     */
    Message sendSms(SingleSendSmsParam sendSmsParam);

    /**
     * 发送批量地址短信
     *
     * @param sendSmsParam 方法参数
     * @return 发送结果
     */
    Message batchSendSms(BatchSendSmsParam sendSmsParam);

    /**
     * 获取手机号
     */
    String getPhone(String srcApp, String token);

    /**
     * 获取验证码
     */
    String getVerifyCode(String srcApp, String phone);

    /**
     * 删除验证码
     */
    void removeVerifyCode(String srcApp, String phone);
}
