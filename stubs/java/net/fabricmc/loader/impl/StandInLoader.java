// Stand-in for Fabric Loader's launch: it reads each fabric.mod.json on the class path, hands the mixin
// configs it names to the real Mixin, loads the game's and the mods' classes through Mixin's transformer
// and calls the client entrypoints. main is the console's start: one command a line from standard input.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class StandInLoader extends ClassLoader {

    /** Loaded untransformed from the launcher's class path: the JDK, Mixin and its libraries, the loader. */
    private static final List<String> SHARED_PACKAGES = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.", "com.google.", "org.lwjgl.", "net.fabricmc.loader.", "net.fabricmc.api.");

    private static List<String> clientEntrypoints;

    private StandInLoader(ClassLoader parent) {
        super(parent);
    }

    public static void main(String[] args) throws Exception {
        Consumer<String> console = start(System.out);
        new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(console);
    }

    /**
     * Starts a new client in a world, with its own class loader and the mods initialised, and returns its
     * console. Mixin is booted by the first start of the JVM.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Consumer<String> start(PrintStream out) throws Exception {
        if (clientEntrypoints == null) {
            clientEntrypoints = bootMixin();
        }
        StandInLoader loader = new StandInLoader(StandInLoader.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        Consumer<String> console = (Consumer<String>) loader.loadClass("net.minecraft.Console")
                .getConstructor(PrintStream.class).newInstance(out);
        for (String entrypoint : clientEntrypoints) {
            ((ClientModInitializer) loader.loadClass(entrypoint).getConstructor().newInstance()).onInitializeClient();
        }
        return console;
    }

    private static List<String> bootMixin() throws Exception {
        MixinBootstrap.init();
        List<String> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(StandInLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
                mod.getAsJsonObject("entrypoints").getAsJsonArray("client").forEach(e -> entrypoints.add(e.getAsString()));
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        return entrypoints;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null && SHARED_PACKAGES.stream().noneMatch(name::startsWith)) {
                byte[] bytes = StandInMixinService.readClass(name);
                if (bytes != null) {
                    bytes = StandInMixinService.transformer.transformClassBytes(name, name, bytes);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
            }
            if (loaded == null) {
                return super.loadClass(name, resolve);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }
}
