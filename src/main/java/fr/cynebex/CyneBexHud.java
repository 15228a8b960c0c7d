/*
 * Keeps one shared, newest-first list of chat messages and draws it as a movable, scalable panel
 * that fades out on the HUD. Game text enters through addGameMessage, which sorts it into public
 * chat, /me emotes, whispers or system lines and passes each to addMessage. render wraps every
 * stored message to the scaled content width, picks the rows to show from scrollOffset, and draws
 * the background, player heads and text. render also rebuilds the clickable name rectangles each
 * frame, which getClickedPlayer then searches. Static helpers draw rounded rectangles, borders and
 * circles for this panel and for other callers.
 */
package fr.cynebex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

public class CyneBexHud {

    /**
     * Single instance handed out by getInstance, so every caller reads and changes the same
     * messages, offsets, scale and scroll state.
     */
    private static final CyneBexHud INSTANCE = new CyneBexHud();
    /**
     * Index 0 is always the newest message: addMessage inserts at the front and trims from the
     * back, and render walks the list in reverse to lay rows out oldest first.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Storage cap, so adding a 101st message drops the oldest one.
     */
    private static final int MAX_MESSAGES = 100;
    /**
     * Row height in unscaled text units; render multiplies it by textScale only where it needs
     * screen coordinates outside the scaled matrix.
     */
    private static final int LINE_HEIGHT = 12;

    /** Panel geometry constants */
    public static final int PANEL_MARGIN_X = 4;
    public static final int PANEL_WIDTH = 260;
    public static final int PANEL_HEIGHT = 110;
    public static final int INPUT_BAR_HEIGHT = 18;
    public static final int INPUT_GAP = 2;
    /**
     * Inset on every side of the panel; at scale 1 it leaves 110 - 12 = 98 units of height, which
     * holds 8 rows of 12.
     */
    private static final int PANEL_PADDING = 6;

    /** Movable panel offset */
    private int panelOffsetX = 0;
    /**
     * Added to the default position by the geometry helpers, with no bounds applied here.
     */
    private int panelOffsetY = 0;

    /** Scale multiplier */
    private float scaleX = 1.0f;
    /**
     * The setters keep both factors in [0.5, 3]; text uses the smaller of the two so glyphs keep
     * their aspect ratio.
     */
    private float scaleY = 1.0f;

    /** Emoji toggle */
    private boolean emojiEnabled = true;

    /** Scroll offset: 0 = newest messages visible */
    private int scrollOffset = 0;
    /**
     * While true, render skips both the 10 to 12 second fade and the hide timeout.
     */
    private boolean chatOpen = false;
    /**
     * Set once the newest message is 12 seconds old; only addMessage clears it again.
     */
    private boolean panelHidden = false;

    /** Clickable name zones */
    private final List<ClickableNameZone> nameZones = new ArrayList<>();

    // Colors — dark blue background
    private static final int PANEL_BG = 0x80283848;        // semi-transparent dark blue
    private static final int PANEL_BORDER = 0x50506878;    // slightly lighter border
    public static final int INPUT_BG = 0xC0182838;
    public static final int INPUT_BORDER = 0x60506878;
    private static final int TEXT_COLOR = 0xFFE0E0E0;
    private static final int SYSTEM_COLOR = 0xFFBBBBCC;    // more faded for system messages
    private static final int WHISPER_COLOR = 0xFFD4A0FF;   // faded purple for MPs
    private static final int EMOTE_COLOR = 0xFFFFAA00;     // gold for /me emotes
    /**
     * Font applied to every rendered row while emojiEnabled is true.
     */
    public static final class_2960 EMOJI_FONT = class_2960.method_60655("cynebex", "emoji");

    // GUI textures
    private static final class_2960 CORNER_TL = class_2960.method_60655("cynebex", "textures/gui/gui_corner_tl.png");
    private static final class_2960 CORNER_TR = class_2960.method_60655("cynebex", "textures/gui/gui_corner_tr.png");
    private static final class_2960 CORNER_BL = class_2960.method_60655("cynebex", "textures/gui/gui_corner_bl.png");
    private static final class_2960 CORNER_BR = class_2960.method_60655("cynebex", "textures/gui/gui_corner_br.png");
    private static final int CORNER_TEX_SIZE = 16;

    private static final class_2960 CIRCLE_TEX = class_2960.method_60655("cynebex", "textures/gui/gui_circle.png");
    /**
     * Placed between the sender and the colon of ordinary chat rows by buildDisplayText.
     */
    private static final String SPEECH_ICON = "\ue026";

    public static CyneBexHud getInstance() { return INSTANCE; }

