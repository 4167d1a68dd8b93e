/*
 * Builds and caches one SMS client per access key, pointed at the Aliyun SMS endpoint.
 */
package com.zennerix.huola.message.sms.handler.send.aliyun.utils;

import com.aliyun.dysmsapi20170525.Client;
import com.aliyun.teaopenapi.models.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * aliyun client 工具类
 *
 */
public final class AliClientUtil {

    private static final Logger log = LoggerFactory.getLogger(AliClientUtil.class);

    public static final String SUCCESS_CODE = "OK";

    /**
     * Keyed by access key alone, so the secret given on later calls for an already cached key is
     * not used.
     */
    private static Map<String, Client> clientMap = Collections.synchronizedMap(new HashMap<>());

    public static Client getClient(String accessKey, String accessKeySecret) {

        // If construction fails, nothing is cached, the error is logged and null is returned. The
        // next call for that key tries again.
        if (clientMap.get(accessKey) == null) {
            Config config = new Config().setAccessKeyId(accessKey).setAccessKeySecret(accessKeySecret);
            // 访问的域名
            config.endpoint = "dysmsapi.aliyuncs.com";
            try {
                Client client = new Client(config);
                clientMap.put(accessKey, client);
            } catch (Exception e) {
                log.error("初始化阿里云短信功能失败", e);
            }
        }
        return clientMap.get(accessKey);
    }


    private AliClientUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
