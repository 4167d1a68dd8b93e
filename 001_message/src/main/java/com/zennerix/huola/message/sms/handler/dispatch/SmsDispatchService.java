/*
 * Contract for sending an SMS context and getting back a Message.
 */
package com.zennerix.huola.message.sms.handler.dispatch;

import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.newidea.component.bo.Message;

public interface SmsDispatchService {

    Message smsDispatch(SmsContext smsContext);
}
