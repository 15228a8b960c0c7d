/*
 * Drives the settings screen through the console and checks its labels frame by frame. To check
 * saving, it then starts a second client that keeps the settings file, to see the changes come
 * back. Language is switched with lang commands between renders of the one open screen.
 */
package fr.cynebex;

import static fr.cynebex.GameConsole.restart;
import static fr.cynebex.GameConsole.start;
import static fr.cynebex.GameConsole.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SettingsScreenTest {

    @Test
    void whatTheScreenChangesIsThereAtTheNextStart() throws Exception {
        // G opens the screen. The click at 300 70 turns emojis off, and the press, drag and
        // release at y 100 take the value shown from 1.0 to 2.0. The click at 200 170 starts
        // moving the panel, and the drag from 10 60 to 30 80 moves it 20 right and 20 down.
        List<String> first = start("key G", "render", "click 300 70",
                "click 249 100", "drag 259 100", "release 259 100",
                "click 200 170", "render", "click 10 60", "drag 30 80", "key ESCAPE", "render", "click 200 200");

        List<List<String>> frames = texts(first);
        assertTrue(frames.get(0).containsAll(List.of("#FF66DD88 default \"Enabled\"", "#FF9D8FFF default \"1.0\"")));
        assertEquals("#FF9D8FFF default \"Click and drag the chat\"", frames.get(1).get(0));
        // Escape ends moving and the screen stays open; Close then closes it.
        assertTrue(frames.get(2).containsAll(List.of("#FF58587A default \"Disabled\"", "#FF9D8FFF default \"2.0\"")));
        assertEquals("screen none", first.get(first.size() - 1));

        // restart, unlike start, does not delete config/cynebex.json, so this client loads what
        // the first run wrote.
        List<String> next = restart("chat Alice hi", "render", "key G", "render");

        // The panel is 520 wide at scale 2.0 and moved 20 right and 20 down; emojis stay off.
        assertTrue(next.contains("fill 30 75 538 185 #80283848"));
        assertTrue(next.contains("text 42 167 #FFE0E0E0 default \"Alice \\uE026: hi\""));
        assertTrue(texts(next).get(1).containsAll(List.of("#FF58587A default \"Disabled\"", "#FF9D8FFF default \"2.0\"")));
    }

    @Test
    void labelsFollowTheGameLanguage() throws Exception {
        List<String> lines = start("key G", "lang fr_fr", "render", "lang es_mx", "render", "lang de_de", "render",
                "lang ru_ru", "render", "lang ja_jp", "render");

        List<List<String>> labels = List.of(
                List.of("Parametres", "Emojis", "Active", "Largeur", "Hauteur", "Deplacer le chat", "Fermer"),
                List.of("Ajustes", "Emojis", "Activado", "Ancho", "Alto", "Mover chat", "Cerrar"),
                List.of("Einstellungen", "Emojis", "Aktiviert", "Breite", "Höhe", "Chat verschieben", "Schließen"),
                List.of("Настройки", "Эмодзи", "Включено", "Ширина", "Высота", "Переместить чат", "Закрыть"),
                List.of("Settings", "Emojis", "Enabled", "Width", "Height", "Move chat", "Close"));
        // ja_jp, the last language set, is expected to show the English labels.
        for (int i = 0; i < labels.size(); i++) {
            List<String> shown = texts(lines).get(i).stream()
                    .map(text -> text.substring(text.indexOf('"') + 1, text.length() - 1)).toList();
            // Only entries 1, 2, 3, 4, 6, 8 and 9 of each frame's drawn texts are compared, in the
            // order of the label lists.
            assertEquals(labels.get(i).stream().map(SettingsScreenTest::printed).toList(),
                    List.of(shown.get(1), shown.get(2), shown.get(3), shown.get(4), shown.get(6), shown.get(8), shown.get(9)));
        }
    }

    /** As the console prints it: characters outside printable ASCII as \\uXXXX. */
    private static String printed(String label) {
        return label.chars().mapToObj(c -> c >= 0x20 && c < 0x7F ? String.valueOf((char) c) : String.format("\\u%04X", c))
                .collect(Collectors.joining());
    }
}
