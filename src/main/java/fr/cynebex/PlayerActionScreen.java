/*
 * Draws a centered panel with a player's head and name above two buttons, and turns clicks on
 * those buttons into chat commands. method_25394 lays out the panel from the current width and
 * height each frame and highlights a button under the mouse. method_25402 recomputes the same
 * offsets to hit-test a click, opening class_408 prefilled with "/msg <name> " or "/report
 * <name>", and closes the panel for any other click. Escape also closes it.
 */
package fr.cynebex;

import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_8685;
import org.lwjgl.glfw.GLFW;

public class PlayerActionScreen extends class_437 {

    private final String playerName;
    private final UUID playerUUID;

    // Layout and colors
    private static final int PANEL_W = 180;
    /**
     * The height fits the head row at +10 and buttons at +38 and +64, so the second button ends at
     * +84.
     */
    private static final int PANEL_H = 110;
    private static final int PANEL_BG = 0xFF1A1A2E;
    private static final int PANEL_BORDER = 0xFF2A2A4E;

    private static final int BTN_BG = 0xFF2A2A4E;
    private static final int BTN_HOVER = 0xFF3A3A6E;
    private static final int BTN_REPORT_BG = 0xFF4E1A1A;
    private static final int BTN_REPORT_HOVER = 0xFF6E2A2A;
    private static final int TEXT_WHITE = 0xFFFFFFFF;

    /**
     * In the 180-wide panel this leaves a 15 px margin on each side: (180 - 150) / 2.
     */
    private static final int BTN_W = 150;
    private static final int BTN_H = 20;
    private static final int CORNER_RADIUS = 6;
    private static final int HEAD_SIZE = 16;

    public PlayerActionScreen(String playerName, UUID playerUUID) {
        super(class_2561.method_43470("Player Action"));
        this.playerName = playerName;
        this.playerUUID = playerUUID;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // No blur background
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dim the screen
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x60000000);

        // Center panel
        int panelX = (this.field_22789 - PANEL_W) / 2;
        // Integer division centers the panel. On a 427-wide area, panelX is (427 - 180) / 2 = 123.
        int panelY = (this.field_22790 - PANEL_H) / 2;

        // Panel background
        CyneBexHud.fillSmoothRoundedRect(context, panelX, panelY, PANEL_W, PANEL_H, CORNER_RADIUS, PANEL_BG);

        // Player head + name
        class_8685 skin = getPlayerSkin();
        // The head, a 4 px gap and the name are centered as one group, so a 40 px name gives an
        // offset of (180 - 16 - 4 - 40) / 2 = 60. A name wider than 160 px makes the offset
        // negative.
        int headX = panelX + (PANEL_W - HEAD_SIZE - 4 - this.field_22793.method_1727(playerName)) / 2;
        int headY = panelY + 10;

        // When getPlayerSkin returns null, as it does for a null UUID, the head is skipped but the
        // name keeps its offset as if the head were drawn.
        if (skin != null) {
            class_7532.method_52722(context, skin, headX, headY, HEAD_SIZE);
        }

        // Player name
        context.method_27535(this.field_22793, class_2561.method_43470(playerName),
                headX + HEAD_SIZE + 4, headY + 4, TEXT_WHITE);

        // Buttons
        int btnX = panelX + (PANEL_W - BTN_W) / 2;
        // These offsets are repeated in method_25402 and must change together, or the hover and
        // click areas drift apart.
        int btn1Y = panelY + 38;
        int btn2Y = panelY + 64;

        // Private Message button
        boolean hover1 = mouseX >= btnX && mouseX <= btnX + BTN_W && mouseY >= btn1Y && mouseY <= btn1Y + BTN_H;
        int bg1 = hover1 ? BTN_HOVER : BTN_BG;
        CyneBexHud.fillSmoothRoundedRect(context, btnX, btn1Y, BTN_W, BTN_H, 4, bg1);
        String msgLabel = Lang.privateMessage();
        int msgLabelW = this.field_22793.method_1727(msgLabel);
        context.method_27535(this.field_22793, class_2561.method_43470(msgLabel),
                btnX + (BTN_W - msgLabelW) / 2, btn1Y + 6, TEXT_WHITE);

        // Report button
        boolean hover2 = mouseX >= btnX && mouseX <= btnX + BTN_W && mouseY >= btn2Y && mouseY <= btn2Y + BTN_H;
        int bg2 = hover2 ? BTN_REPORT_HOVER : BTN_REPORT_BG;
        CyneBexHud.fillSmoothRoundedRect(context, btnX, btn2Y, BTN_W, BTN_H, 4, bg2);
        String reportLabel = Lang.report();
        int reportLabelW = this.field_22793.method_1727(reportLabel);
        context.method_27535(this.field_22793, class_2561.method_43470(reportLabel),
                btnX + (BTN_W - reportLabelW) / 2, btn2Y + 6, TEXT_WHITE);

        // Calling the superclass last means whatever it draws lands on top of the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private class_8685 getPlayerSkin() {
        // The lookup tries the entry from method_1562 for this UUID when both exist, and otherwise
        // uses class_1068.method_4648 keyed by the UUID. A null UUID yields null.
        if (playerUUID == null) return null;
        class_310 client = class_310.method_1551();
        if (client.method_1562() != null) {
            class_640 entry = client.method_1562().method_2871(playerUUID);
            if (entry != null) {
                return entry.method_52810();
            }
        }
        return class_1068.method_4648(playerUUID);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is hit-tested, so other mouse buttons fall through and close the panel.
        if (button == 0) {
            int panelX = (this.field_22789 - PANEL_W) / 2;
            int panelY = (this.field_22790 - PANEL_H) / 2;
            int btnX = panelX + (PANEL_W - BTN_W) / 2;
            int btn1Y = panelY + 38;
            int btn2Y = panelY + 64;

            if (mouseX >= btnX && mouseX <= btnX + BTN_W && mouseY >= btn1Y && mouseY <= btn1Y + BTN_H) {
                // The trailing space after the name lets typing continue straight into the
                // message. The report command gets no trailing space.
                class_310.method_1551().method_1507(new class_408("/msg " + playerName + " "));
                return true;
            }

            if (mouseX >= btnX && mouseX <= btnX + BTN_W && mouseY >= btn2Y && mouseY <= btn2Y + BTN_H) {
                class_310.method_1551().method_1507(new class_408("/report " + playerName));
                return true;
            }
        }

        // Clicks outside both buttons also close the panel and still return true, so the click is
        // consumed.
        this.method_25419();
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the panel explicitly, and all other keys go to the superclass handler.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
