/*
 * Fills Huaxin SMS templates from a variable map and parses Huaxin's XML replies into beans with
 * JAXB. URL and SUCCESS are the endpoint and status value that the Huaxin strategy compares
 * against.
 */
package com.zennerix.huola.message.sms.handler.send.huaxin.utils;

import com.zennerix.huola.message.sms.utils.TemplateUtisl;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 华信短信工具类
 */
public final class HuaxinUtils {

    private static final Logger log = LoggerFactory.getLogger(HuaxinUtils.class);

    public static final String URL = "https://dx.ipyy.net/sms.aspx";

    // 华信短信返回状态
    public static final String SUCCESS = "Success";

    /**
     * 设置短信内容
     * @param templateContent
     * @param variableMap
     * @return
     */
    public static String setSmsContent(String templateContent, Map<String, String> variableMap) {
        // The placeholder names come from TemplateUtisl.getArgsValue, and each is then replaced
        // everywhere it appears.
        List<String> argsValues = TemplateUtisl.getArgsValue(templateContent);
        String templateValue = templateContent;
        for (String argsValue : argsValues) {
            // Each ${name} is replaced with its map value. With code=1234, "${code}" becomes
            // "1234". A key missing from the map throws. A "$" or "\" in a value is kept as is.
            templateValue = templateValue.replaceAll("\\$\\{" + argsValue + "\\}", Matcher.quoteReplacement(variableMap.get(argsValue)));
        }
        return templateValue;
    }

    /**
     * Builds a one-entry map and prints the filled sample text, with "1234" in place of ${code}.
     */
    public static void main(String[] args) {
        Map<String, String> variableMap = new HashMap<>();
        variableMap.put("code", "1234");
        String s = setSmsContent("短信验证码为：${code}。如非本人操作，请忽略本短信。", variableMap);
        System.out.println("s = " + s);
    }

    /**
     * Returns null instead of throwing on JAXB or stream errors, so callers must null-check. The
     * cast to T is unchecked, so a wrong target type fails at the caller.
     */
    public static <T> T xmlToBean(String xmlStr,Class<?> clazz){
        try {
            // A new JAXBContext is created on every call.
            JAXBContext context = JAXBContext.newInstance(clazz);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            StringReader sr = new StringReader(xmlStr);
            // 禁用DTD和外部实体
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            // Unmarshalling goes through this StAX reader rather than the raw StringReader, so the
            // DTD and entity settings above apply.
            XMLStreamReader xsr = xif.createXMLStreamReader(sr);
            return (T) unmarshaller.unmarshal(xsr);
        } catch (JAXBException | XMLStreamException e) {
            // The raw reply is logged before null is returned.
            log.error("华信短信返回解析失败：{}", xmlStr);
        }
        return null;
    }

    private HuaxinUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
