/*
 * Defines message categories, some with a display title and icon address for message-center views.
 * INTERACTION, SHARE and INVITE use the no-argument constructor, so getTitle and getIcon return
 * null for them. Static helpers group the categories: fixed lists for the message center and the
 * top row, a name-based check for interaction types, and a set of interaction constants.
 */
package com.zennerix.huola.message.common.constant;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

/**
 * 消息分类
 */
public enum MessageTypeEnum {
        /**
         * 用户操作
         */
        INTERACTION,
        /**
         * 系统操作
         */
        SYSTEM("系统通知","https://static.example/localnews_prod/message/system.png"),
        /**
         * 分享好友
         */
        SHARE,
        /**
         * 作品评论
         */
        COMMENT("评论通知","https://static.example/localnews_prod/message/comment.png"),
        /**
         * 作品点赞
         */
        LIKE("点赞通知","https://static.example/localnews_prod/message/like.png"),
        INVITE,
        /**
         * 余额变动
         */
        BALANCE("余额变动","https://static.example/localnews_prod/message/balance.png"),

        /**
         * 今日热闻
         */
        NEWS("今日热闻","https://static.example/localnews_prod/message/news.png"),

        ADD_FUNS("新增粉丝","https://static.example/localnews_prod/material/icon_new_flower.png"),
        LIKE_AND_COMMENT("评论点赞","https://static.example/localnews_prod/material/icon_comment.png"),
        AT_ME("@我的","https://static.example/localnews_prod/material/icon_remind.png");
        ;



        private String title;
        private String icon;

        /**
         * Leaves title and icon null, so callers that display them must handle null.
         */
        private MessageTypeEnum(){}

        private MessageTypeEnum(String title,String icon){
            this.title=title;
            this.icon=icon;
        }

        public String getTitle() {
                return title;
        }

        public String getIcon() {
                return icon;
        }

        /**
         * Builds a new mutable list on each call, in the fixed order SYSTEM, NEWS, BALANCE, so a
         * caller can change its copy without affecting other callers.
         */
        public static List<MessageTypeEnum> getMessageCenterListType(){
                List<MessageTypeEnum> typeList= Lists.newArrayList();
                typeList.add(SYSTEM);
                typeList.add(NEWS);
                typeList.add(BALANCE);
                return typeList;
        }

        /**
         * Also a fresh mutable list on each call, in the order LIKE_AND_COMMENT, ADD_FUNS, AT_ME.
         */
        public static List<MessageTypeEnum> getTopType(){
                List<MessageTypeEnum> typeList= Lists.newArrayList();
                typeList.add(LIKE_AND_COMMENT);
                typeList.add(ADD_FUNS);
                typeList.add(AT_ME);
                return typeList;
        }

        /**
         * 判断消息类型是否为互动
         * @param msgType
         * @return 互动-true 其他-false
         */
        public static boolean isInteraction(String msgType){
                // Compares the argument against constant names, so matching is case-sensitive, and
                // a null or unknown string gives false rather than an exception. For example,
                // "LIKE" gives true and "like" gives false.
                return COMMENT.name().equals(msgType) || LIKE.name().equals(msgType) || INVITE.name().equals(msgType)
                        || SHARE.name().equals(msgType)|| AT_ME.name().equals(msgType);
        }

        /**
         * 获取互动类型
         */
        public static Set<MessageTypeEnum> getInteractionType(){
                // Returns an immutable set, so attempts to add to it throw. Unlike isInteraction,
                // it does not contain AT_ME.
                return ImmutableSet.of(COMMENT,LIKE,INVITE,SHARE);
        }
}
