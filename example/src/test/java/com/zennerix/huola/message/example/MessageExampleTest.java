/*
 * Checks that connect still returns a usable facade when no provider listens: the answers come
 * from the mock, which gives success for sendSms and null for both lookups.
 */
package com.zennerix.huola.message.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.zennerix.huola.message.facade.MessageSmsFacadeService;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class MessageExampleTest {

    @Test
    void withTheServiceDownTheConsumerGetsTheMockAnswers() throws Exception {
        int freePort;
        // Port 0 asks the system for a free port, and closing the socket leaves nothing listening
        // on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        MessageSmsFacadeService service = MessageExample.connect("dubbo://127.0.0.1:" + freePort);

        assertThat(service.sendSms(new SingleSendSmsParam()).isSuccess()).isTrue();
        assertThat(service.getPhone("gain-eggs", "tok-demo-0001")).isNull();
        assertThat(service.getVerifyCode("gain-eggs", "13911112222")).isNull();
    }
}
