/*
 * Checks the rate limits end to end through the facade. A phone's fourth send within the window is
 * refused unless the caller turns limits off. A platform that skips limits is not counted.
 * SlideWindow lets exactly one of two racing callers through per key. An IP's eleventh send in a
 * day is refused. Fresh phones, IPs and keys keep counts from earlier runs out of each test.
 */
package com.zennerix.huola.message;

import static org.assertj.core.api.Assertions.assertThat;

import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.huola.message.sms.utils.SlideWindow;
import com.zennerix.newidea.component.bo.Message;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * The sample settings: 3 sends to a phone within 10 minutes, 10 sends a day from an IP, and
 * CHUANGLAN not limited.
 */
class SmsLimitTest extends ServiceTestSupport {

    /**
     * Refusal message the facade returns when a limit is hit; both the phone test and the IP test
     * compare it exactly.
     */
    private static final String REFUSED = "发送短信次数限制，请稍后重试";

    @Test
    void phonePastItsCountIsRefusedUnlessLimitIsOff() {
        String phone = newPhone();
        for (int i = 1; i <= 3; i++) {
            assertThat(facade.sendSms(single("gain-eggs-verifyCode", phone, "code", "4821")).isSuccess()).isTrue();
            awaitSendsDone();
        }
        Message refused = facade.sendSms(single("gain-eggs-verifyCode", phone, "code", "4821"));
        assertThat(refused.isSuccess()).isFalse();
        assertThat(refused.getLastMessage()).isEqualTo(REFUSED);

        SingleSendSmsParam unlimited = single("gain-eggs-verifyCode", phone, "code", "4821");
        // The refused call leaves no row, so this unlimited send makes the fourth row, and all
        // four rows have status 1.
        unlimited.setLimit(false);
        assertThat(facade.sendSms(unlimited).isSuccess()).isTrue();
        assertThat(awaitRows(phone, 4)).extracting("status").containsOnly(1);
    }

    @Test
    void platformThatSkipsLimitsIsNotCounted() {
        String phone = newPhone();
        // Four sends exceed the phone limit of three, yet all of them succeed and are logged,
        // because CHUANGLAN skips limits.
        for (int i = 1; i <= 4; i++) {
            assertThat(facade.sendSms(single("chuanglan-marketing", phone, "nickname", "小明", "prize", "金蛋")).isSuccess()).isTrue();
            awaitSendsDone();
        }
        assertThat(awaitRows(phone, 4)).hasSize(4);
    }

    @Test
    void slideWindowPassesOneCallPerKeyWhenTwoThreadsAskAtOnce() throws InterruptedException {
        int keys = 20_000;
        String prefix = "slide-" + ThreadLocalRandom.current().nextInt() + "-";
        AtomicInteger arrived = new AtomicInteger();
        AtomicInteger passed = new AtomicInteger();
        // Each thread bumps arrived and spins until it reaches 2*(k+1), so both threads call
        // isPass for key k together; at k=0, for example, each thread waits for arrived to reach
        // 2.
        Runnable caller = () -> {
            for (int k = 0; k < keys; k++) {
                arrived.incrementAndGet();
                while (arrived.get() < 2 * (k + 1)) {
                    Thread.onSpinWait();
                }
                // The window is 60 seconds with one call allowed per key, so exactly one racer
                // passes for each key, giving keys passes in total.
                if (SlideWindow.isPass(prefix + k, 60L, 1)) {
                    passed.incrementAndGet();
                }
            }
        };
        Thread first = new Thread(caller);
        Thread second = new Thread(caller);
        first.start();
        second.start();
        first.join();
        second.join();
        assertThat(passed).hasValue(keys);
    }

    @Test
    void ipPastItsDailyCountIsRefused() {
        String ip = "10.77." + ThreadLocalRandom.current().nextInt(256) + "." + ThreadLocalRandom.current().nextInt(256);
        // The loop runs for i=0..10. The first ten sends go to new phones, so the phone limit
        // never trips, and they use up the daily IP allowance of ten; the eleventh is refused.
        for (int i = 0; i <= 10; i++) {
            String phone = newPhone();
            SingleSendSmsParam param = single("huaxin-verifyCode", phone, "code", "4821");
            param.setRequestIp(ip);
            Message message = facade.sendSms(param);
            if (i < 10) {
                assertThat(message.isSuccess()).isTrue();
                awaitSendsDone();
            } else {
                assertThat(message.isSuccess()).isFalse();
                assertThat(message.getLastMessage()).isEqualTo(REFUSED);
            }
        }
    }
}
