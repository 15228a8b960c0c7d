/*
 * Keeps the HUD's five settings in a pretty-printed JSON file under the loader's config directory,
 * and reaches the HUD through CyneBexHud.getInstance() both to save and to load. save reads each
 * getter into a Settings object and rewrites the whole file. load parses that file and calls the
 * matching setter for every field, so the two must name the same fields.
 */
package fr.cynebex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps what the settings screen changes, in cynebex.json in the loader's config directory. With no file
 * yet, the HUD keeps its defaults.
 */
public class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** The file's fields, as CyneBexHud names them. */
    private static class Settings {
        boolean emojiEnabled;
        float scaleX;
        float scaleY;
        int panelOffsetX;
        int panelOffsetY;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("cynebex.json");
    }

    public static void load() {
        Path file = file();
        // With no file there is nothing to restore: load returns and every HUD value keeps what it
        // had.
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson fills fields by name, so a field absent from the file stays false or 0 and is
            // still passed to its setter.
            Settings settings = GSON.fromJson(reader, Settings.class);
            CyneBexHud hud = CyneBexHud.getInstance();
            hud.setEmojiEnabled(settings.emojiEnabled);
            hud.setScaleX(settings.scaleX);
            hud.setScaleY(settings.scaleY);
            hud.setPanelOffsetX(settings.panelOffsetX);
            hud.setPanelOffsetY(settings.panelOffsetY);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        CyneBexHud hud = CyneBexHud.getInstance();
        Settings settings = new Settings();
        settings.emojiEnabled = hud.isEmojiEnabled();
        settings.scaleX = hud.getScaleX();
        settings.scaleY = hud.getScaleY();
        settings.panelOffsetX = hud.getPanelOffsetX();
        settings.panelOffsetY = hud.getPanelOffsetY();
        Path file = file();
        try {
            // This makes the config folder on a first save. writeString then replaces any older
            // file whole.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(settings));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
