package com.alvevo.wedding.message.msgbean;

import android.text.TextUtils;

import com.bralefen.utils.UserUtils;

/** A 1v1 IM message between operate_by (sender) and receiver. */
public class MsgIMBean extends BaseCustomMsgBean {
    private UserOperatorBean operate_by;
    private UserOperatorBean receiver;

    public UserOperatorBean getOperate_by() {
        return operate_by;
    }

    public void setOperate_by(UserOperatorBean operate_by) {
        this.operate_by = operate_by;
    }

    public UserOperatorBean getReceiver() {
        return receiver;
    }

    public void setReceiver(UserOperatorBean receiver) {
        this.receiver = receiver;
    }

    /** Whether the current user sent it. */
    public boolean isSelf() {
        return operate_by != null && TextUtils.equals(operate_by.getUid(), UserUtils.getUserId());
    }

    /** The other side of the conversation. */
    public UserOperatorBean getTargetUser() {
        return isSelf() ? receiver : operate_by;
    }

    public int getMsgType() {
        return getType();
    }
}