    // ── Getters and setters ──
    public int getPanelOffsetX() { return panelOffsetX; }
    public int getPanelOffsetY() { return panelOffsetY; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public boolean isEmojiEnabled() { return emojiEnabled; }

    public void setPanelOffsetX(int x) { this.panelOffsetX = x; }
    public void setPanelOffsetY(int y) { this.panelOffsetY = y; }
    /**
     * Clamped, so setScaleX(5) stores 3.0 and setScaleX(0.2) stores 0.5.
     */
    public void setScaleX(float s) { this.scaleX = Math.max(0.5f, Math.min(3.0f, s)); }
    public void setScaleY(float s) { this.scaleY = Math.max(0.5f, Math.min(3.0f, s)); }
    public void setEmojiEnabled(boolean enabled) { this.emojiEnabled = enabled; }
    public void toggleEmoji() { this.emojiEnabled = !this.emojiEnabled; }

    // ── Geometry helpers ──

    /**
     * Returns the panel's top-left screen X coordinate.
     * Uses the drag offset from default position.
     */
    public int getPanelScreenX(int screenWidth) {
        // Left edge is the fixed margin plus the drag offset; at offset 0 the panel starts 4
        // pixels from the screen edge.
        return PANEL_MARGIN_X + panelOffsetX;
    }

    /**
     * Returns the panel's top-left screen Y coordinate.
     * Centers panel and input bar vertically (scaled panel height).
     */
    public int getPanelScreenY(int screenHeight) {
        // Only the panel part is scaled; the input bar and gap stay fixed at 20 pixels together.
        int totalH = INPUT_BAR_HEIGHT + INPUT_GAP + (int)(PANEL_HEIGHT * scaleY);
        // Centers the scaled panel and input height. With screenHeight 240 and scaleY 1:
        // (240 - 130) / 2 = 55.
        int defaultY = (screenHeight - totalH) / 2;
        // The drag offset moves the panel from its centred default position.
        return defaultY + panelOffsetY;
    }

    /**
     * Returns the Y coordinate where the input bar should be drawn (just below the panel).
     */
    public int getInputScreenY(int screenHeight) {
        // Uses the scaled panel height, as getPanelScreenY does. At scaleY 1 and screenHeight 240:
        // 55 + 110 + 2 = 167.
        return getPanelScreenY(screenHeight) + (int)(PANEL_HEIGHT * scaleY) + INPUT_GAP;
    }

    /**
     * Overload for plain chat or system text; whisper and emote flags default to false.
     */
    public void addMessage(String sender, String content, UUID senderUUID, boolean isSystem) {
        addMessage(sender, content, senderUUID, isSystem, false);
    }

    public void addMessage(String sender, String content, UUID senderUUID, boolean isSystem, boolean isWhisper) {
        addMessage(sender, content, senderUUID, isSystem, isWhisper, false);
    }

    /**
     * Full entry point that the other addMessage overloads and the parsers all end in.
     */
    public void addMessage(String sender, String content, UUID senderUUID, boolean isSystem, boolean isWhisper, boolean isEmote) {
        // Replacement happens at insert time, so toggling emoji later does not rewrite messages
        // already stored.
        if (emojiEnabled) {
            content = EmojiReplacer.replace(content);
        }
        // The stored colour is always TEXT_COLOR; render picks the colour it actually uses from
        // the flags.
        messages.add(0, new ChatMessage(sender, content, TEXT_COLOR, isSystem, isWhisper, isEmote, senderUUID));
        // A new message reveals the panel again, and because render measures age from the newest
        // message, the fade timer restarts.
        panelHidden = false;
        // At most one message is over the cap after a single insert, so removing one tail element
        // is enough.
        if (messages.size() > MAX_MESSAGES) {
            messages.remove(messages.size() - 1);
        }
        // Offsets of 0 or 1 snap back to the newest row; larger offsets are kept as they are.
        if (scrollOffset <= 1) {
            scrollOffset = 0;
        }
    }

    public void addGameMessage(class_2561 message) {
        String text = message.getString();
        // Empty text is dropped and never becomes a message.
        if (text.isEmpty()) return;

        // Parse: <Player> Message
        if (text.startsWith("<") && text.contains("> ")) {
            // The first "> " ends the name, so "<Bob> a > b" gives sender "Bob" and content "a >
            // b".
            int closeIdx = text.indexOf("> ");
            String sender = text.substring(1, closeIdx);
            String content = text.substring(closeIdx + 2);
            // A null UUID means no player-list entry matched, and render then draws no head or
            // name zone for that row.
            UUID uuid = findPlayerUUID(sender);
            addMessage(sender, content, uuid, false);
            return;
        }

        // Parse: * Player action (/me emotes)
        if (text.startsWith("* ")) {
            String rest = text.substring(2);
            int spaceIdx = rest.indexOf(' ');
            // "* Bob waves" splits into "Bob" and "waves"; text with no later space, or with a
            // space right after "* ", takes the else branch with the whole rest as the name.
            if (spaceIdx > 0) {
                String playerName = rest.substring(0, spaceIdx);
                String action = rest.substring(spaceIdx + 1);
                UUID uuid = findPlayerUUID(playerName);
                addMessage(playerName, action, uuid, false, false, true);
            } else {
                // Just "* Player" with no action
                String playerName = rest;
                UUID uuid = findPlayerUUID(playerName);
                addMessage(playerName, "", uuid, false, false, true);
            }
            return;
        }

        // Parse whispers and MPs
        WhisperInfo whisper = parseWhisper(text);
        // Only text that no earlier pattern matched reaches here; a null result falls through to a
        // system line with no sender.
        if (whisper != null) {
            UUID uuid = findPlayerUUID(whisper.playerName);
            addMessage(whisper.playerName, whisper.content, uuid, false, true);
            return;
        }

        // System message (non-chat, non-whisper)
        addMessage(null, text, null, true);
    }

    /** Holds whisper parse result */
    private static class WhisperInfo {
        /**
         * For outgoing whispers this holds the recipient, for incoming ones the sender;
         * addGameMessage reads only the name and content.
         */
        final String playerName;
        final String content;
        final boolean outgoing;

        WhisperInfo(String playerName, String content, boolean outgoing) {
            this.playerName = playerName;
            this.content = content;
            this.outgoing = outgoing;
        }
    }

    /**
     * Parses whisper and private message formats from vanilla, French, and server plugins.
     *
     * Formats:
     *  EN vanilla out:   "You whisper to Player: message"
     *  EN vanilla in:    "Player whispers to you: message"
     *  FR vanilla out:   "Vous chuchotez à Player : message" / "Vous chuchotez a Player : message"
     *  FR vanilla in:    "Player vous chuchote : message"
     *  Bracket out:      "[You -> Player] message"
     *  Bracket in:       "[Player -> You] message"
     *  EssentialsX in:   "From Player: message"
     *  EssentialsX out:  "To Player: message"
     *  Prefixed:         "msg Player: message"
     */
    private WhisperInfo parseWhisper(String text) {
        // ── EN vanilla outgoing: "You whisper to Player: message" ──
        if (text.startsWith("You whisper to ") && text.contains(": ")) {
            // "You whisper to Bob: hi" yields name "Bob", content "hi"; idx > 0 rejects an empty
            // name.
            String rest = text.substring("You whisper to ".length());
            int idx = rest.indexOf(": ");
            if (idx > 0) {
                return new WhisperInfo(rest.substring(0, idx), rest.substring(idx + 2), true);
            }
        }

        // ── EN vanilla incoming: "Player whispers to you: message" ──
        if (text.contains(" whispers to you: ")) {
            // "Alice whispers to you: hey" gives idx 5, so the name is "Alice" and the content is
            // "hey".
            int idx = text.indexOf(" whispers to you: ");
            if (idx > 0) {
                return new WhisperInfo(text.substring(0, idx), text.substring(idx + " whispers to you: ".length()), false);
            }
        }

        // ── FR vanilla outgoing: "Vous chuchotez à Player : message" ──
        if (text.startsWith("Vous chuchotez ") && text.contains(" : ")) {
            // The first " : " separates the name from the message.
            int colonIdx = text.indexOf(" : ");
            // text is "Vous chuchotez à Player : msg" or "Vous chuchotez a Player : msg"
            String beforeColon = text.substring("Vous chuchotez ".length(), colonIdx);
            // Strip the leading "à " or "a "
            if (beforeColon.startsWith("à ")) beforeColon = beforeColon.substring(2);
            else if (beforeColon.startsWith("a ")) beforeColon = beforeColon.substring(2);
            // "Vous chuchotez à Bob : salut" leaves "à Bob" before the colon, which the prefix
            // strip turns into "Bob", with content "salut".
            return new WhisperInfo(beforeColon, text.substring(colonIdx + 3), true);
        }

        // ── FR vanilla incoming: "Player vous chuchote : message" ──
        if (text.contains(" vous chuchote : ")) {
            // Same as the English incoming case, but matching the French marker.
            int idx = text.indexOf(" vous chuchote : ");
            if (idx > 0) {
                return new WhisperInfo(text.substring(0, idx), text.substring(idx + " vous chuchote : ".length()), false);
            }
        }

        // ── Bracket format: [You -> Player] or [Player -> You] ──
        if (text.startsWith("[") && text.contains(" -> ") && text.contains("] ")) {
            // The first "] " closes the bracket; if it comes before the arrow, the split below
            // finds one part and the text falls through.
            int closeB = text.indexOf("] ");
            String inside = text.substring(1, closeB);
            String content = text.substring(closeB + 2);
            // Exactly two sides are required, so "[A -> B -> C] x" is not treated as a whisper.
            String[] parts = inside.split(" -> ");
            if (parts.length == 2) {
                String from = parts[0].trim();
                String to = parts[1].trim();
                // A recipient of "you" or "vous", in any case, marks it incoming from the left
                // side; any other recipient marks it outgoing to that name, so "[Me -> Bob] hi"
                // becomes an outgoing whisper to "Bob".
                if (to.equalsIgnoreCase("you") || to.equalsIgnoreCase("vous")) {
                    return new WhisperInfo(from, content, false);
                } else {
                    return new WhisperInfo(to, content, true);
                }
            }
        }

        // ── EssentialsX incoming: "From Player: message" ──
        if (text.startsWith("From ") && text.contains(": ")) {
            // "From Bob: hi" gives "Bob" and "hi"; this test runs only after the vanilla and
            // bracket forms have failed.
            String rest = text.substring("From ".length());
            int idx = rest.indexOf(": ");
            if (idx > 0) {
                return new WhisperInfo(rest.substring(0, idx), rest.substring(idx + 2), false);
            }
        }

        // ── EssentialsX outgoing: "To Player: message" ──
        if (text.startsWith("To ") && text.contains(": ")) {
            // "To Bob: hi" gives "Bob" and "hi", marked outgoing.
            String rest = text.substring("To ".length());
            int idx = rest.indexOf(": ");
            if (idx > 0) {
                return new WhisperInfo(rest.substring(0, idx), rest.substring(idx + 2), true);
            }
        }

        // ── "msg " prefixed messages ──
        if (text.toLowerCase().startsWith("msg ") && text.contains(": ")) {
            // The name is fixed to "MP" and the content is everything after the first four
            // characters, so "msg Bob: hi" is stored with content "Bob: hi".
            return new WhisperInfo("MP", text.substring(4), false);
        }

        // No pattern matched, so the caller treats the text as a system line.
        return null;
    }

    /**
     * Shortcut for callers that already know the sender; the text is stored as normal chat.
     */
    public void addChatMessage(String senderName, String content, UUID senderUUID) {
        addMessage(senderName, content, senderUUID, false);
    }

    /**
     * Linear scan of the entries from client.method_1562(), matching the profile name exactly and
     * case-sensitively; returns the first match's id, or null.
     */
    private UUID findPlayerUUID(String name) {
        class_310 client = class_310.method_1551();
        if (client.method_1562() == null) return null;
        for (class_640 entry : client.method_1562().method_2880()) {
            if (entry.method_2966().getName().equals(name)) {
                return entry.method_2966().getId();
            }
        }
        return null;
    }

    /**
     * Uses the matching entry's skin when one exists; otherwise, whether method_1562() is null or
     * the UUID is not listed, it falls back to class_1068.method_4648(uuid).
     */
    private class_8685 getPlayerSkin(class_310 client, UUID uuid) {
        if (client.method_1562() == null) {
            return class_1068.method_4648(uuid);
        }
        class_640 entry = client.method_1562().method_2871(uuid);
        if (entry != null) {
            return entry.method_52810();
        }
        return class_1068.method_4648(uuid);
    }

    public void setChatOpen(boolean open) {
        this.chatOpen = open;
    }

    /**
     * Positive amounts move toward older rows; with 30 wrapped rows and 8 visible the limit is 22,
     * so scroll(50) from 0 stores 22 and scroll(-5) from 2 stores 0.
     */
    public void scroll(int amount) {
        scrollOffset += amount;
        int maxScroll = Math.max(0, getTotalWrappedLines() - getMaxVisibleLines());
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
    }

    /**
     * Uses the same formula as render's maxLines, so scroll limits match what is drawn; at scale
     * 1, (110 - 12) / 12 = 8, and at 1.5 by 1.5, (165 - 12) / 18 = 8.
     */
    private int getMaxVisibleLines() {
        float textScale = Math.min(scaleX, scaleY);
        int scaledLineH = Math.max(1, (int)(LINE_HEIGHT * textScale));
        int panelH = (int)(PANEL_HEIGHT * scaleY);
        return (panelH - PANEL_PADDING * 2) / scaledLineH;
    }

    /**
     * Wraps every message exactly as render does, so the scroll bound equals the number of rows
     * render lays out.
     */
    private int getTotalWrappedLines() {
        class_310 client = class_310.method_1551();
        if (client == null) return 0;
        class_327 tr = client.field_1772;
        float textScale = Math.min(scaleX, scaleY);
        int panelW = (int)(PANEL_WIDTH * scaleX);
        // Width is converted back to unscaled text units; at scale 2, (520 - 12) / 2 = 254, and at
        // scale 1 it is 248.
        int contentWidth = (int)((panelW - PANEL_PADDING * 2) / textScale);
        int total = 0;
        for (ChatMessage msg : messages) {
            String displayText = buildDisplayText(msg);
            total += wrapText(tr, displayText, contentWidth).size();
        }
        return total;
    }

    /**
     * One display row; firstLine marks the row that gets the head and the clickable name zone.
     */
    private static class WrappedLine {
        final String text;
        final boolean isSystem;
        final boolean isWhisper;
        final boolean isEmote;
        final float alpha;
        final boolean firstLine;
        final UUID senderUUID;
        final String senderName;

        WrappedLine(String text, boolean isSystem, boolean isWhisper, boolean isEmote, float alpha, boolean firstLine, UUID senderUUID, String senderName) {
            this.text = text;
            this.isSystem = isSystem;
            this.isWhisper = isWhisper;
            this.isEmote = isEmote;
            this.alpha = alpha;
            this.firstLine = firstLine;
            this.senderUUID = senderUUID;
            this.senderName = senderName;
        }
    }

    public void render(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn while the client or client.field_1724 is null.
        if (client == null || client.field_1724 == null) return;

        class_327 textRenderer = client.field_1772;
        long now = System.currentTimeMillis();
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        if (messages.isEmpty()) return;
        // Hide logic applies only with chat closed; once hidden, the panel stays hidden until
        // addMessage clears the flag.
        if (!chatOpen) {
            if (panelHidden) {
                nameZones.clear();
                return;
            }
            // Age of the newest message in milliseconds; at 12000 or more the panel is latched
            // hidden and the name zones are dropped.
            long newestAge = now - messages.get(0).timestamp;
            if (newestAge >= 12000L) {
                panelHidden = true;
                nameZones.clear();
                return;
            }
        }

        // Use scaled dimensions
        int panelW = (int)(PANEL_WIDTH * scaleX);
        int panelH = (int)(PANEL_HEIGHT * scaleY);
        int panelX = getPanelScreenX(screenWidth);
        int panelY = getPanelScreenY(screenHeight);
        float textScale = Math.min(scaleX, scaleY);
        int scaledLineHeight = Math.max(1, (int)(LINE_HEIGHT * textScale));
        // Divided by textScale because rows are drawn under a scale matrix, so wrapping is
        // measured in unscaled units.
        int contentWidth = (int)((panelW - PANEL_PADDING * 2) / textScale);

        // Chat fade: alpha goes from 1.0 to 0.0 between 10s and 12s
        float panelAlpha = 1.0f;
        if (!chatOpen) {
            // Between 10 and 12 seconds the alpha falls linearly; an age of 11000 ms gives 1 -
            // 1000 / 2000 = 0.5.
            long newestMs = now - messages.get(0).timestamp;
            if (newestMs > 10000L) {
                panelAlpha = Math.max(0f, 1.0f - (newestMs - 10000L) / 2000f);
                if (panelAlpha <= 0) { nameZones.clear(); return; }
            }
        }

        // Build wrapped lines oldest first
        List<WrappedLine> allLines = new ArrayList<>();
        // Oldest message first, so the last element of allLines is the newest row.
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage msg = messages.get(i);
            String displayText = buildDisplayText(msg);
            List<String> wrapped = wrapText(textRenderer, displayText, contentWidth);
            for (int j = 0; j < wrapped.size(); j++) {
                // Only the first row of a message with a sender that is not a system line can
                // carry a head and a name zone.
                boolean isFirst = (j == 0) && !msg.isSystem && msg.sender != null;
                allLines.add(new WrappedLine(wrapped.get(j), msg.isSystem, msg.isWhisper, msg.isEmote, panelAlpha, isFirst, msg.senderUUID, msg.sender));
            }
        }

        // Alpha of 0.01 or less is reached from about 11980 ms; such a panel is skipped.
        if (panelAlpha <= 0.01f) return;

        // Draw panel background with rounded corners (anti-aliased via texture)
        int cornerRadius = 6;
        // Background alpha is 128 scaled by the fade, so 0.5 gives 64.
        int bgAlpha = (int)(128 * panelAlpha);
        // Drops the constant's own alpha byte so the faded alpha can replace it.
        int panelBgColor = PANEL_BG & 0xFFFFFF;
        int panelBgWithAlpha = panelBgColor | (bgAlpha << 24);
        fillSmoothRoundedRect(context, panelX, panelY, panelW, panelH, cornerRadius, panelBgWithAlpha);

        // Draw scaled text
        int maxLines = (panelH - PANEL_PADDING * 2) / scaledLineHeight;
        int totalLines = allLines.size();
        // Row index of the newest visible row; with 20 rows and offset 3, drawing starts at index
        // 16 and goes upward toward older rows.
        int lineStart = totalLines - 1 - scrollOffset;
        int linesDrawn = 0;

        // Clear name zones for this frame
        nameZones.clear();

        // Scale the text and draw by direct position (no stacking)
        context.method_51448().method_22903();
        // Origin moves to the bottom-left of the content area, so rows are drawn at negative Y
        // above it; the matrix is pushed just before and popped after the loop.
        context.method_51448().method_46416(panelX + PANEL_PADDING, panelY + panelH - PANEL_PADDING, 0.0f);
        // Scale is applied after the translation, so every position inside the loop is in unscaled
        // text units.
        context.method_51448().method_22905(textScale, textScale, 1.0f);

        int headSize = 8; // player head size in pixels
        int headPad = 4;  // space between head and text

        // Stops after maxLines rows or at the oldest row, whichever comes first.
        for (int i = lineStart; i >= 0 && linesDrawn < maxLines; linesDrawn++, i--) {
            WrappedLine wl = allLines.get(i);
            // The first row drawn sits at -12, the next at -24, so each row's top is one
            // LINE_HEIGHT above the previous one.
            int drawY = -(linesDrawn + 1) * LINE_HEIGHT;

            int alphaInt = (int)(wl.alpha * 255);
            // Emote takes priority over whisper, then system, then normal text.
            int baseColor = wl.isEmote ? EMOTE_COLOR : (wl.isWhisper ? WHISPER_COLOR : (wl.isSystem ? SYSTEM_COLOR : TEXT_COLOR));
            // & binds tighter than |, so the RGB is kept and the alpha byte is replaced; a fade of
            // 0.5 gives alpha 127.
            int color = baseColor & 0xFFFFFF | (alphaInt << 24);

            int textOffsetX = 0;

            // Draw player head for non-system messages
            if (wl.firstLine && wl.senderUUID != null) {
                // Heads are drawn only for rows whose sender resolved to a UUID.
                class_8685 skin = getPlayerSkin(client, wl.senderUUID);
                if (skin != null) {
                    float headAlpha = alphaInt / 255f;
                    RenderSystem.enableBlend();
                    // The shader colour fades the head with the row; it is reset right after so
                    // later draws are not tinted.
                    RenderSystem.setShaderColor(1f, 1f, 1f, headAlpha);
                    class_7532.method_52722(context, skin, 0, drawY, headSize);
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                    // Text is pushed 12 units right to clear the 8-unit head and the 4-unit gap.
                    textOffsetX = headSize + headPad;
                }

                // Track clickable name zone (scaled coords)
                if (wl.senderName != null) {
                    // Measured in unscaled units, then multiplied by textScale.
                    int nameWidth = textRenderer.method_1727(wl.senderName);
                    // Reverses the translation and scale into screen space; at scale 1 with panelX
                    // 4 and a head, zoneX is 12 + 4 + 6 = 22.
                    int zoneX = (int)(textOffsetX * textScale) + panelX + PANEL_PADDING;
                    // drawY is negative, so the zone lies above the panel's bottom padding.
                    int zoneY = (int)(drawY * textScale) + panelY + panelH - PANEL_PADDING;
                    int zoneW = (int)(nameWidth * textScale);
                    int zoneH = (int)(LINE_HEIGHT * textScale);
                    nameZones.add(new ClickableNameZone(zoneX, zoneY, zoneW, zoneH, wl.senderName, wl.senderUUID));
                }
            }

            // With emoji on, the emoji font is applied to the whole row.
            if (emojiEnabled) {
                context.method_27535(textRenderer,
                    class_2561.method_43470(wl.text).method_27694(s -> s.method_27704(EMOJI_FONT)),
                    textOffsetX, drawY, color);
            } else {
                context.method_27535(textRenderer, class_2561.method_43470(wl.text), textOffsetX, drawY, color);
            }
        }
        context.method_51448().method_22909();

        // Draw scroll offset hint when scrolled (scaled, centered)
        if (scrollOffset > 0) {
            context.method_51448().method_22903();
            context.method_51448().method_46416(panelX, panelY + panelH - PANEL_PADDING, 0.0f);
            context.method_51448().method_22905(textScale, textScale, 1.0f);
            String scrollText = "--- " + scrollOffset + " ---";
            int sw = textRenderer.method_1727(scrollText);
            // Centres the text in unscaled units; with panelW 260, scale 1 and width 40 this gives
            // x = 110, drawn at y 0 in the bottom padding strip.
            context.method_27535(textRenderer, class_2561.method_43470(scrollText),
                (int)(panelW / textScale - sw) / 2, 0, 0x80FFFFFF);
            context.method_51448().method_22909();
        }
    }

