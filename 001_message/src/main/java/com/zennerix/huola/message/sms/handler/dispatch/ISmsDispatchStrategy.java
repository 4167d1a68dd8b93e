package com.zennerix.huola.message.sms.handler.dispatch;

import com.zennerix.huola.message.sms.bo.SmsContext;

/**
 * 短信平台平台接口
 */
public interface ISmsDispatchStrategy<T> {
    /** 平台type*/
    String supports();

    /**
     * 各平台内容封装
     */
    T platformContentHandler(SmsContext request);

}
