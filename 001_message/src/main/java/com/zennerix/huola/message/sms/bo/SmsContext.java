/*
 * Carries one send through the handling chain. It holds the resolved template and platform
 * account, whether limits apply, whether the send is a batch, the request IP and the recipients
 * with their variables. The type parameter T keeps the caller's concrete BaseSendSmsParam
 * subclass, such as SingleSendSmsParam, as originParam, so handlers can read it without casting.
 */
package com.zennerix.huola.message.sms.bo;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 短信处理链路的上下文，由BeforeValidationCore创建
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SmsContext<T extends BaseSendSmsParam> {
    private CommonSmsConfig.TemplateInfoDTO templateInfoDTO;
    private CommonSmsConfig.SmsPlatformConfig smsPlatformConfig;
    private Boolean limit;
    private Boolean batchSms;
    private T originParam;
    private String originTemplateValue;
    private String requestIp;
    /**
     * 单条发送的手机号及变量
     */
    private PhoneParamCovertDTO phoneParamCovertDTO;
    /**
     * 批量发送的手机号及变量
     */
    private List<PhoneParamCovertDTO> phoneParamCovertList;
}
