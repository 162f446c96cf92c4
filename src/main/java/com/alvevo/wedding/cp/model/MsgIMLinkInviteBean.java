/*
 * Adds a voice flag, a live id and a live type to MsgIMBean through plain accessors.
 */
package com.alvevo.wedding.cp.model;

import com.alvevo.wedding.message.msgbean.MsgIMBean;

/** IM 174: an invite into a live room. */
public class MsgIMLinkInviteBean extends MsgIMBean {
    private boolean is_voice;
    private String live_id;
    /**
     * Boxed Integer, so null until set.
     */
    private Integer live_type;

    public boolean getIs_voice() { return is_voice; }
    public void setIs_voice(boolean v) { this.is_voice = v; }
    public String getLive_id() { return live_id; }
    public void setLive_id(String v) { this.live_id = v; }
    public Integer getLive_type() { return live_type; }
    public void setLive_type(Integer v) { this.live_type = v; }
    /**
     * Reads the same field as getIs_voice, so either name gives one value.
     */
    public boolean is_voice() { return is_voice; }
}
