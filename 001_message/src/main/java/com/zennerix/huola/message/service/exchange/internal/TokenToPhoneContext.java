/*
 * Carries one token-to-phone request: the client token, the platform name that picks the handler,
 * the source app and that app's platform config.
 */
package com.zennerix.huola.message.service.exchange.internal;

import com.zennerix.huola.message.config.CommonSmsConfig;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class TokenToPhoneContext {
    private String token;
    private String platform;
    private String srcApp;
    private CommonSmsConfig.OneKeyLoginPlatformConfig oneKeyLoginPlatformConfig;
}
