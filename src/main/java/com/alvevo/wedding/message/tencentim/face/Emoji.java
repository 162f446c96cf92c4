package com.alvevo.wedding.message.tencentim.face;

/** One emoji of the face panel: its key as written in messages ("[微笑]") and what it shows. */
public class Emoji {
    private final String faceKey;
    private final String emoji;

    public Emoji(String faceKey, String emoji) {
        this.faceKey = faceKey;
        this.emoji = emoji;
    }

    public String getFaceKey() {
        return faceKey;
    }

    public String getEmoji() {
        return emoji;
    }
}
