/*
 * Batch SMS request that maps each phone number to its own template variables, so one request can
 * carry different values per recipient.
 */
package com.zennerix.huola.message.facade.param;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量发送短信参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BatchSendSmsParam extends BaseSendSmsParam implements Serializable {
    /**
     * Keyed by phone, so putting the same phone again replaces its earlier list.
     */
    private Map<String, List<SmsVariableParam>> batchMap = new HashMap<>();

    /**
     * Rebuilds the map if a setter left it null, then returns a helper bound to this phone and
     * this request.
     */
    public BatchSmsVariableParam addBatchPhone(String phone) {
        if (batchMap == null) {
            batchMap = new HashMap<>();
        }

        return new BatchSmsVariableParam(phone, this);
    }

    void addBatchMap(String phone, List<SmsVariableParam> values) {
        batchMap.put(phone, values);
    }

    /**
     * The phone must already have an entry. A repeated key keeps the later value, so name=A
     * followed by name=B yields name=B.
     */
    public Map<String, String> getKeyValueMap(String phone) {
        Map<String, String> keyValueMap = new HashMap<>();
        List<SmsVariableParam> smsVariableParams = batchMap.get(phone);
        for (SmsVariableParam smsVariableParam : smsVariableParams) {
            keyValueMap.put(smsVariableParam.getKey(), smsVariableParam.getValue());
        }
        return keyValueMap;
    }
}
