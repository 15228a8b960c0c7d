/*
 * Starts a fresh client through GameConsole.start and checks the chat panel by the draw lines the
 * console prints: each message line's position, colour, font and face icon. Each test sends
 * messages by command or by raw event, renders, then reads the frames with texts, where a frame's
 * first entry is its bottom line, since lines are drawn from the bottom up. The tests cover sender
 * faces, how game messages of each form are recoloured and renamed, wrapping, the 100-message cap,
 * scrolling and the emoji switch.
 */
package fr.cynebex;

import static fr.cynebex.GameConsole.start;
import static fr.cynebex.GameConsole.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

class ChatPanelTest {

    /**
     * Whisper lines, in every form below, share this colour and the emoji font.
     */
    private static final String WHISPER = "#FFD4A0FF cynebex:emoji ";

    @Test
    void startLoadsTheModWithItsListenersKeyAndChatScreen() throws Exception {
        List<String> lines = start("join Alice", "chat Alice hello there", "game <Bob> hi all", "render",
                "key T", "render", "key ESCAPE", "key G");

        // Alice's chat line has her face at x 10 to 18 and its text from x 22. Bob's game line,
        // with Bob not in the tab list, starts at x 10 with no face, one 12-pixel row lower.
        assertTrue(lines.contains("text 22 135 #FFE0E0E0 cynebex:emoji \"Alice \\uE026: hello there\""));
        assertTrue(lines.stream().anyMatch(line -> line.matches("face \\S+ 10 135 18 143 tint #FFFFFFFF")));
        assertTrue(lines.contains("text 10 147 #FFE0E0E0 cynebex:emoji \"Bob \\uE026: hi all\""));
        // ChatScreenMixin: the field sits in the panel's input box and the vanilla chat bar is not drawn.
        assertTrue(lines.contains("field 8 170 width 252 \"\""));
        assertFalse(lines.stream().anyMatch(line -> line.startsWith("fill 2 226 ")));
        // With chat closed by Escape, G reaches the mod's key binding, and the last screen change
        // printed is the settings screen.
        assertEquals("screen fr.cynebex.SettingsScreen", lines.get(lines.size() - 1));
    }

    /** Loaded into the game's class loader: a chat message with neither sender nor signature. */
    public static class ChatWithNoSender implements Runnable {
        @Override
        public void run() {
            // Both signedMessage and sender are null; the panel is expected to show no line for
            // this message.
            ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(class_2561.method_43470("[Server] hello"),
                    null, null, new class_2556.class_7602(), Instant.now());
        }
    }

