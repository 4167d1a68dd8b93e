/*
 * Message categories for the gain-eggs app, each with a display label and an icon address; SINGLE
 * has an empty icon.
 */
package com.zennerix.huola.message.facade.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum GrainEggCategoryEnum {

    SYSTEM_MESSAGE("系统消息", "https://m.app.example/gain-eggs/icon/system.png"),
    ACTIVITY_MESSAGE("活动通知", "https://m.app.example/gain-eggs/icon/activity.png"),
    FARM_MESSAGE("农场通知", "https://m.app.example/gain-eggs/icon/farm.png"),
    SINGLE("指向性消息，不归类", "");

    private final String label;
    private final String icon;

    /**
     * Needs the exact constant name, so "FARM_MESSAGE" matches but "farm_message" or null gives
     * null rather than an exception.
     */
    public static GrainEggCategoryEnum getByName(String name) {
        for (GrainEggCategoryEnum value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
