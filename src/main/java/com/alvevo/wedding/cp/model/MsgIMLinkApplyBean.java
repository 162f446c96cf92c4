/*
 * Carries a link-apply IM message's fields on top of MsgIMBean: a ticket id, a voice flag, voice
 * and video prices and incomes, and a price colour string. The members are plain accessors, and
 * the boolean's getter is named getIs_voice rather than taking an is prefix.
 */
package com.alvevo.wedding.cp.model;

import com.alvevo.wedding.message.msgbean.MsgIMBean;

/** IM 161: a link apply (incoming call invite). */
public class MsgIMLinkApplyBean extends MsgIMBean {
    private String ticket_id;
    /**
     * Primitive boolean, so it reads false until set; the int price and income fields below
     * likewise read zero rather than null when unset.
     */
    private boolean is_voice;
    private int voice_price;
    private int video_price;
    private int voice_income;
    private int video_income;
    private String price_color;

    public String getTicket_id() { return ticket_id; }
    public void setTicket_id(String v) { this.ticket_id = v; }
    public boolean getIs_voice() { return is_voice; }
    public void setIs_voice(boolean v) { this.is_voice = v; }
    public int getVoice_price() { return voice_price; }
    public void setVoice_price(int v) { this.voice_price = v; }
    public int getVideo_price() { return video_price; }
    public void setVideo_price(int v) { this.video_price = v; }
    public int getVoice_income() { return voice_income; }
    public void setVoice_income(int v) { this.voice_income = v; }
    public int getVideo_income() { return video_income; }
    public void setVideo_income(int v) { this.video_income = v; }
    public String getPrice_color() { return price_color; }
    public void setPrice_color(String v) { this.price_color = v; }
}
