/*
 * Checks the caller's srcApp and template name against CommonSmsConfig and builds the SmsContext
 * that the later handlers read; it runs first in the chain (order 0). It finds the template by
 * scanning the configured srcApp entries, then looks up that template's platform in the
 * platform-to-config map. If any piece is missing it returns a new failed Message with a reason,
 * which stops the chain. Otherwise it stores the context in the incoming message under
 * SmsCommonConstant.RESULT_DTO and returns that same message.
 */
package com.zennerix.huola.message.sms.handler.core.impl;

import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.constant.SmsCommonConstant;
import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import com.zennerix.huola.message.sms.bo.SmsContext;
import com.zennerix.huola.message.sms.handler.core.AbstractSmsCoreHandler;
import com.zennerix.newidea.component.bo.Message;
import com.zennerix.newidea.component.tools.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * @Classname BeforeValidationCore
 * <h1>短信调用方数据校验</h1>
 **/
@Component
public class BeforeValidationCore extends AbstractSmsCoreHandler {

    @Resource
    private CommonSmsConfig commonSmsConfig;

    @Override
    protected <T extends BaseSendSmsParam> Message doHandler(T param, Message message) {
        String srcApp = param.getSrcApp();
        String template = param.getTemplate();
        // 调用方及短信模板名称不能为空
        if (StringUtils.isBlank(srcApp) || StringUtils.isBlank(template)) {
            return Message.build(Boolean.FALSE).setMessage("srcApp或template不能为空");
        }
        CommonSmsConfig.TemplateInfoDTO templateInfo = getTemplate(srcApp, template);
        //校验调用方及模板名称是否有对应的发送信息
        if (null == templateInfo) {
            // A null here means no srcApp entry carried this template key. The failure message is
            // returned in place of the incoming one, so the step service stops at this handler.
            return Message.build(Boolean.FALSE).setMessage("未找到此模板，请在common-sms-biz.properties配置服务的短信模板");
        }
        //获取平台配置信息
        CommonSmsConfig.SmsPlatformConfig smsPlatformConfig = getPlatformInfo(templateInfo.getPlatform());
        if (Objects.isNull(smsPlatformConfig)) {
            return Message.build(Boolean.FALSE).setMessage("平台未配置，请在common-sms-biz.properties配置");
        }
        //组装处理器校验的数据上下文
        SmsContext<BaseSendSmsParam> smsContext = SmsContext.builder().build();
        // Later handlers cast the RESULT_DTO param to SmsContext and read these fields, so
        // anything they need must be set here. The limit and batch flags are copied from the
        // request.
        smsContext.setTemplateInfoDTO(templateInfo);
        smsContext.setSmsPlatformConfig(smsPlatformConfig);
        smsContext.setLimit(param.getLimit());
        smsContext.setBatchSms(param.getBatchSms());
        smsContext.setOriginParam(param);
        smsContext.setOriginTemplateValue(templateInfo.getValue());
        smsContext.setRequestIp(param.getRequestIp());
        message.addParam(SmsCommonConstant.RESULT_DTO, smsContext);
        return message;
    }

    /**
     * 获取短信模板
     *
     * @param srcApp   srcApp
     * @param template template
     * @return CommonSmsConfig.TemplateInfoDTO
     */
    private CommonSmsConfig.TemplateInfoDTO getTemplate(String srcApp, String template) {
        // Entries are checked in list order, and the first one with an equal srcApp and an equal
        // template key wins. An entry with the right srcApp but another key is skipped, so one
        // srcApp can appear in several entries, each carrying one template. Returns null when
        // nothing matches.
        CommonSmsConfig.TemplateInfoDTO templateInfo = null;
        List<CommonSmsConfig.SrcAppTemplateInfoDTO> srcAppTemplateInfoDTO = commonSmsConfig.getSrcAppTemplate();
        for (CommonSmsConfig.SrcAppTemplateInfoDTO appTemplateInfoDTO : srcAppTemplateInfoDTO) {
            if (!Objects.equals(appTemplateInfoDTO.getSrcApp(), srcApp)) {
                continue;
            }
            CommonSmsConfig.TemplateIdInfoDTO templateIdInfoDTO = appTemplateInfoDTO.getTemplateId();
            if (Objects.equals(templateIdInfoDTO.getKey(), template)) {
                templateInfo = templateIdInfoDTO.getTemplateInfo();
                break;
            }
        }
        return templateInfo;
    }

    /**
     * 获取平台配置信息
     *
     * @param platform platform
     * @return CommonSmsConfig.SmsPlatformConfig
     */
    private CommonSmsConfig.SmsPlatformConfig getPlatformInfo(String platform) {
        Map<String, CommonSmsConfig.SmsPlatformConfig> platformToConfig = commonSmsConfig.getPlatformToConfig();
        // Returns null when the platform name has no entry, and doHandler turns that into a
        // failure.
        return platformToConfig.get(platform);
    }

    @Override
    protected int getOrder() {
        // Order 0 makes this the first handler, so the context exists before the limit and
        // conversion handlers read it.
        return 0;
    }
}
