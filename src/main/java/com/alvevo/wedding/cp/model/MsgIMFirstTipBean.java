/*
 * Holds the extra fields of one IM message type on top of MsgIMBean: a link id, a male and a
 * female tip text, and two Long values. Every member is a plain getter or setter with no checks or
 * conversion.
 */
package com.alvevo.wedding.cp.model;

import com.alvevo.wedding.message.msgbean.MsgIMBean;

/** IM 187: first tips of a link. */
public class MsgIMFirstTipBean extends MsgIMBean {
    private String link_id;
    private String male_msg_tip;
    private String female_msg_tip;
    /**
     * Boxed Long, like the field below, so it can stay null when never set, and unboxing that null
     * in a caller throws.
     */
    private Long first_income_time;
    private Long free_card_deadline;

    public String getLink_id() { return link_id; }
    public void setLink_id(String v) { this.link_id = v; }
    public String getMale_msg_tip() { return male_msg_tip; }
    public void setMale_msg_tip(String v) { this.male_msg_tip = v; }
    public String getFemale_msg_tip() { return female_msg_tip; }
    public void setFemale_msg_tip(String v) { this.female_msg_tip = v; }
    public Long getFirst_income_time() { return first_income_time; }
    public void setFirst_income_time(Long v) { this.first_income_time = v; }
    public Long getFree_card_deadline() { return free_card_deadline; }
    public void setFree_card_deadline(Long v) { this.free_card_deadline = v; }
}