    /**
     * Walks newest first, keeps messages for which isExpired(now) is false, and stops at ten.
     */
    private List<ChatMessage> getActiveMessages(long now) {
        List<ChatMessage> active = new ArrayList<>();
        for (ChatMessage msg : messages) {
            if (!msg.isExpired(now)) {
                active.add(msg);
            }
            if (active.size() >= 10) break;
        }
        return active;
    }

    /**
     * Formats rows as "Bob [MP]: hi" for whispers and "* Bob waves" for emotes; system lines and
     * lines without a sender show only the content.
     */
    private String buildDisplayText(ChatMessage msg) {
        if (msg.isSystem || msg.sender == null) {
            return msg.content;
        }
        if (msg.isWhisper) {
            return msg.sender + " [MP]: " + msg.content;
        }
        if (msg.isEmote) {
            return "* " + msg.sender + " " + msg.content;
        }
        return msg.sender + " " + SPEECH_ICON + ": " + msg.content;
    }

    /**
     * Greedy wrap by measured width, preferring the last space before the overflow point.
     */
    private List<String> wrapText(class_327 textRenderer, String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        // Null or empty text still yields one empty row, so every message counts at least one
        // line.
        if (text == null || text.isEmpty()) {
            lines.add("");
            return lines;
        }
        String remaining = text;
        while (!remaining.isEmpty()) {
            if (textRenderer.method_1727(remaining) <= maxWidth) {
                lines.add(remaining);
                break;
            }
            // Keeps the full length if no prefix is found to overflow.
            int breakIdx = remaining.length();
            // Finds the first prefix of length i + 1 that overflows and breaks at i; starting at 1
            // keeps at least one character per row, so the loop always moves forward.
            for (int i = 1; i < remaining.length(); i++) {
                if (textRenderer.method_1727(remaining.substring(0, i + 1)) > maxWidth) {
                    breakIdx = i;
                    break;
                }
            }
            // Searches backward from breakIdx; a space at index 0 is ignored so a row is never
            // empty. For "hello world" overflowing at 8, the break moves to 5.
            int spaceIdx = remaining.lastIndexOf(' ', breakIdx);
            if (spaceIdx > 0) {
                breakIdx = spaceIdx;
            }
            lines.add(remaining.substring(0, breakIdx));
            // Leading spaces left by the break are removed, so the next row starts at "world".
            remaining = remaining.substring(breakIdx).stripLeading();
        }
        return lines;
    }

