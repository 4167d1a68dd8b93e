/*
 * Pins two rules of shared types. MessageTypeEnum.isInteraction matches names exactly, so
 * lowercase or null gives false. A SendSmsResult built without arguments has a null state until
 * one is given.
 */
package com.zennerix.huola.message.common;

import static org.assertj.core.api.Assertions.assertThat;

import com.zennerix.huola.message.common.bo.SendSmsResult;
import com.zennerix.huola.message.common.constant.MessageTypeEnum;

import org.junit.jupiter.api.Test;

class SharedConstantRulesTest {

    @Test
    void interactionTypesAreTheUserActionsByExactName() {
        assertThat(MessageTypeEnum.isInteraction("COMMENT")).isTrue();
        assertThat(MessageTypeEnum.isInteraction("AT_ME")).isTrue();
        assertThat(MessageTypeEnum.isInteraction("SYSTEM")).isFalse();
        assertThat(MessageTypeEnum.isInteraction("comment")).isFalse();
        assertThat(MessageTypeEnum.isInteraction(null)).isFalse();
        // AT_ME counts as an interaction by name, yet it is absent from the list that
        // getInteractionType returns.
        assertThat(MessageTypeEnum.getInteractionType()).doesNotContain(MessageTypeEnum.AT_ME);
    }

    @Test
    void emptySendResultHasNoStateYet() {
        assertThat(SendSmsResult.build().getState()).isNull();
        SendSmsResult failed = SendSmsResult.build(false, "refused");
        assertThat(failed.getState()).isFalse();
        assertThat(failed.getMsg()).isEqualTo("refused");
    }
}
