/*
 * SubMail reply; status is the only field mapped from it.
 */
package com.zennerix.huola.message.sms.handler.send.submail.response;

import lombok.Data;

/**
 * 赛邮短信返回，status为success表示成功
 */
@Data
public class SubMailResponse {
    private String status;
}
