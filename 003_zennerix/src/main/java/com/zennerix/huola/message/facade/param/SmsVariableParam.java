/*
 * Serializable key/value pair for one SMS template variable; Lombok generates its accessors and
 * both constructors.
 */
package com.zennerix.huola.message.facade.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 短信模板变量
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SmsVariableParam implements Serializable {
    private String key;
    private String value;
}
