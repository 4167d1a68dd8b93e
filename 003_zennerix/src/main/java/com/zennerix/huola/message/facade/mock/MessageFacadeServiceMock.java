/*
 * Push-message fallback that sends nothing: it logs the whole request as JSON at error level,
 * noting that the remote call failed, then returns Message.build().
 */
package com.zennerix.huola.message.facade.mock;

import com.alibaba.fastjson.JSON;
import com.zennerix.foundation.message.facade.param.PushMessage;
import com.zennerix.huola.message.facade.MessageFacadeService;
import com.zennerix.newidea.component.bo.Message;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MessageFacadeServiceMock implements MessageFacadeService {

    @Override
    public Message sendPushMessage(PushMessage message) {
        log.error("调用远程服务失败，修改为mock实现，请求消息：{}", JSON.toJSONString(message));
        return Message.build();
    }
}
