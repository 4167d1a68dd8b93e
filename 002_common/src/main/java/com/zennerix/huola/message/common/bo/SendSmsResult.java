/*
 * Carries the outcome of one SMS send as a success flag plus a message. The static build factories
 * and the setters, which return this, allow chained construction such as
 * build().setState(false).setMsg(text).
 */
package com.zennerix.huola.message.common.bo;

import com.zennerix.newidea.component.vo.BaseBean;

public class SendSmsResult extends BaseBean {

    private Boolean state; //发送结果 true 成功

    private String msg;

    public SendSmsResult(Boolean state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public SendSmsResult() {}

    public static SendSmsResult build ()
    {
        return new SendSmsResult();
    }

    /**
     * Boxes the primitive flag, so results made here always have a non-null state, unlike those
     * from build() without arguments.
     */
    public static SendSmsResult build (boolean state, String msg)
    {
        return new SendSmsResult(state, msg);
    }

    public Boolean getState()
    {
        return state;
    }

    public SendSmsResult setState(Boolean state)
    {
        this.state = state;
        return this;
    }

    public String getMsg()
    {
        return msg;
    }

    public SendSmsResult setMsg(String msg)
    {
        this.msg = msg;
        return this;
    }
}
