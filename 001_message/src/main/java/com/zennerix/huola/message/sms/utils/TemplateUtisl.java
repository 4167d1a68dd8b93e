/*
 * Extracts the ${name} placeholder names of an SMS template in order of appearance; a static
 * helper that cannot be instantiated.
 */
package com.zennerix.huola.message.sms.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信模板工具类
 */
public final class TemplateUtisl {

    /**
     * Group 1 takes everything up to the first closing brace, so "${a}x${b}" yields [a, b], and
     * "${}" matches nothing.
     */
    private static final Pattern ARG_PATTERN = Pattern.compile("\\$\\{([^}]+)}");

    /**
     * 模板中${name}变量的名称，按出现顺序
     */
    public static List<String> getArgsValue(String template) {
        List<String> argsValues = new ArrayList<>();
        Matcher matcher = ARG_PATTERN.matcher(template);
        while (matcher.find()) {
            // Repeats are kept, so "${a}${a}" yields [a, a].
            argsValues.add(matcher.group(1));
        }
        return argsValues;
    }

    private TemplateUtisl() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
