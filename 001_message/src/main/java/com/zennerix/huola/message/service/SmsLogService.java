/*
 * Contract for saving one SMS send record.
 */
package com.zennerix.huola.message.service;

import com.zennerix.huola.message.entity.sms.MsgSmsEntity;

public interface SmsLogService {
    void insertSmsLog(MsgSmsEntity msgSmsEntity);
}
