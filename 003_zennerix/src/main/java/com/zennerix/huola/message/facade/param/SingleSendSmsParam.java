/*
 * Request for one SMS to one phone: the inherited srcApp and template, plus the phone and its
 * variables; addValue returns this, so calls chain.
 */
package com.zennerix.huola.message.facade.param;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 单条发送短信参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SingleSendSmsParam extends BaseSendSmsParam implements Serializable {
    /**
     * 接收手机号
     */
    private String phone;
    /**
     * 模板变量
     */
    private Map<String, String> keyValue = new HashMap<>();

    public SingleSendSmsParam addValue(String key, String value) {
        // A repeated key overwrites its earlier value.
        keyValue.put(key, value);
        return this;
    }
}
