/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.redis;

import org.springframework.stereotype.Component;

/**
 * Sorted-set adapter: injected by the service, none of its operations is called.
 */
@Component
public class RedisZSetAdapter {
}
