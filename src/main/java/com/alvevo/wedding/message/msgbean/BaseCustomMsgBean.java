package com.alvevo.wedding.message.msgbean;

/**
 * An IM custom message: its type, send time and the raw JSON of its "data" object. Subclasses
 * are filled from that JSON (MsgUtil.convertCustomBean), so these fields are left out of Gson.
 */
public class BaseCustomMsgBean {
    private transient int type;
    private transient long timestamp;
    private transient String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
