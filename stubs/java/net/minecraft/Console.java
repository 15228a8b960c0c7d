// Stand-in for the game's client loop and input: a client in a world that takes one command a line (see
// the README), then runs one client tick and prints the open screen's class when it has changed.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import org.lwjgl.glfw.GLFW;

public final class Console implements Consumer<String> {

    private static final Map<String, Integer> NAMED_KEYS = Map.of("ESCAPE", GLFW.GLFW_KEY_ESCAPE,
            "ENTER", GLFW.GLFW_KEY_ENTER, "TAB", GLFW.GLFW_KEY_TAB, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE,
            "SPACE", GLFW.GLFW_KEY_SPACE);

    private final PrintStream out;
    private final class_310 client = new class_310();
    private class_437 shownScreen;
    private double mouseX;
    private double mouseY;
    private int button;

    public Console(PrintStream out) {
        this.out = out;
    }

    @Override
    public void accept(String line) {
        String[] words = line.trim().split(" +");
        String[] commandAndRest = line.trim().split(" ", 2);
        String rest = commandAndRest.length > 1 ? commandAndRest[1] : "";
        class_437 screen = client.screen;
        switch (words[0]) {
            case "join" -> {
                GameProfile profile = profile(words[1]);
                client.networkHandler.tabList.put(profile.getId(), new class_640(profile));
            }
            case "chat" -> {
                String[] nameAndText = rest.split(" ", 2);
                String text = nameAndText.length > 1 ? nameAndText[1] : "";
                ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(
                        class_2561.method_43470("<" + words[1] + "> " + text), new class_7471(class_2561.method_43470(text)),
                        profile(words[1]), new class_2556.class_7602(), Instant.now());
            }
            case "game" -> ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(rest), false);
            case "actionbar" -> ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(rest), true);
            case "key" -> pressKey(keyCode(words[1]));
            case "click" -> {
                moveMouse(words);
                button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                if (screen != null) {
                    screen.method_25402(mouseX, mouseY, button);
                }
            }
            case "drag" -> {
                double fromX = mouseX;
                double fromY = mouseY;
                moveMouse(words);
                if (screen != null) {
                    screen.method_25403(mouseX, mouseY, button, mouseX - fromX, mouseY - fromY);
                }
            }
            case "release" -> {
                moveMouse(words);
                if (screen != null) {
                    screen.method_25406(mouseX, mouseY, button);
                }
            }
            case "scroll" -> {
                if (screen != null) {
                    screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(words[1]));
                }
            }
            case "lang" -> client.field_1690.field_1883 = words[1];
            case "wait" -> sleep(Long.parseLong(words[1]));
            case "render" -> render();
            case "" -> { }
            default -> out.println("unknown command: " + line);
        }
        // Exactly one END_CLIENT_TICK runs per command, even for wait, an unknown command or an
        // empty line, whereas the game ticks twenty times a second. A wait here lets clock time
        // pass but runs no extra ticks.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        if (client.screen != shownScreen) {
            shownScreen = client.screen;
            out.println("screen " + (shownScreen == null ? "none" : shownScreen.getClass().getName()));
        }
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** A GLFW code, a named key, or a letter or digit, whose GLFW code is its upper-case character. */
    private static int keyCode(String name) {
        if (name.chars().allMatch(Character::isDigit) && name.length() > 1) {
            return Integer.parseInt(name);
        }
        return name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : NAMED_KEYS.get(name.toUpperCase());
    }

    /** The open screen gets the key; with none, the key bindings do, and T opens the chat screen. */
    private void pressKey(int code) {
        if (client.screen != null) {
            client.screen.method_25404(code, 0, 0);
            return;
        }
        client.field_1690.keys.stream().filter(key -> key.code == code).forEach(class_304::press);
        // T always opens the chat screen here, after the bindings have had the key; in the game,
        // the chat key is itself a binding that can be changed.
        if (code == GLFW.GLFW_KEY_T) {
            client.method_1507(new class_408(""));
        }
    }

    private void moveMouse(String[] words) {
        mouseX = Double.parseDouble(words[1]);
        mouseY = Double.parseDouble(words[2]);
    }

    private void render() {
        out.println("frame");
        class_332 context = new class_332(out);
        // A frame here is only Fabric's HUD callbacks, with a tick counter that always gives 0,
        // and then the open screen. The game also draws the world and its own HUD.
        HudRenderCallback.EVENT.invoker().onHudRender(context, ignoreFreeze -> 0f);
        if (client.screen != null) {
            client.screen.method_25394(context, (int) mouseX, (int) mouseY, 0f);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
