package fr.cynebex;

import static fr.cynebex.GameConsole.start;
import static fr.cynebex.GameConsole.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ChatScreenTest {

    private static final String ALICE = "#FFE0E0E0 cynebex:emoji \"Alice \\uE026: hi\"";

    @Test
    void openChatKeepsThePanelPast12SecondsAndTheWheelScrollsWithinBounds() throws Exception {
        List<String> lines = start("join Alice", "chat Alice hi", "game 2", "game 3", "game 4", "game 5", "game 6",
                "game 7", "game 8", "game 9", "game 10", "wait 12000", "render",
                "key T", "render", "scroll 1", "render", "scroll 100", "render", "scroll -100", "render",
                "key ESCAPE", "render");

        List<List<String>> frames = texts(lines);
        // Hidden 12 s after the newest message, shown again while chat is open, hidden when it closes.
        assertEquals(List.of(), frames.get(0));
        assertTrue(lines.contains("field 8 170 width 252 \"\""));
        assertEquals(8, frames.get(1).size());
        assertEquals(List.of(), frames.get(5));
        // 10 lines, 8 shown: the wheel goes back 1, then at most 2, then no further forward than the newest.
        assertEquals("#80FFFFFF default \"--- 1 ---\"", frames.get(2).get(8));
        assertEquals(List.of(ALICE, "#80FFFFFF default \"--- 2 ---\""), frames.get(3).subList(7, 9));
        assertEquals(frames.get(1), frames.get(4));
    }

    @Test
    void aClickOnANameOpensThePlayerActions() throws Exception {
        // Names are clickable where the last frame drew them.
        List<String> lines = start("join Alice", "chat Alice hi", "key T", "render", "click 30 150", "render",
                "click 200 110", "render", "key ESCAPE",
                "key T", "render", "click 30 150", "click 200 135", "render", "key ESCAPE",
                "key T", "render", "click 30 150", "key ESCAPE",
                "key T", "render", "click 30 150", "click 5 5");

        // The panel's line, still fresh, is drawn first, then the screen's name and buttons.
        assertEquals(List.of(ALICE, "#FFFFFFFF default \"Alice\"", "#FFFFFFFF default \"Private message\"",
                "#FFFFFFFF default \"Report\""), texts(lines).get(1));
        assertTrue(lines.stream().anyMatch(line -> line.matches("face \\S+ 188 75 204 91 tint #FFFFFFFF")));
        assertTrue(lines.contains("field 8 170 width 252 \"/msg Alice \""));
        assertTrue(lines.contains("field 8 170 width 252 \"/report Alice\""));
        String chat = "screen net.minecraft.class_408";
        String actions = "screen fr.cynebex.PlayerActionScreen";
        assertEquals(List.of(chat, actions, chat, "screen none", chat, actions, chat, "screen none",
                chat, actions, "screen none", chat, actions, "screen none"),
                lines.stream().filter(line -> line.startsWith("screen ")).toList());
    }
}
