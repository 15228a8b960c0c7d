/*
 * Replaces the chat screen's drawing and input handling with the CyneBexHud panel. At init, the
 * vanilla input field is moved into the panel's input area and the HUD is told chat is open; on
 * removal, it is told chat is closed. Each render is cancelled and redrawn as a rounded box plus
 * the field. Left clicks on a player name zone open a PlayerActionScreen, and wheel scrolls go to
 * the HUD.
 */
package fr.cynebex.mixin;

import fr.cynebex.CyneBexHud;
import fr.cynebex.PlayerActionScreen;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Redirige le rendu du ChatScreen vers notre panel custom.
 */
@Mixin(class_408.class)
public class ChatScreenMixin {

    @Shadow protected class_342 field_2382;

    /**
     * Height of the rounded box drawn behind the input; the field is placed 3 px below its top.
     */
    private static final int INPUT_H = 14;

    /**
     * Runs at TAIL, so the vanilla init has already set up field_2382 before it is repositioned
     * here.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        class_408 screen = (class_408) (Object) this;
        CyneBexHud hud = CyneBexHud.getInstance();

        int panelX = hud.getPanelScreenX(screen.field_22789);
        // The cast truncates the scaled width, so a scaled value of 200.7 gives panelW 200; render
        // computes the same values so the box and field stay aligned.
        int panelW = (int)(CyneBexHud.PANEL_WIDTH * hud.getScaleX());
        int inputY = hud.getInputScreenY(screen.field_22790);

        // panelX + 4 together with panelW - 8 leaves a 4 px margin on each side; for example,
        // panelX 10 and panelW 200 give 14 and 192.
        field_2382.method_46421(panelX + 4);
        field_2382.method_46419(inputY + 3);
        field_2382.method_25358(panelW - 8);
        field_2382.method_1858(false); // no vanilla background
        hud.setChatOpen(true);
    }

    @Inject(method = "removed", at = @At("HEAD"))
    private void onRemoved(CallbackInfo ci) {
        // Clears the flag that onInit sets, whenever the screen is removed.
        CyneBexHud.getInstance().setChatOpen(false);
    }

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void onRender(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Cancelling at HEAD skips all vanilla drawing of this screen, so only the box and the
        // field below appear.
        ci.cancel();

        class_408 screen = (class_408) (Object) this;
        CyneBexHud hud = CyneBexHud.getInstance();

        int panelX = hud.getPanelScreenX(screen.field_22789);
        int panelW = (int)(CyneBexHud.PANEL_WIDTH * hud.getScaleX());
        int inputY = hud.getInputScreenY(screen.field_22790);
        int inputRadius = 6;

        // Boite de saisie aux coins arrondis
        CyneBexHud.fillSmoothRoundedRect(context, panelX, inputY, panelW, INPUT_H, inputRadius, CyneBexHud.INPUT_BG);

        // Champ de saisie vanilla, sans son fond
        field_2382.method_25394(context, mouseX, mouseY, delta);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Only button 0 is intercepted; when no name zone is hit, no return value is set and the
        // vanilla handler still runs.
        if (button == 0) {
            CyneBexHud.ClickableNameZone zone = CyneBexHud.getInstance().getClickedPlayer(mouseX, mouseY);
            if (zone != null) {
                class_310.method_1551().method_1507(new PlayerActionScreen(zone.playerName, zone.playerUUID));
                cir.setReturnValue(true);
            }
        }
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount, CallbackInfoReturnable<Boolean> cir) {
        // The wheel scrolls our panel instead of the vanilla chat; up goes back to older lines.
        CyneBexHud.getInstance().scroll((int) verticalAmount);
        // Every scroll is marked handled and the vanilla handler is skipped, even when the cast
        // truncates the amount to zero, as 0.5 becomes 0.
        cir.setReturnValue(true);
    }
}
