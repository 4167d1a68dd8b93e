/*
 * Runs every AbstractSmsCoreHandler bean as an ordered chain for one SMS request. The constructor
 * sorts the injected handlers once by getFilterOrder. coreValidation then passes a single Message
 * through them in turn and returns at the first result that is not successful.
 */
package com.zennerix.huola.message.sms.handler.core.impl;

import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import com.zennerix.huola.message.sms.handler.core.AbstractSmsCoreHandler;
import com.zennerix.huola.message.sms.handler.core.SmsCoreService;
import com.zennerix.newidea.component.bo.Message;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Classname SmsStepServiceImpl 短信handler链路流程处理
 **/
@Service
public class SmsStepServiceImpl implements SmsCoreService {

	private static final Logger log = LoggerFactory.getLogger(SmsStepServiceImpl.class);

	private List<AbstractSmsCoreHandler> abstractSmsStepHandlers;

	/**
	 * Handlers are sorted in ascending order: for example, orders 0, 1 and 3 run validation, then
	 * the limit check, then content conversion. Handlers with equal order keep the injected list
	 * order because the stream sort is stable.
	 */
	@Autowired
	public SmsStepServiceImpl(List<AbstractSmsCoreHandler> abstractSmsStepHandlers) {
		// 按链路级别升序排序
		this.abstractSmsStepHandlers = abstractSmsStepHandlers.stream()
				.sorted(Comparator.comparing(AbstractSmsCoreHandler::getFilterOrder)).collect(Collectors.toList());

	}

	@Override
	public <T extends BaseSendSmsParam> Message coreValidation(T smsSendContext) {
		Message message = Message.build();
		for (AbstractSmsCoreHandler abstractSmsStepHandler : abstractSmsStepHandlers) {
			// 依次执行处理器，任一失败立即返回
			message = abstractSmsStepHandler.coreValidation(smsSendContext,message);
			// A failing handler returns a new Message carrying the reason, so it is returned as is
			// and later handlers never run for this request.
			if (!message.isSuccess()){
				return message;
			}
		}
		return message;
	}

}
