/*
 * Gathers the variables of one phone in a batch send and hands them to the owning
 * BatchSendSmsParam as they are added; addValue returns this, so calls chain.
 */
package com.zennerix.huola.message.facade.param;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量短信中一个手机号的模板变量
 */
public class BatchSmsVariableParam {

    private final String phone;
    private final BatchSendSmsParam batchSendSmsParam;
    private final List<SmsVariableParam> values = new ArrayList<>();

    public BatchSmsVariableParam(String phone, BatchSendSmsParam batchSendSmsParam) {
        this.phone = phone;
        this.batchSendSmsParam = batchSendSmsParam;
    }

    public BatchSmsVariableParam addValue(String key, String value) {
        values.add(new SmsVariableParam(key, value));
        // Passes the whole growing list on each add, not only the new pair.
        batchSendSmsParam.addBatchMap(phone, values);
        return this;
    }
}