    @Test
    void playerChatReachesThePanelAndChatWithNoSenderIsDropped() throws Exception {
        List<String> lines = start(console -> {
            console.accept("chat Alice hello");
            try {
                // The console was loaded by the game's StandInLoader, whose shared packages leave
                // out fr.cynebex and Fabric API. Loading the class through it therefore makes run
                // fire the same CHAT event the mod registered on, not the test's own copy.
                ClassLoader game = console.getClass().getClassLoader();
                ((Runnable) game.loadClass(ChatWithNoSender.class.getName()).getConstructor().newInstance()).run();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            console.accept("render");
        });

        // There is a single frame holding Alice's line alone, so the message with no sender added
        // nothing.
        assertEquals(List.of(List.of("#FFE0E0E0 cynebex:emoji \"Alice \\uE026: hello\"")), texts(lines));
    }

    @Test
    void gameMessagesAreReadByTheirForm() throws Exception {
        Map<String, String> shown = new LinkedHashMap<>();
        shown.put("<Bob> hi", "#FFE0E0E0 cynebex:emoji \"Bob \\uE026: hi\"");
        shown.put("* Bob waves", "#FFFFAA00 cynebex:emoji \"* Bob waves\"");
        shown.put("You whisper to Bob: a", WHISPER + "\"Bob [MP]: a\"");
        shown.put("Bob whispers to you: b", WHISPER + "\"Bob [MP]: b\"");
        shown.put("Vous chuchotez à Bob : c", WHISPER + "\"Bob [MP]: c\"");
        shown.put("Bob vous chuchote : d", WHISPER + "\"Bob [MP]: d\"");
        shown.put("[You -> Bob] e", WHISPER + "\"Bob [MP]: e\"");
        shown.put("[Bob -> You] f", WHISPER + "\"Bob [MP]: f\"");
        shown.put("From Bob: g", WHISPER + "\"Bob [MP]: g\"");
        shown.put("To Bob: h", WHISPER + "\"Bob [MP]: h\"");
        // The name shown here is MP, and the whole text, Bob included, follows it.
        shown.put("msg Bob: i", WHISPER + "\"MP [MP]: Bob: i\"");
        shown.put("Server restarting", "#FFBBBBCC cynebex:emoji \"Server restarting\"");
        List<String> commands = new ArrayList<>(List.of("join Bob"));
        // There is one render per message, so frame n's first text, its bottom line, is message n.
        shown.keySet().forEach(text -> commands.addAll(List.of("game " + text, "render")));
        commands.addAll(List.of("actionbar Bob is near", "render"));

        List<String> lines = start(commands.toArray(String[]::new));

        List<String> expected = new ArrayList<>(shown.values());
        // The frame after the action bar still has Server restarting at the bottom, so overlay
        // text adds no panel line.
        expected.add("#FFBBBBCC cynebex:emoji \"Server restarting\"");
        assertEquals(expected, texts(lines).stream().map(frame -> frame.get(0)).toList());
        // Bob is in the tab list, so his face is drawn beside the line of each form that names him.
        assertEquals(10, lines.stream().filter(line -> line.matches("face \\S+ 10 147 18 155 .*")).count());
    }

    @Test
    void longLinesWrapAndOnlyTheNewest100MessagesAreKept() throws Exception {
        String text = "lorem ipsum dolor sit amet lorem ipsum dolor sit amet lorem ipsum dolor sit amet";
        // With Alice's message there are 101 messages, so the cap of 100 drops m1.
        List<String> commands = new ArrayList<>(IntStream.rangeClosed(1, 100).mapToObj(i -> "game m" + i).toList());
        // With chat open, scroll 1000 goes back as far as the panel allows, to the oldest kept
        // line.
        commands.addAll(List.of("chat Alice " + text, "render", "key T", "scroll 1000", "render"));

        List<String> lines = start(commands.toArray(String[]::new));

        // Drawn from the bottom up: the message's last wrapped line first; only its first line has a face.
        assertEquals(List.of("#FFE0E0E0 cynebex:emoji \"amet\"",
                "#FFE0E0E0 cynebex:emoji \"ipsum dolor sit amet lorem ipsum dolor sit\"",
                "#FFE0E0E0 cynebex:emoji \"Alice \\uE026: lorem ipsum dolor sit amet lorem\""), texts(lines).get(0).subList(0, 3));
        // Only one face is drawn across both frames: the scrolled frame shows only old game lines,
        // none of which has a face.
        assertEquals(1, lines.stream().filter(line -> line.startsWith("face ")).count());
        List<String> oldest = texts(lines).get(1);
        // 99 one-line messages and Alice's 3 lines, less the 8 shown: m1 was dropped, so m2 is the oldest.
        assertEquals(List.of("#FFBBBBCC cynebex:emoji \"m2\"", "#80FFFFFF default \"--- 94 ---\""),
                oldest.subList(oldest.size() - 2, oldest.size()));
    }

    @Test
    void emojiKeysBecomeGlyphsUnlessSwitchedOff() throws Exception {
        List<String> lines = start("chat Alice :ok: :) <3 >:(", "render",
                "key G", "click 300 70", "key ESCAPE", "chat Alice :ok: :)", "render");

        assertEquals("#FFE0E0E0 cynebex:emoji \"Alice \\uE026: \\uE00E \\uE000 \\uE008 \\uE01D\"", texts(lines).get(0).get(0));
        assertEquals("#FFE0E0E0 default \"Alice \\uE026: :ok: :)\"", texts(lines).get(1).get(0));
    }
}
