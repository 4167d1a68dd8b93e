/*
 * Builds immutable-by-convention push messages for the message facade: a notification or
 * transmission builder starts from fixed defaults, chained setters fill title, content, flags,
 * payload and source app, and build validates before returning. Lombok supplies getters, setters,
 * equals and hashCode, the latter including the BaseBean parent's fields. The receive range and
 * srcApp must be chosen before build, or it throws.
 */
package com.zennerix.foundation.message.facade.param;

import com.zennerix.foundation.message.facade.enums.PushActionEnum;
import com.zennerix.foundation.message.facade.enums.TemplateTypeEnum;
import com.zennerix.newidea.component.vo.BaseBean;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PushMessage extends BaseBean{

    private String title;

    private String content;

    private boolean mute;

    private TemplateTypeEnum type;

    private PushMessagePayload payloadInfo;

    private boolean persistence;

    private Integer periodTime;

    private boolean shock;

    private String srcApp;

    private PushActionEnum action;

    private Long[] receiveUserArray;

    /**
     * Private so callers start from buildNotification or buildTransmission, which fix the template
     * type that no builder setter can change afterwards.
     */
    private PushMessage() {}

    public static PushMessageBuilder buildNotification() {
        return new PushMessageBuilder(TemplateTypeEnum.NOTIFCTION);
    }

    public static PushMessageBuilder buildTransmission() {
        return new PushMessageBuilder(TemplateTypeEnum.TRANSMISSION);
    }

    /**
     * 消息构造实体类
     */
    public static class PushMessageBuilder {

        /**
         * One message object is filled in place and build returns that same instance, so calling
         * setters on the builder after build alters a message already handed out.
         */
        private PushMessage message;

        /**
         * Defaults for any builder: periodTime 24, no shock, not muted, persisted; title, content,
         * srcApp and action stay null until set.
         */
        PushMessageBuilder(TemplateTypeEnum type) {
            message = new PushMessage();
            message.type = type;
            message.periodTime = 24;
            message.shock = false;
            message.mute = false;
            message.persistence = true;
        }

        /**
         * 消息标题
         *
         * @param title 消息标题
         * @return 构造实体
         */
        public PushMessageBuilder title(String title) {
            message.title = title;
            return this;
        }

        /**
         * 消息内容
         *
         * @param content 消息内容
         * @return 构造实体
         */
        public PushMessageBuilder content(String content) {
            message.content = content;
            return this;
        }

        /**
         * 是否静音
         *
         * @param mute 是否静音
         * @return 构造实体
         */
        public PushMessageBuilder mute(boolean mute) {
            message.mute = mute;
            return this;
        }

        /**
         * 消息载体
         *
         * @param payloadInfo 消息载体
         * @return 构造实体
         */
        public PushMessageBuilder payloadInfo(PushMessagePayload payloadInfo) {
            message.payloadInfo = payloadInfo;
            return this;
        }

        /**
         * 是否需要持久化
         *
         * @param persistence 是否需要持久化
         * @return 构造实体
         */
        public PushMessageBuilder persistence(boolean persistence) {
            message.persistence = persistence;
            return this;
        }

        /**
         * 是否需要振动
         *
         * @param shock 是否需要振动
         * @return 构造实体
         */
        public PushMessageBuilder shock(boolean shock) {
            message.shock = shock;
            return this;
        }

        /**
         * 哪个应用的消息
         *
         * @param srcApp 哪个应用的消息
         * @return 构造实体
         */
        public PushMessageBuilder srcApp(String srcApp) {
            message.srcApp = srcApp;
            return this;
        }

        /**
         * 进行全量推送
         *
         * @return 构造实体
         */
        public PushMessageBuilder pushAll() {
            message.action = PushActionEnum.ALL;
            return this;
        }

        /**
         * 构造消息实现
         *
         * @return PushMessage
         */
        public PushMessage build() {
            // Checks run in this order: a missing payload is replaced by an empty default instead
            // of failing, then action and srcApp are required; e.g. a builder given srcApp but
            // never pushAll throws for the missing receive range.
            if (null == message.getPayloadInfo()) {
                message.payloadInfo = PushMessagePayload.builder().build();
            }
            if (null == message.action) {
                throw new IllegalArgumentException("请指定消息的接收范围，可调用pushAll、pushSingle、pushGroup方法来指定");
            }
            if (null == message.srcApp) {
                throw new IllegalArgumentException("请明确设置消息对应的srcApp");
            }
            return message;
        }
    }
}