    // ── Rounded rectangle drawing ──

    /**
     * Fills a rectangle with rounded corners.
     */
    public static void fillRoundedRect(class_332 context, int x, int y, int w, int h, int radius, int color) {
        // Zero or negative radius draws a plain rectangle.
        if (radius <= 0) {
            context.method_25294(x, y, x + w, y + h, color);
            return;
        }
        // Radius is limited to half the smaller side, so w 10, h 6 and radius 8 give 3.
        radius = Math.min(radius, Math.min(w / 2, h / 2));

        // Center rectangle (full width minus corner rows)
        context.method_25294(x + radius, y, x + w - radius, y + h, color);

        // Left and right strips between corners
        context.method_25294(x, y + radius, x + radius, y + h - radius, color);
        context.method_25294(x + w - radius, y + radius, x + w, y + h - radius, color);

        // Corner arcs — one scanline per row
        for (int cy = 0; cy < radius; cy++) {
            // Samples each scanline at its centre; for radius 6 and cy 0, dy is 5.5, dx is about
            // 2.40, cx is 4 and n is 2, so the row starts 4 pixels in.
            double dy = radius - cy - 0.5;
            double dx = Math.sqrt(radius * radius - dy * dy);
            int cx = (int) Math.round(radius - dx);
            int n = radius - cx;

            // The same run is mirrored into all four corners, top rows counting down and bottom
            // rows counting up.
            context.method_25294(x + cx, y + cy, x + cx + n, y + cy + 1, color);
            context.method_25294(x + w - cx - n, y + cy, x + w - cx, y + cy + 1, color);
            context.method_25294(x + cx, y + h - 1 - cy, x + cx + n, y + h - cy, color);
            context.method_25294(x + w - cx - n, y + h - 1 - cy, x + w - cx, y + h - cy, color);
        }
    }

