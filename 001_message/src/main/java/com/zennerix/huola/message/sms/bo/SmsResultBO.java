/*
 * Lombok value object describing an SMS send outcome: request and response strings, a status enum
 * and a relation id.
 */
package com.zennerix.huola.message.sms.bo;

import com.zennerix.huola.message.enums.SmsStatusEnum;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class SmsResultBO {

    private String request;

    private String response;

    private SmsStatusEnum status;

    private Long relationId;

    /**
     * Entries are themselves SmsResultBO, so results can nest.
     */
    private List<SmsResultBO> batchResult;
}
