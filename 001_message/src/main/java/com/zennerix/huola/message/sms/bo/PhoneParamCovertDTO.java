/*
 * Builder-made pair of one phone and its template variable values, keyed by variable name.
 */
package com.zennerix.huola.message.sms.bo;

import lombok.Builder;
import lombok.Data;

import java.util.Map;

/**
 * 一个手机号及其模板变量
 */
@Data
@Builder
public class PhoneParamCovertDTO {
    private String phone;
    private Map<String, String> param;
}
