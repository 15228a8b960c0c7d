/*
 * Draws a centred settings panel with an emoji toggle, two sliders for the HUD's width and height
 * scale, a button that enters a panel-move mode, and a close button, and routes mouse and key
 * input to them. method_25426 computes every widget position from the screen size, and both the
 * render method and the press handler read those fields, so drawn widgets and their hit boxes stay
 * aligned. A press starts a slider drag or move mode. Drag events then write scale or panel
 * offsets into CyneBexHud, and a release or Escape ends the interaction and calls
 * ConfigManager.save. While movingPanel is set, rendering switches to an outline preview of the
 * HUD and every key is swallowed.
 */
package fr.cynebex;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class SettingsScreen extends class_437 {

    // ── panel ─────────────────────────────────────────────────────────────────
    private static final int PANEL_W = 260, PANEL_H = 220, MARGIN = 16, CORNER_R = 10;

    // ── toggle pill ───────────────────────────────────────────────────────────
    private static final int TOGGLE_W = 34, TOGGLE_H = 16;

    // ── slider ────────────────────────────────────────────────────────────────
    private static final int SLIDER_W = 100, SLIDER_H = 6, THUMB_R = 7;

    // ── button ────────────────────────────────────────────────────────────────
    private static final int BTN_W = 130, BTN_H = 22;
    private static final int CLOSE_W = 90, CLOSE_H = 22;


    /**
     * Each colour is ARGB: the alpha is shifted into the top byte and ORed with the RGB, since <<
     * binds tighter than |. For example, 0xf0 << 24 | 0x101020 gives 0xf0101020, a slightly
     * see-through panel, and the 0x40 alpha makes the glow faint.
     */
    private static final int PANEL_BG = 0xf0 << 24 | 0x101020;
    private static final int PANEL_BORDER = 0xff << 24 | 0x252545;
    private static final int HEADER_BG = 0xff << 24 | 0x181830;
    private static final int ACCENT = 0xff << 24 | 0x7c6aff;
    private static final int ACCENT_LIGHT = 0xff << 24 | 0x9d8fff;
    private static final int ACCENT_GLOW = 0x40 << 24 | 0x7c6aff;
    private static final int TOGGLE_ON = 0xff << 24 | 0x7c6aff;
    private static final int TOGGLE_ON_HOVER = 0xff << 24 | 0x9d8fff;
    private static final int TOGGLE_OFF = 0xff << 24 | 0x2a2a42;
    private static final int TOGGLE_OFF_HOVER = 0xff << 24 | 0x3a3a52;
    private static final int THUMB_COLOR = 0xff << 24 | 0xffffff;
    private static final int TEXT_PRIMARY = 0xff << 24 | 0xe8e8f8;
    private static final int TEXT_SECONDARY = 0xff << 24 | 0x7878aa;
    private static final int TEXT_MUTED = 0xff << 24 | 0x58587a;
    private static final int SLIDER_TRACK = 0xff << 24 | 0x1e1e38;
    private static final int SLIDER_TRACK_BORDER = 0xff << 24 | 0x2a2a48;
    private static final int BTN_BG = 0xff << 24 | 0x1e1e3a;
    private static final int BTN_HOVER = 0xff << 24 | 0x2e2e4e;
    private static final int BTN_BORDER = 0xff << 24 | 0x303058;
    private static final int SEPARATOR = 0xff << 24 | 0x1e1e38;
    private static final int CLOSE_BG = 0xff << 24 | 0x7c6aff;
    private static final int CLOSE_HOVER = 0xff << 24 | 0x9d8fff;

    /**
     * Layout positions in screen pixels, all derived in method_25426 from the current screen size;
     * they stay zero until it runs.
     */
    private int panelX, panelY;
    private int toggleEmojiX, toggleEmojiY;
    private int sliderWidthX, sliderWidthY;
    private int sliderHeightX, sliderHeightY;
    private int moveBtnX, moveBtnY;
    private int closeX, closeY;

    /**
     * Interaction state: a slider flag lasts from a press until the left-button release, while
     * movingPanel lasts until Escape is pressed.
     */
    private boolean draggingWidth = false;
    private boolean draggingHeight = false;
    private boolean movingPanel = false;
    /**
     * Cursor position minus the HUD panel's top-left at the moment of the grab, so dragging keeps
     * that same point under the cursor.
     */
    private int moveDragOffsetX, moveDragOffsetY;

    public SettingsScreen() {
        super(class_2561.method_43470("CyneBex Settings"));
    }

    @Override
    protected void method_25426() {
        // Centres the panel; on a 480-wide screen panelX is (480 - 260) / 2 = 110.
        panelX = (this.field_22789 - PANEL_W) / 2;
        panelY = (this.field_22790 - PANEL_H) / 2;
        // Inner right edge: the toggle is flush with it, and the sliders end 28 px short of it,
        // leaving room for the value text drawn 10 px past each track.
        int right = panelX + PANEL_W - MARGIN;

        toggleEmojiX = right - TOGGLE_W;
        // Rows stack downward from the panel top. With panelY = 0, the toggle is at 52, the width
        // slider at 88, the height slider at 118 and the move button at 156, while the close
        // button is pinned 16 px above the bottom at 220 - 22 - 16 = 182.
        toggleEmojiY = panelY + 52;
        sliderWidthX = right - SLIDER_W - 28;
        sliderWidthY = toggleEmojiY + 36;
        sliderHeightX = right - SLIDER_W - 28;
        sliderHeightY = sliderWidthY + 30;

        moveBtnX = panelX + (PANEL_W - BTN_W) / 2;
        moveBtnY = sliderHeightY + 38;

        closeX = panelX + (PANEL_W - CLOSE_W) / 2;
        closeY = panelY + PANEL_H - CLOSE_H - 16;
    }

    /**
     * Left empty so the default background is not drawn; the render method lays its own dim
     * overlay instead.
     */
    @Override public void method_25420(class_332 ctx, int mx, int my, float delta) {}

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // In move mode only the HUD preview is drawn, so the settings panel disappears while the
        // user positions the chat.
        if (movingPanel) { renderMovingMode(ctx, mx, my); return; }

        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        super.method_25394(ctx, mx, my, delta);

        int cx = panelX + MARGIN;
        int cw = PANEL_W - MARGIN * 2;

        // ── shadow
        CyneBexHud.fillSmoothRoundedRect(ctx, panelX + 4, panelY + 4, PANEL_W, PANEL_H, CORNER_R, 0x30000000);
        CyneBexHud.fillSmoothRoundedRect(ctx, panelX + 2, panelY + 2, PANEL_W, PANEL_H, CORNER_R, 0x18000000);

        // ── panel
        CyneBexHud.fillSmoothRoundedRect(ctx, panelX, panelY, PANEL_W, PANEL_H, CORNER_R, PANEL_BG);

        // ── header
        CyneBexHud.fillSmoothRoundedRect(ctx, panelX + 1, panelY + 1, PANEL_W - 2, 34, CORNER_R - 1, HEADER_BG);
        // A 1 px accent line sits under the header, with a fainter glow line below it that is 20
        // px shorter at each end.
        ctx.method_25294(panelX + MARGIN, panelY + 35, panelX + PANEL_W - MARGIN, panelY + 36, ACCENT);
        ctx.method_25294(panelX + MARGIN + 20, panelY + 36,
                panelX + PANEL_W - MARGIN - 20, panelY + 37, ACCENT_GLOW);

        String accentPart = "CyneBex";
        String normalPart = Lang.settings();
        int accentW = this.field_22793.method_1727(accentPart);
        int normalW = this.field_22793.method_1727(normalPart);
        // Both title parts are centred as a single run: with widths 42 and 48, the total is 42 + 4
        // + 48 = 94 and the start is panelX + 83.
        int totalTitleW = accentW + 4 + normalW;
        int titleStartX = panelX + (PANEL_W - totalTitleW) / 2;
        ctx.method_27535(this.field_22793, class_2561.method_43470(accentPart), titleStartX, panelY + 13, ACCENT_LIGHT);
        ctx.method_27535(this.field_22793, class_2561.method_43470(normalPart),  titleStartX + accentW + 4, panelY + 13, TEXT_SECONDARY);

        // ── EMOJIS row
        boolean emojiOn = CyneBexHud.getInstance().isEmojiEnabled();
        // The hover box pads the toggle by 4 px on every side, matching the click box in
        // method_25402.
        boolean hovEmoji = isInside(mx, my, toggleEmojiX - 4, toggleEmojiY - 4, TOGGLE_W + 8, TOGGLE_H + 8);

        String emojiLabel = Lang.emojis();
        ctx.method_27535(this.field_22793, class_2561.method_43470(emojiLabel), cx, toggleEmojiY + 4, TEXT_PRIMARY);
        String emojiStatus = emojiOn ? Lang.enabled() : Lang.disabled();
        // Green status text when enabled, muted grey otherwise; it starts 6 px after the label.
        int statusColor = emojiOn ? 0xff << 24 | 0x66dd88 : TEXT_MUTED;
        int statusX = cx + this.field_22793.method_1727(emojiLabel)+6 ;
        ctx.method_27535(this.field_22793, class_2561.method_43470(emojiStatus), statusX, toggleEmojiY + 4, statusColor);

        drawPillToggle(ctx, toggleEmojiX, toggleEmojiY, emojiOn, hovEmoji);
        separator(ctx, cx, toggleEmojiY + TOGGLE_H + 8, cw);

        // ── Width slider
        CyneBexHud hud = CyneBexHud.getInstance();
        float sX = hud.getScaleX();
        ctx.method_27535(this.field_22793, class_2561.method_43470(Lang.width()), cx, sliderWidthY - 1, TEXT_PRIMARY);
        drawSlider(ctx, sliderWidthX, sliderWidthY, sX, mx, my);
        // One decimal place, matching the tenths that the slider handlers round to.
        String wText = String.format("%.1f", sX);
        ctx.method_27535(this.field_22793, class_2561.method_43470(wText), sliderWidthX + SLIDER_W + 10, sliderWidthY - 1, ACCENT_LIGHT);

        // ── Height slider
        float sY = hud.getScaleY();
        ctx.method_27535(this.field_22793, class_2561.method_43470(Lang.height()), cx, sliderHeightY - 1, TEXT_PRIMARY);
        drawSlider(ctx, sliderHeightX, sliderHeightY, sY, mx, my);
        String hText = String.format("%.1f", sY);
        ctx.method_27535(this.field_22793, class_2561.method_43470(hText), sliderHeightX + SLIDER_W + 10, sliderHeightY - 1, ACCENT_LIGHT);

        separator(ctx, cx, sliderHeightY + SLIDER_H + 14, cw);

        // ── Move button
        boolean hovMove = isInside(mx, my, moveBtnX, moveBtnY, BTN_W, BTN_H);
        drawButton(ctx, moveBtnX, moveBtnY, BTN_W, BTN_H, Lang.moveChat(), hovMove, false);

        // ── Close button
        boolean hovClose = isInside(mx, my, closeX, closeY, CLOSE_W, CLOSE_H);
        drawButton(ctx, closeX, closeY, CLOSE_W, CLOSE_H, Lang.close(), hovClose, true);
    }

    private void drawSlider(class_332 ctx, int x, int y, float value, int mx, int my) {
        // Maps the scale range 0.5 to 3.0 onto 0 to 1; a scale of 1.0 gives 0.2 and a fill of 20
        // px. The fill is drawn only when it is wider than its 3 px radius.
        float normalized = (value - 0.5f) / 2.5f;
        int filledW = (int)(normalized * SLIDER_W);

        // track
        CyneBexHud.fillSmoothRoundedRect(ctx, x, y, SLIDER_W, SLIDER_H, SLIDER_H / 2, SLIDER_TRACK);

        // filled
        if (filledW > SLIDER_H / 2)
            CyneBexHud.fillSmoothRoundedRect(ctx, x, y, filledW, SLIDER_H, SLIDER_H / 2, ACCENT);

        // thumb
        int thumbX = Math.max(x + THUMB_R, Math.min(x + filledW, x + SLIDER_W - THUMB_R));
        // The thumb centre is clamped to between x + 7 and x + 93 so the circle never passes the
        // track ends: scale 0.5 puts it at x + 7, and 1.0 puts it at x + 20.
        int thumbCY = y + SLIDER_H / 2;

        // The hover area is 4 px wider on each side and THUMB_R taller above and below the track;
        // it only adds the glow ring.
        boolean hovering = mx >= x - 4 && mx <= x + SLIDER_W + 4
                && my >= y - THUMB_R && my <= y + SLIDER_H + THUMB_R;
        if (hovering) {
            CyneBexHud.drawSmoothCircle(ctx, thumbX, thumbCY, THUMB_R + 2, ACCENT_GLOW);
        }
        // White disc with a smaller accent disc on top, leaving a 2 px white ring.
        CyneBexHud.drawSmoothCircle(ctx, thumbX, thumbCY, THUMB_R, THUMB_COLOR);
        CyneBexHud.drawSmoothCircle(ctx, thumbX, thumbCY, THUMB_R - 2, ACCENT);
    }

    private void drawButton(class_332 ctx, int x, int y, int w, int h,
                            String label, boolean hovered, boolean accent) {
        int bg, border, textCol;
        // The accent style uses the same colour for border and background, so only the plain style
        // shows a distinct border, which turns accent-coloured on hover.
        if (accent) {
            bg        = hovered ? CLOSE_HOVER : CLOSE_BG;
            border    = hovered ? CLOSE_HOVER : CLOSE_BG;
            textCol   = 0xffffffff;
        } else {
            bg        = hovered ? BTN_HOVER : BTN_BG;
            border    = hovered ? ACCENT : BTN_BORDER;
            textCol   = hovered ? TEXT_PRIMARY : TEXT_SECONDARY;
        }
        // The border is a rectangle 1 px larger on every side, drawn under the body with a radius
        // 1 larger.
        CyneBexHud.fillSmoothRoundedRect(ctx, x - 1, y - 1, w + 2, h + 2, 7, border);
        CyneBexHud.fillSmoothRoundedRect(ctx, x, y, w, h, 6, bg);
        // The label is anchored at the button's horizontal centre and offset (h - 8) / 2 down,
        // which is 7 px for a 22 px button.
        ctx.method_27534(this.field_22793, class_2561.method_43470(label), x + w / 2, y + (h - 8) / 2, textCol);
    }

    private void renderMovingMode(class_332 ctx, int mx, int my) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x60000000);
        CyneBexHud hud = CyneBexHud.getInstance();
        // The preview uses the HUD's base size times the current scales and the same position
        // calls as the drag handler, so it follows each offset change on the next frame.
        int panelW = (int)(CyneBexHud.PANEL_WIDTH * hud.getScaleX());
        int panelH = (int)(CyneBexHud.PANEL_HEIGHT * hud.getScaleY());
        int px = hud.getPanelScreenX(this.field_22789);
        int py = hud.getPanelScreenY(this.field_22790);

        CyneBexHud.fillSmoothRoundedRect(ctx, px - 1, py - 1, panelW + 2, panelH + 2, 7, ACCENT);
        CyneBexHud.fillSmoothRoundedRect(ctx, px, py, panelW, panelH, 6, 0x80283848);

        // The input bar sits INPUT_GAP below the panel; its height scales only with scaleY, and
        // the gap does not scale.
        int inputY = py + panelH + CyneBexHud.INPUT_GAP;
        int inputH = (int)(CyneBexHud.INPUT_BAR_HEIGHT * hud.getScaleY());
        CyneBexHud.fillSmoothRoundedRect(ctx, px - 1, inputY - 1, panelW + 2, inputH + 2, 5, ACCENT);
        CyneBexHud.fillSmoothRoundedRect(ctx, px, inputY, panelW, inputH, 4, CyneBexHud.INPUT_BG);

        ctx.method_27534(this.field_22793, class_2561.method_43470(Lang.moveDrag()), this.field_22789 / 2, 10, ACCENT_LIGHT);
        ctx.method_27534(this.field_22793, class_2561.method_43470(Lang.moveConfirm()), this.field_22789 / 2, 22, TEXT_SECONDARY);
    }

    @Override public boolean method_25421() { return false; }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Only the left button is handled here; other buttons pass straight to super.
        if (button != 0) return super.method_25402(mx, my, button);
        // Hit tests use truncated ints, while the slider update gets the raw double.
        int imx = (int) mx, imy = (int) my;

        // In move mode, a left press anywhere records the grab offset without a hit test, so a
        // press outside the preview still drags it by the relative offset.
        if (movingPanel) {
            CyneBexHud hud = CyneBexHud.getInstance();
            int px = hud.getPanelScreenX(this.field_22789);
            int py = hud.getPanelScreenY(this.field_22790);
            moveDragOffsetX = imx - px;
            moveDragOffsetY = imy - py;
            return true;
        }

        // Checks run in order and each match returns, so one press triggers at most one widget.
        if (isInside(imx, imy, toggleEmojiX - 4, toggleEmojiY - 4, TOGGLE_W + 8, TOGGLE_H + 8)) {
            CyneBexHud.getInstance().toggleEmoji();
            // The toggle saves at once, whereas slider changes are saved on release.
            ConfigManager.save();
            return true;
        }

        // The press box pads the track by THUMB_R on every side, so a thumb hanging past either
        // end is still clickable; the value jumps to the press point immediately.
        if (isInside(imx, imy, sliderWidthX - THUMB_R, sliderWidthY - THUMB_R, SLIDER_W + THUMB_R * 2, SLIDER_H + THUMB_R * 2)) {
            draggingWidth = true;
            updateScaleXFromMouse(mx);
            return true;
        }

        if (isInside(imx, imy, sliderHeightX - THUMB_R, sliderHeightY - THUMB_R, SLIDER_W + THUMB_R * 2, SLIDER_H + THUMB_R * 2)) {
            draggingHeight = true;
            updateScaleYFromMouse(mx);
            return true;
        }

        if (isInside(imx, imy, moveBtnX, moveBtnY, BTN_W, BTN_H)) {
            movingPanel = true;
            // The same press may go on as a drag, so it is also taken as the grab.
            return method_25402(mx, my, button);
        }

        if (isInside(imx, imy, closeX, closeY, CLOSE_W, CLOSE_H)) {
            this.method_25419();
            return true;
        }

        // Presses that miss every widget fall through to super.
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25403(double mx, double my, int btn, double dx, double dy) {
        if (movingPanel && btn == 0) {
            CyneBexHud hud = CyneBexHud.getInstance();
            // New panel top-left is the cursor minus the grab offset; grabbing 10,5 into the panel
            // with the cursor at 200,100 gives 190,95.
            int newX = (int)mx - moveDragOffsetX;
            int newY = (int)my - moveDragOffsetY;
            // Offsets are stored relative to a base of x = 4 and the HUD's own centred y, the base
            // it adds the offsets to, so the panel stays under the cursor.
            int defaultX = CyneBexHud.PANEL_MARGIN_X;
            // The base y is recovered by subtracting the current offset from the current screen y,
            // which keeps it correct for any screen height.
            int defaultY = hud.getPanelScreenY(this.field_22790) - hud.getPanelOffsetY();
            hud.setPanelOffsetX(newX - defaultX);
            hud.setPanelOffsetY(newY - defaultY);
            return true;
        }
        // A drag continues while the flag is set even after the cursor leaves the slider; the
        // update clamps values beyond the track.
        if (draggingWidth && btn == 0) { updateScaleXFromMouse(mx); return true; }
        if (draggingHeight && btn == 0) { updateScaleYFromMouse(mx); return true; }
        return super.method_25403(mx, my, btn, dx, dy);
    }

    @Override
    public boolean method_25406(double mx, double my, int btn) {
        // A release clears both slider flags and saves once per drag instead of on every drag
        // event. Move mode is not ended here.
        if (btn == 0 && (draggingWidth || draggingHeight)) {
            draggingWidth = draggingHeight = false;
            ConfigManager.save();
        }
        return super.method_25406(mx, my, btn);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (movingPanel) {
            // Escape is the only exit from move mode and saves the new offsets; returning true
            // keeps it from reaching super.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                movingPanel = false;
                ConfigManager.save();
                return true;
            }
            // Every other key is swallowed while moving.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Maps the cursor x to a scale: clamped to 0 to 1, stretched to 0.5 to 3.0 and rounded to
     * tenths. 37 px into the track gives 0.37, then 1.425, then round(14.25) = 14, so 1.4.
     */
    private void updateScaleXFromMouse(double mx) {
        float normalized = (float)(mx - sliderWidthX) / SLIDER_W;
        normalized = Math.max(0f, Math.min(1f, normalized));
        float scale = 0.5f + normalized * 2.5f;
        scale = Math.round(scale * 10) / 10f;
        CyneBexHud.getInstance().setScaleX(scale);
    }

    /**
     * Same mapping as the width slider, measured from the height slider's own x.
     */
    private void updateScaleYFromMouse(double mx) {
        float normalized = (float)(mx - sliderHeightX) / SLIDER_W;
        normalized = Math.max(0f, Math.min(1f, normalized));
        float scale = 0.5f + normalized * 2.5f;
        scale = Math.round(scale * 10) / 10f;
        CyneBexHud.getInstance().setScaleY(scale);
    }

    private void drawPillToggle(class_332 ctx, int x, int y, boolean on, boolean hovered) {
        int bg = on
                ? (hovered ? TOGGLE_ON_HOVER : TOGGLE_ON)
                : (hovered ? TOGGLE_OFF_HOVER : TOGGLE_OFF);
        int h = TOGGLE_H;
        int r = h / 2;
        CyneBexHud.fillSmoothRoundedRect(ctx, x, y, TOGGLE_W, h, r, bg);
        // The thumb radius is (16 - 4) / 2 = 6, centred 2 px in from the pill's end: x + 26 when
        // on and x + 8 when off.
        int thumbR = (h - 4) / 2;
        int thumbCX = on ? x + TOGGLE_W - thumbR - 2 : x + thumbR + 2;
        int thumbCY = y + h / 2;
        CyneBexHud.drawSmoothCircle(ctx, thumbCX, thumbCY, thumbR, THUMB_COLOR);
    }

    private void separator(class_332 ctx, int x, int y, int w) {
        ctx.method_25294(x, y, x + w, y + 1, SEPARATOR);
    }

    private boolean isInside(int mx, int my, int x, int y, int w, int h) {
        // Bounds are inclusive on all sides, so the box covers w + 1 by h + 1 pixels.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }
}
