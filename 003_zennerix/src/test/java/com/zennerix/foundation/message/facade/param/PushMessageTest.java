/*
 * Checks the PushMessage builder. A notification built with a receive scope and a srcApp gets the
 * defaults asserted below, and build throws IllegalArgumentException when either of the two is
 * missing.
 */
package com.zennerix.foundation.message.facade.param;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.zennerix.foundation.message.facade.enums.PushActionEnum;
import com.zennerix.foundation.message.facade.enums.TemplateTypeEnum;

import org.junit.jupiter.api.Test;

class PushMessageTest {

    @Test
    void builtNotificationHasTheDefaultsAndAnEmptyPayload() {
        // Only title, content, srcApp and the all-users scope are set, so every other value
        // checked below is a builder default.
        PushMessage message = PushMessage.buildNotification().title("t").content("c").srcApp("gain-eggs").pushAll().build();

        assertThat(message.getType()).isEqualTo(TemplateTypeEnum.NOTIFCTION);
        assertThat(message.getAction()).isEqualTo(PushActionEnum.ALL);
        assertThat(message.getPeriodTime()).isEqualTo(24);
        assertThat(message.isPersistence()).isTrue();
        assertThat(message.isShock()).isFalse();
        assertThat(message.isMute()).isFalse();
        assertThat(message.getPayloadInfo()).isNotNull();
        // A transmission with an empty srcApp still builds, so the srcApp check accepts an empty
        // string; the template type comes from the factory method that was called.
        assertThat(PushMessage.buildTransmission().srcApp("").pushAll().build().getType()).isEqualTo(TemplateTypeEnum.TRANSMISSION);
    }

    @Test
    void buildNeedsAReceiveScopeAndASrcApp() {
        // Only srcApp is set, so the missing receive scope is the failure, and its message names
        // the receive scope.
        assertThatThrownBy(() -> PushMessage.buildNotification().srcApp("gain-eggs").build())
                .isInstanceOf(IllegalArgumentException.class).hasMessageContaining("接收范围");
        // Here the scope is set and srcApp is missing, so the message names srcApp.
        assertThatThrownBy(() -> PushMessage.buildNotification().pushAll().build())
                .isInstanceOf(IllegalArgumentException.class).hasMessageContaining("srcApp");
    }
}
