/*
 * Adds a link id and a masked flag to MsgIMBean through plain accessors.
 */
package com.alvevo.wedding.cp.model;

import com.alvevo.wedding.message.msgbean.MsgIMBean;

/** IM 167: the link id of a connected call. */
public class MsgIMLinkIdBean extends MsgIMBean {
    private String link_id;
    /**
     * Boxed Boolean with three states: true, false, or null when unset; unboxing null throws.
     */
    private Boolean is_masked;

    public String getLink_id() { return link_id; }
    public void setLink_id(String v) { this.link_id = v; }
    public Boolean getIs_masked() { return is_masked; }
    public void setIs_masked(Boolean v) { this.is_masked = v; }
}
