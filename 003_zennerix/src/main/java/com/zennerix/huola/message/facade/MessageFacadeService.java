package com.zennerix.huola.message.facade;

import com.zennerix.foundation.message.facade.param.PushMessage;
import com.zennerix.newidea.component.bo.Message;

/**
 * 消息服务远程接口
 */
public interface MessageFacadeService {
    /**
     * 发送推送消息
     *
     * @param pushMessage 推送实体
     * @return 操作结果
     */
    Message sendPushMessage(PushMessage pushMessage);
}
