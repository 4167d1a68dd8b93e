/*
 * Holds who sent a push message: the sender's id, nickname and head image, built through the
 * Lombok builder or the public no-argument constructor with setters.
 */
package com.zennerix.huola.message.common.bo;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 消息发送者
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class PushMessageSender {
    private Long senderId;
    private String senderNickname;
    private String senderHeadImg;
}
