/*
 * Boxed flags, so each can be null as well as true or false; callers must handle all three values.
 */
package com.alvevo.wedding.cp.model;

/** Whether video or voice matching is open. */
public class CPMatchStatusBean {
    private Boolean video_match;
    private Boolean voice_match;

    public Boolean getVideo_match() { return video_match; }
    public void setVideo_match(Boolean v) { this.video_match = v; }
    public Boolean getVoice_match() { return voice_match; }
    public void setVoice_match(Boolean v) { this.voice_match = v; }
}
