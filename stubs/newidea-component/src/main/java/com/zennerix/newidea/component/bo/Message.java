/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of an operation: a success flag, the messages set on it and named parameters.
 */
public class Message implements Serializable {

    private boolean success;

    private final List<String> messages = new ArrayList<>();

    private final Map<String, Object> params = new HashMap<>();

    public static Message build() {
        return build(true);
    }

    public static Message build(boolean success) {
        Message message = new Message();
        message.success = success;
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public Message setMessage(String message) {
        messages.add(message);
        return this;
    }

    public String getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public Message addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object getParam(String key) {
        return params.get(key);
    }
}
