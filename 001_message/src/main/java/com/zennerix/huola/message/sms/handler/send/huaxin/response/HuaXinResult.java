/*
 * JAXB binding of the Huaxin XML reply. Fields bind directly, and only the returnstatus element
 * under the returnsms root is mapped, into status.
 */
package com.zennerix.huola.message.sms.handler.send.huaxin.response;

import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 华信短信返回（XML），returnstatus为Success表示成功
 */
@Data
@XmlRootElement(name = "returnsms")
@XmlAccessorType(XmlAccessType.FIELD)
public class HuaXinResult {
    @XmlElement(name = "returnstatus")
    private String status;
}
