/*
 * Boots the message service with Spring Boot, scanning beans under every com.zennerix package,
 * exporting Dubbo services, and registering the MyBatis mappers found in
 * com.zennerix.huola.message.domain, such as MsgSmsMapper.
 */
package com.zennerix.huola.message;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * The message service: a Dubbo provider of MessageSmsFacadeService.
 */
@SpringBootApplication(scanBasePackages = "com.zennerix")
@EnableDubbo
@MapperScan("com.zennerix.huola.message.domain")
public class MessageApplication {

    public static void main(String[] args) {
        SpringApplication.run(MessageApplication.class, args);
    }
}