    /**
     * Draws a rounded rectangle border (1px ARGB stroke).
     */
    public static void drawRoundedBorder(class_332 context, int x, int y, int w, int h, int radius, int color) {
        // With no radius, four 1-pixel edges are drawn, overlapping at the corners.
        if (radius <= 0) {
            context.method_25294(x, y, x + w, y + 1, color);
            context.method_25294(x, y + h - 1, x + w, y + h, color);
            context.method_25294(x, y, x + 1, y + h, color);
            context.method_25294(x + w - 1, y, x + w, y + h, color);
            return;
        }
        radius = Math.min(radius, Math.min(w / 2, h / 2));

        // Top and bottom edges
        context.method_25294(x + radius, y, x + w - radius, y + 1, color);
        context.method_25294(x + radius, y + h - 1, x + w - radius, y + h, color);

        // Left and right edges
        context.method_25294(x, y + radius, x + 1, y + h - radius, color);
        context.method_25294(x + w - 1, y + radius, x + w, y + h - radius, color);

        // Four corner arcs
        for (int cy = 0; cy < radius; cy++) {
            // Same scanline arc as fillRoundedRect, but only the single edge pixel at cx is drawn
            // per row.
            double dy = radius - cy - 0.5;
            double dx = Math.sqrt(radius * radius - dy * dy);
            int cx = (int) Math.round(radius - dx);
            context.method_25294(x + cx, y + cy, x + cx + 1, y + cy + 1, color);
            context.method_25294(x + w - cx - 1, y + cy, x + w - cx, y + cy + 1, color);
            context.method_25294(x + cx, y + h - 1 - cy, x + cx + 1, y + h - cy, color);
            context.method_25294(x + w - cx - 1, y + h - 1 - cy, x + w - cx, y + h - cy, color);
        }
    }

