package com.zennerix.huola.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zennerix.huola.message.domain.sms.MsgSmsMapper;
import com.zennerix.huola.message.entity.sms.MsgSmsEntity;
import com.zennerix.huola.message.facade.MessageSmsFacadeService;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.core.task.TaskDecorator;

/**
 * The whole service as MessageApplication joins it, on MariaDB, Redis and the SMS stand-in that
 * stubs/start.sh brings up. Sends run asynchronously, so results are awaited.
 */
@SpringBootTest(properties = "dubbo.protocol.port=-1")
@Import(ServiceTestSupport.SendCounter.class)
abstract class ServiceTestSupport {

    static final String SRC_APP = "gain-eggs";

    private static final Path OUTBOX = Paths.get("../stubs/sms-gateway/run/outbox.jsonl");

    @Resource
    MessageSmsFacadeService facade;

    @Resource
    MsgSmsMapper msgSmsMapper;

    @Resource
    private SendCounter sendCounter;

    static String newPhone() {
        return "139" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }

    static SingleSendSmsParam single(String template, String phone, String... keyValues) {
        SingleSendSmsParam param = new SingleSendSmsParam();
        param.setSrcApp(SRC_APP);
        param.setTemplate(template);
        param.setPhone(phone);
        for (int i = 0; i < keyValues.length; i += 2) {
            param.addValue(keyValues[i], keyValues[i + 1]);
        }
        return param;
    }

    /**
     * The msg_sms rows of single sends to the phone, once there are at least count of them.
     */
    List<MsgSmsEntity> awaitRows(String phone, int count) {
        return await(() -> msgSmsMapper.selectList(new LambdaQueryWrapper<MsgSmsEntity>().eq(MsgSmsEntity::getReceiveNo, phone)), count);
    }

    /**
     * What the stand-in received for the phone, once there are at least count lines.
     */
    static List<JSONObject> awaitOutbox(String phone, int count) {
        return await(() -> readOutbox().stream().filter(line -> phone.equals(line.getString("phone"))).collect(Collectors.toList()), count);
    }

    private static List<JSONObject> readOutbox() {
        try {
            return Files.exists(OUTBOX) ? Files.readAllLines(OUTBOX, StandardCharsets.UTF_8).stream()
                    .map(JSON::parseObject).collect(Collectors.toList()) : Collections.emptyList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits until the sends queued so far have run, counters included.
     */
    void awaitSendsDone() {
        awaitTrue(() -> sendCounter.done.get() == sendCounter.queued.get());
    }

    static <T> List<T> await(Supplier<List<T>> read, int count) {
        awaitTrue(() -> read.get().size() >= count);
        return read.get();
    }

    private static void awaitTrue(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Counts the sends queued on the service's task executor and those that have run. An idle
     * pool is no such sign: a queued send is neither active nor in the queue until its worker
     * starts it.
     */
    static class SendCounter implements TaskDecorator {
        private final AtomicLong queued = new AtomicLong();
        private final AtomicLong done = new AtomicLong();

        @Override
        public Runnable decorate(Runnable send) {
            queued.incrementAndGet();
            return () -> {
                try {
                    send.run();
                } finally {
                    done.incrementAndGet();
                }
            };
        }
    }
}
