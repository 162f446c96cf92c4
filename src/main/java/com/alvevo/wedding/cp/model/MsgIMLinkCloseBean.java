/*
 * Fields of a link-close IM message on top of MsgIMBean: link and source ids, a toast text, gift
 * and tip amounts, a duration and two flags. There are only accessors; the three Long fields can
 * be null, while the two booleans default to false.
 */
package com.alvevo.wedding.cp.model;

import com.alvevo.wedding.message.msgbean.MsgIMBean;

/** IM 168: a link closed. */
public class MsgIMLinkCloseBean extends MsgIMBean {
    private String link_id;
    private String toast;
    private Long gift_amount;
    private Long tip_amount;
    private Long dur;
    private boolean is_user;
    private boolean is_voice;
    private String source_id;

    public String getLink_id() { return link_id; }
    public void setLink_id(String v) { this.link_id = v; }
    public String getToast() { return toast; }
    public void setToast(String v) { this.toast = v; }
    public Long getGift_amount() { return gift_amount; }
    public void setGift_amount(Long v) { this.gift_amount = v; }
    public Long getTip_amount() { return tip_amount; }
    public void setTip_amount(Long v) { this.tip_amount = v; }
    public Long getDur() { return dur; }
    public void setDur(Long v) { this.dur = v; }
    public boolean getIs_user() { return is_user; }
    public void setIs_user(boolean v) { this.is_user = v; }
    public boolean getIs_voice() { return is_voice; }
    public void setIs_voice(boolean v) { this.is_voice = v; }
    public String getSource_id() { return source_id; }
    public void setSource_id(String v) { this.source_id = v; }
    /**
     * Returns the same field as getIs_user, as isVoice below does for getIs_voice, so each flag
     * has two getter names reading one value.
     */
    public boolean isUser() { return is_user; }
    public boolean isVoice() { return is_voice; }
}
