/*
 * Mutable holder for a call ticket: its id, voice and video prices, voice and video incomes, a
 * price colour and two tip texts, all accessed through getters and setters. CPCallBean.withTicket
 * copies the two tip texts from this bean into the call bean.
 */
package com.alvevo.wedding.cp.model;

/** Ticket of a call: its id and per-minute prices. */
public class CPLinkTicketBean {
    private String ticket_id;
    private int voice_price;
    private int video_price;
    private int voice_income;
    private int video_income;
    private String price_color;
    private String video_income_tips;
    private String free_tip;

    public String getTicket_id() { return ticket_id; }
    public void setTicket_id(String v) { this.ticket_id = v; }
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
    public String getVideo_income_tips() { return video_income_tips; }
    public void setVideo_income_tips(String v) { this.video_income_tips = v; }
    public String getFree_tip() { return free_tip; }
    public void setFree_tip(String v) { this.free_tip = v; }
    /**
     * The no-argument constructor leaves the id and all texts null and every amount at zero.
     */
    public CPLinkTicketBean() {}
    /**
     * Sets every field except video_income_tips and free_tip, which stay null until their setters
     * run.
     */
    public CPLinkTicketBean(String ticket_id, int voice_price, int video_price, int voice_income, int video_income, String price_color) {
        this.ticket_id = ticket_id; this.voice_price = voice_price; this.video_price = video_price;
        this.voice_income = voice_income; this.video_income = video_income; this.price_color = price_color;
    }
}
