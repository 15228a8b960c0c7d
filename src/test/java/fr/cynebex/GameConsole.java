package fr.cynebex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.loader.impl.StandInLoader;

/** Starts the stand-in client with the mod, as the console does, and gives back what it printed. */
final class GameConsole {

    private static final Path SETTINGS = Path.of("config", "cynebex.json");

    /** A first start, with no settings file yet. */
    static List<String> start(String... commands) throws Exception {
        return start(console -> Arrays.stream(commands).forEach(console));
    }

    static List<String> start(Consumer<Consumer<String>> script) throws Exception {
        Files.deleteIfExists(SETTINGS);
        return play(script);
    }

    /** A later start, which reads back the settings saved so far. */
    static List<String> restart(String... commands) throws Exception {
        return play(console -> Arrays.stream(commands).forEach(console));
    }

    /** Every texture and font that the run draws must be on the class path. */
    private static List<String> play(Consumer<Consumer<String>> script) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        script.accept(StandInLoader.start(new PrintStream(printed, true, StandardCharsets.UTF_8)));
        List<String> lines = printed.toString(StandardCharsets.UTF_8).lines().toList();
        assertEquals(List.of(), lines.stream().filter(line -> line.startsWith("missing")).toList());
        return lines;
    }

    /** Each frame rendered, as its text lines' colour, font and string, in the order drawn. */
    static List<List<String>> texts(List<String> lines) {
        List<List<String>> frames = new ArrayList<>();
        for (String line : lines) {
            if (line.equals("frame")) {
                frames.add(new ArrayList<>());
            } else if (line.startsWith("text ")) {
                frames.get(frames.size() - 1).add(line.substring(line.indexOf('#')));
            }
        }
        return frames;
    }
}
