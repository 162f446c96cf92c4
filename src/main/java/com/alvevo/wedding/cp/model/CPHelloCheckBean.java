/*
 * Plain holder for the say-hello check answer, with one getter and one setter per field and no
 * logic. Every field keeps its Java default (0, false or null) until its setter runs.
 */
package com.alvevo.wedding.cp.model;

/** Answer of the say-hello check. */
public class CPHelloCheckBean {
    private int type;
    private int states;
    private String uid;
    private boolean blocked;
    private String content;
    private String button;

    public int getType() { return type; }
    public void setType(int v) { this.type = v; }
    public int getStates() { return states; }
    public void setStates(int v) { this.states = v; }
    public String getUid() { return uid; }
    public void setUid(String v) { this.uid = v; }
    public boolean getBlocked() { return blocked; }
    public void setBlocked(boolean v) { this.blocked = v; }
    public String getContent() { return content; }
    public void setContent(String v) { this.content = v; }
    public String getButton() { return button; }
    public void setButton(String v) { this.button = v; }
}
