/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.uuid;

import cn.hutool.core.lang.Snowflake;
import cn.hutool.core.util.IdUtil;

import org.springframework.stereotype.Component;

/**
 * Unique, increasing long ids (hutool's Snowflake).
 */
@Component
public class SequenceCreater {

    private final Snowflake snowflake = IdUtil.getSnowflake();

    public long nextLongId() {
        return snowflake.nextId();
    }
}
