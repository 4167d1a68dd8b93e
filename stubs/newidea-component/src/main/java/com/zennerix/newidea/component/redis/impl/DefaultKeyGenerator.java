/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.redis.impl;

import com.zennerix.newidea.component.redis.KeyGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins the parts of a key with ':'.
 */
public class DefaultKeyGenerator implements KeyGenerator {

    private final List<String> parts;

    private DefaultKeyGenerator(List<String> parts) {
        this.parts = parts;
    }

    public static KeyGenerator build(String... parts) {
        return new DefaultKeyGenerator(new ArrayList<>(Arrays.asList(parts)));
    }

    @Override
    public KeyGenerator copy() {
        return new DefaultKeyGenerator(new ArrayList<>(parts));
    }

    @Override
    public KeyGenerator appendKey(Object part) {
        parts.add(String.valueOf(part));
        return this;
    }

    @Override
    public String getKey() {
        return String.join(":", parts);
    }

    @Override
    public String toString() {
        return getKey();
    }
}
