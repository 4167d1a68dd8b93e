/*
 * SubMail send request: appId, signature and project, plus one MultiSmsParam for a single send and
 * a nested list of MultiSmsParam for batches.
 */
package com.zennerix.huola.message.sms.bo;

import com.zennerix.huola.message.sms.handler.send.submail.request.MultiSmsParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 赛邮短信请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SubMailSmsContentRequest extends SmsBaseContentRequest {
    private String appId;
    private String signature;
    private String project;
    private MultiSmsParam multiSmsParam;
    private List<List<MultiSmsParam>> multiSmsParamList;
}
