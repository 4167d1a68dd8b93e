/*
 * MyBatis-Plus mapper giving CRUD and wrapper queries over msg_sms through MsgSmsEntity.
 */
package com.zennerix.huola.message.domain.sms;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.huola.message.entity.sms.MsgSmsEntity;

public interface MsgSmsMapper extends BaseMapper<MsgSmsEntity> {
}
