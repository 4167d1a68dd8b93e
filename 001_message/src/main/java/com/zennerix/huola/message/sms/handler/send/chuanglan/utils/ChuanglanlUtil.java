/*
 * Holds the Chuanglan SMS endpoint and response constants and rewrites a template's placeholders.
 * setTemplate swaps each placeholder named by TemplateUtisl.getArgsValue for the literal "{s}".
 */
package com.zennerix.huola.message.sms.handler.send.chuanglan.utils;

import com.zennerix.huola.message.sms.utils.TemplateUtisl;

import java.util.List;

/**
 * @Description 创蓝短信工具类
 */
public final class ChuanglanlUtil {

    /**
     * 单次请求-变量短信发送
     */
    public static final String SINGLE_VARIABLE_REQUEST_URL = "http://smssh1.253.com/msg/variable/json";

    /**
     * 返回码
     */
    public static final String SUCCESS = "0";

    /**
     * 是否需要状态报告（状态报告为发送状态的返回）
     */
    public static String REPORT = "true";

    /**
     * 将huola的自定义变量格式${}改为{s}
     *
     * @param originTemplate
     * @return
     */
    public static String setTemplate(String originTemplate) {
        List<String> argsValues = TemplateUtisl.getArgsValue(originTemplate);
        String templateValue = originTemplate;
        for (String argsValue : argsValues) {
            // The replacement's escaped braces yield the literal "{s}". If getArgsValue gives
            // "code" and "name" for "Hi ${name}, code ${code}", the result is "Hi {s}, code {s}".
            templateValue = templateValue.replaceAll("\\$\\{" + argsValue + "\\}", "\\{s" + "\\}");
        }
        return templateValue;
    }

    /**
     * Throws even if reached through reflection.
     */
    private ChuanglanlUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
