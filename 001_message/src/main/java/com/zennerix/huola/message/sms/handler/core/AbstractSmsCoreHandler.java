package com.zennerix.huola.message.sms.handler.core;

import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import com.zennerix.newidea.component.bo.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Classname AbstractSmsCoreHandler
 * <p>处理器公共service,阶段化处理短信各个环节流程,可以根据策略来做短信流程处理器管理</p>
 **/
public abstract class AbstractSmsCoreHandler {

    private static final Logger log = LoggerFactory.getLogger(AbstractSmsCoreHandler.class);


    /**
     * 公共校验入口方法
     *
     * @param smsSendContext 短信上下文参数数据
     * @param message        消息体
     * @return Message 消息体数据
     */
    public <T extends BaseSendSmsParam> Message coreValidation(T smsSendContext, Message message) {
        // Returning a non-success Message stops the chain; the returned Message is passed to the
        // next handler.
        return doHandler(smsSendContext, message);
    }

    /**
     * 获取过滤到的优先级
     *
     * @return 优先级排序
     */
    public int getFilterOrder() {
        // Public bridge so the chain service, outside this package and not a subclass, can sort by
        // the protected order.
        return getOrder();
    }


    /**
     * 处理器具体处理逻辑
     *
     * @param smsSendContext 短信锁需上下文数据
     * @param message        消息体
     * @return Message 消息体中间结果
     */
    protected abstract <T extends BaseSendSmsParam> Message doHandler(T smsSendContext, Message message);


    /**
     * 处理器在链路中的执行顺序，数值越小越先执行
     *
     * @return 优先级排序
     */
    protected abstract int getOrder();

}
