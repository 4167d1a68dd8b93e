package com.zennerix.foundation.message.facade.param;

import com.zennerix.newidea.component.vo.BaseBean;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息载体
 */
@Data
@Builder
@EqualsAndHashCode(callSuper = true)
public class PushMessagePayload extends BaseBean {
}
