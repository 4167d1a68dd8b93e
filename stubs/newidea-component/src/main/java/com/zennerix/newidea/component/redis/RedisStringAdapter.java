/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.redis;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis string values over Spring Data Redis. Objects are kept as JSON text, counters as numbers.
 */
@Component
public class RedisStringAdapter {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    public void set(KeyGenerator key, Object value) {
        try {
            stringRedisTemplate.opsForValue().set(key.getKey(), MAPPER.writeValueAsString(value));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <T> T get(KeyGenerator key, Class<T> clazz) {
        return read(key, MAPPER.getTypeFactory().constructType(clazz));
    }

    public <T> T get(KeyGenerator key, TypeReference<T> typeReference) {
        return read(key, MAPPER.getTypeFactory().constructType(typeReference));
    }

    private <T> T read(KeyGenerator key, JavaType type) {
        String text = stringRedisTemplate.opsForValue().get(key.getKey());
        if (text == null) {
            return null;
        }
        try {
            return MAPPER.readValue(text, type);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Long getLong(KeyGenerator key) {
        String text = stringRedisTemplate.opsForValue().get(key.getKey());
        return text == null ? 0L : Long.parseLong(text);
    }

    public Long increment(KeyGenerator key, long delta) {
        return stringRedisTemplate.opsForValue().increment(key.getKey(), delta);
    }

    public void expire(KeyGenerator key, long seconds) {
        stringRedisTemplate.expire(key.getKey(), seconds, TimeUnit.SECONDS);
    }

    public void remove(KeyGenerator key) {
        stringRedisTemplate.delete(key.getKey());
    }
}
