/*
 * One SubMail recipient: to holds the phone and vars the template values by name.
 */
package com.zennerix.huola.message.sms.handler.send.submail.request;

import java.util.Map;

import lombok.Data;

/**
 * 赛邮短信的一个收件人及其变量
 */
@Data
public class MultiSmsParam {
    private String to;
    private Map<String, String> vars;
}
