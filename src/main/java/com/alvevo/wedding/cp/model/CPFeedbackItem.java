/*
 * Immutable pair of a position index and display text for one feedback choice, set only through
 * the constructor.
 */
package com.alvevo.wedding.cp.model;

/** One choice of the post-call feedback grid. */
public class CPFeedbackItem {
    private int index;
    private String content;

    public CPFeedbackItem(int index, String content) {
        this.index = index;
        this.content = content;
    }

    public int getIndex() { return index; }
    public String getContent() { return content; }
}
