package com.zennerix.huola.message.entity.sms;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 短信发送记录
 */
@Data
@TableName("msg_sms")
public class MsgSmsEntity {
    /**
     * Batch results carry no relation id; an id is then assigned on insert.
     */
    @TableId(type = IdType.ASSIGN_ID)
    private Long id;
    private Long relationId;
    private String receiveNo;
    private String platform;
    private String reqIp;
    private String content;
    /**
     * SmsStatusEnum
     */
    private Integer status;
    private String requestDto;
    private String result;
    private LocalDateTime sendTime;
    private LocalDateTime createTime;
}
