/*
 * Holds one immutable chat entry stamped with its creation time, plus an opacity curve for
 * display. getAlpha maps the time since creation to a 200 ms fade-in, a 10 s hold and a 2 s
 * fade-out, and isExpired reports when that curve has run out.
 */
package fr.cynebex;

import java.util.UUID;

public class ChatMessage {
    public final String sender;
    public final String content;
    public final long timestamp;
    public final int senderColor;
    public final boolean isSystem;
    public final boolean isWhisper;
    public final boolean isEmote;
    public final UUID senderUUID;
    
    private float alpha = 0f;
    private long fadeStartTime = -1;

    public ChatMessage(String sender, String content, int senderColor, boolean isSystem, UUID senderUUID) {
        // The shorter constructors delegate here and default whisper and emote to false.
        this(sender, content, senderColor, isSystem, false, false, senderUUID);
    }
    
    public ChatMessage(String sender, String content, int senderColor, boolean isSystem, boolean isWhisper, UUID senderUUID) {
        this(sender, content, senderColor, isSystem, isWhisper, false, senderUUID);
    }
    
    public ChatMessage(String sender, String content, int senderColor, boolean isSystem, boolean isWhisper, boolean isEmote, UUID senderUUID) {
        this.sender = sender;
        this.content = content;
        // Captured on the wall clock, so callers of getAlpha and isExpired must pass a
        // System.currentTimeMillis-based time.
        this.timestamp = System.currentTimeMillis();
        this.senderColor = senderColor;
        this.isSystem = isSystem;
        this.isWhisper = isWhisper;
        this.isEmote = isEmote;
        this.senderUUID = senderUUID;
    }

    public float getAlpha(long currentTime) {
        long age = currentTime - timestamp;
        // Apparition en 200ms
        if (age < 200) {
            // Rises linearly, e.g. age 50 gives 50 / 200 = 0.25.
            alpha = age / 200f;
            return alpha;
        }
        
        // Visible pendant 10 secondes
        if (age < 10200) {
            alpha = 1f;
            return alpha;
        }
        
        // Disparition en 2 secondes
        if (age < 12200) {
            // Falls linearly, e.g. age 11200 gives 1 - 1000 / 2000 = 0.5.
            alpha = 1f - ((age - 10200) / 2000f);
            return alpha;
        }
        
        alpha = 0f;
        return alpha;
    }

    public boolean isExpired(long currentTime) {
        // The comparison is strict, so at exactly 12200 the entry is not yet expired, though
        // getAlpha already returns 0.
        return currentTime - timestamp > 12200;  // 200 + 10000 + 2000
    }
}
