/*
 * Adds a link id and two tip strings to MsgIMBean. They are read and written through plain getters
 * and setters with no checks, and each stays null until set.
 */
package com.alvevo.wedding.cp.model;

import com.alvevo.wedding.message.msgbean.MsgIMBean;

/** IM 188: income of the current link. */
public class MsgIMLinkIncomeBean extends MsgIMBean {
    private String link_id;
    private String tip;
    private String first_income_tip;

    public String getLink_id() { return link_id; }
    public void setLink_id(String v) { this.link_id = v; }
    public String getTip() { return tip; }
    public void setTip(String v) { this.tip = v; }
    public String getFirst_income_tip() { return first_income_tip; }
    public void setFirst_income_tip(String v) { this.first_income_tip = v; }
}
