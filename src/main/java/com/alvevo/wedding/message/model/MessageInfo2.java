/*
 * Holds one entry of a notice list: the IM SDK message, its id, sender, read and self flags, send
 * time and the parsed bean. Each field is set and read through plain accessors, and nothing keeps
 * the fields in step with timMessage.
 */
package com.alvevo.wedding.message.model;

import com.alvevo.wedding.message.msgbean.MsgIMBean;
import com.tencent.imsdk.v2.V2TIMMessage;

/** One IM message of a notice list (interactions): the IM message and its parsed bean. */
public class MessageInfo2 {
    private V2TIMMessage timMessage;
    private String msgId;
    private boolean peerRead;
    private String sender;
    private long msgTime;
    /**
     * Set on its own; it is not derived from imBean.isSelf() or from timMessage.
     */
    private boolean self;
    /**
     * Stays null until set, and getImBean does no parsing of its own.
     */
    private MsgIMBean imBean;

    public V2TIMMessage getTimMessage() { return timMessage; }
    public void setTimMessage(V2TIMMessage timMessage) { this.timMessage = timMessage; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public boolean isPeerRead() { return peerRead; }
    public void setPeerRead(boolean peerRead) { this.peerRead = peerRead; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    /** Seconds since the epoch. */
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public MsgIMBean getImBean() { return imBean; }
    public void setImBean(MsgIMBean imBean) { this.imBean = imBean; }
}
