/*
 * Persists an SMS log record by passing the entity directly to MsgSmsMapper.insert. The mapper is
 * supplied through the constructor.
 */
package com.zennerix.huola.message.service.impl;

import com.zennerix.huola.message.domain.sms.MsgSmsMapper;
import com.zennerix.huola.message.entity.sms.MsgSmsEntity;
import com.zennerix.huola.message.service.SmsLogService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SmsLogServiceImpl implements SmsLogService {
    private static final Logger log = LoggerFactory.getLogger(SmsLogServiceImpl.class);
    private final MsgSmsMapper msgSmsMapper;
    @Override
    public void insertSmsLog(MsgSmsEntity smsEntity) {
        // Any exception from the mapper propagates to the caller, and the entity is not checked
        // before the insert.
        msgSmsMapper.insert(smsEntity);
    }

    public SmsLogServiceImpl(MsgSmsMapper msgSmsMapper) {
        this.msgSmsMapper = msgSmsMapper;
    }
}
