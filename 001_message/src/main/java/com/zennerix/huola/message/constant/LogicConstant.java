/*
 * Holds shared business constants, including a class-to-order lookup. The map starts empty, so
 * getOrder returns 0 for any class with no entry.
 */
package com.zennerix.huola.message.constant;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * 业务配置
 *
 */
public class LogicConstant {

    /**
     * 短信发送过滤chain
     */
    public final static String SMS_FILTER = "SMS_FILTER";
    private static Map<Class<?>,Integer> orderMap;

    public static int LAST_VISIT_RECORD_SHARDING_NUM = 1024;


    /**
     * Any class not registered in orderMap gets order 0.
     */
    public static Integer getOrder(Class<?> klass){
        return orderMap.getOrDefault(klass,0);
    }

    static {
        orderMap = Maps.newHashMap();
    }
}