    /**
     * Fills a rectangle with smooth rounded corners using textures (anti-aliased).
     */
    public static void fillSmoothRoundedRect(class_332 context, int x, int y, int w, int h, int radius, int color) {
        // Corners come from textures, but the body and side strips are filled with the same ARGB
        // as in fillRoundedRect.
        if (radius <= 0) {
            context.method_25294(x, y, x + w, y + h, color);
            return;
        }
        radius = Math.min(radius, Math.min(w / 2, h / 2));

        // Center rectangle
        context.method_25294(x + radius, y, x + w - radius, y + h, color);
        // Left strip
        context.method_25294(x, y + radius, x + radius, y + h - radius, color);
        // Right strip
        context.method_25294(x + w - radius, y + radius, x + w, y + h - radius, color);

        // Extract color components
        float a = ((color >> 24) & 0xFF) / 255f;
        // ARGB is split into 0..1 floats for the shader colour, which tints the white corner
        // textures.
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        // Set shader color for textures
        RenderSystem.enableBlend();
        // Blend must be on for the texture alpha and the tint alpha to take effect; the colour is
        // reset after the four corners.
        RenderSystem.setShaderColor(r, g, b, a);

        // Draw corners from textures (whole texture scaled to radius size)
        // Top-left
        context.method_25290(CORNER_TL, x, y, 0.0f, 0.0f, radius, radius, radius, radius);
        // Top-right
        context.method_25290(CORNER_TR, x + w - radius, y, 0.0f, 0.0f, radius, radius, radius, radius);
        // Bottom-left
        context.method_25290(CORNER_BL, x, y + h - radius, 0.0f, 0.0f, radius, radius, radius, radius);
        // Bottom-right
        context.method_25290(CORNER_BR, x + w - radius, y + h - radius, 0.0f, 0.0f, radius, radius, radius, radius);

        // Reset shader color
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * Draws a smooth anti-aliased circle using texture.
     * @param context draw context
     * @param centerX center X
     * @param centerY center Y
     * @param radius radius
     * @param color ARGB color
     */
    public static void drawSmoothCircle(class_332 context, int centerX, int centerY, int radius, int color) {
        // Diameter of the box the circle texture is stretched into; radius 5 at (20, 20) covers 15
        // to 25 on both axes.
        int d = radius * 2;

        // Extract color components
        float a = ((color >> 24) & 0xFF) / 255f;
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        RenderSystem.enableBlend();
        // Tints the texture with the given ARGB; reset below so later draws are unaffected.
        RenderSystem.setShaderColor(r, g, b, a);

        // Draw circle from texture, scaled to diameter
        context.method_25290(CIRCLE_TEX, centerX - radius, centerY - radius, 0.0f, 0.0f, d, d, d, d);

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * render returns early on an empty list, so nothing appears until the next addMessage.
     */
    public void clear() {
        messages.clear();
        scrollOffset = 0;
    }

    /** Clickable name zone for player interactions */
    public static class ClickableNameZone {
        /**
         * Screen-space rectangle of a sender name from the last frame render drew.
         */
        public final int x, y, width, height;
        public final String playerName;
        public final UUID playerUUID;

        ClickableNameZone(int x, int y, int width, int height, String playerName, UUID playerUUID) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.playerName = playerName;
            this.playerUUID = playerUUID;
        }
    }

    /**
     * Returns the first zone containing the point, edges included; render adds zones from the
     * newest row upward, so overlaps resolve to the newer row, and null means no zone matched.
     */
    public ClickableNameZone getClickedPlayer(double mouseX, double mouseY) {
        for (ClickableNameZone zone : nameZones) {
            if (mouseX >= zone.x && mouseX <= zone.x + zone.width &&
                mouseY >= zone.y && mouseY <= zone.y + zone.height) {
                return zone;
            }
        }
        return null;
    }
}
