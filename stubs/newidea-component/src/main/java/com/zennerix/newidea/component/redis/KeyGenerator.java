/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.redis;

/**
 * Builds a Redis key from parts. appendKey changes this generator, so shared prefixes are copied
 * first.
 */
public interface KeyGenerator {

    KeyGenerator copy();

    KeyGenerator appendKey(Object part);

    String getKey();
}
