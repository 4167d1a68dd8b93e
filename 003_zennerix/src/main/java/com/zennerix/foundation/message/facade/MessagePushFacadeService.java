package com.zennerix.foundation.message.facade;

import com.zennerix.foundation.message.facade.param.PushMessage;

/**
 * 消息推送服务接口
 */
public interface MessagePushFacadeService {

    /**
     * 进行消息推送
     *
     * @param message 消息
     */
    void push(PushMessage message);

}
