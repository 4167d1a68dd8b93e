package com.zennerix.huola.message.sms.handler.core;

import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import com.zennerix.newidea.component.bo.Message;

/**
 * @Classname SmsCoreService
 * <h1>短信流程handler链路处理入口</h1>
 **/
public interface SmsCoreService {

    <T extends BaseSendSmsParam> Message coreValidation(T smsSendContext);

}
