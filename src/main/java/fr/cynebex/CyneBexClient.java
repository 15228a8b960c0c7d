package fr.cynebex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class CyneBexClient implements ClientModInitializer {

    private static class_304 openGuiKey;

    @Override
    public void onInitializeClient() {
        // Settings are loaded before any listener is registered, so they are in place before the
        // first message or frame.
        ConfigManager.load();

        openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cynebex.open_settings",
                class_3675.class_307.field_1668,  // Type.KEYSYM
                GLFW.GLFW_KEY_G,
                "category.cynebex"
        ));

        // Enregistrement du listener pour les messages de joueurs normaux
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            // Chat events without a sender are dropped here and never reach the HUD.
            if (sender != null) {
                String fullText = message.getString();
                String senderName = sender.getName();

                // Only the rendered text around the signed body is matched, so a player's own
                // words don't make a public message a whisper.
                String body = signedMessage != null ? signedMessage.method_46291().getString() : "";
                String around = fullText.endsWith(body) ? fullText.substring(0, fullText.length() - body.length()) : fullText;
                boolean isWhisper = around.contains(" whisper") || around.contains(" chuchot");
                
                if (isWhisper) {
                    CyneBexHud.getInstance().addGameMessage(message);
                    return;
                }

                // Lines starting with "* " are passed whole, sender included, instead of being
                // split into name and body.
                if (fullText.startsWith("* ")) {
                    CyneBexHud.getInstance().addGameMessage(message);
                    return;
                }

                String text;
                if (signedMessage != null) {
                    text = body;
                } else {
                    // Without a signed message, the full rendered text becomes the body.
                    text = fullText;
                }

                CyneBexHud.getInstance().addChatMessage(senderName, text, sender.getId());
            }
        });

        // Enregistrement du listener pour les messages de système ET ACTIONBAR
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // overlay = true signifie que c'est de l'actionbar (au-dessus de la hotbar)
            // On filtre les messages actionbar (overlay = true)
            if (!overlay) {
                CyneBexHud.getInstance().addGameMessage(message);
            }
            // Les messages actionbar restent inchangés (non affichés dans le panel)
        });

        // Enregistrement du rendu du HUD
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            CyneBexHud.getInstance().render(context, tickCounter.method_60637(true));
        });

        // Écoute du touche pour ouvrir le GUI
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Polled at the end of every client tick; each true result opens a new SettingsScreen.
            if (openGuiKey.method_1436()) {
                client.method_1507(new SettingsScreen());
            }
        });
    }

}
