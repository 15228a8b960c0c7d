// Stand-in for Minecraft's DrawContext (class_332): prints each draw call in screen coordinates, one line
// each, and a "missing" line for a texture or font whose resource is not on the class path.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.PrintStream;

public class class_332 {

    private final class_4587 matrices = new class_4587();
    private final PrintStream out;

    class_332(PrintStream out) {
        this.out = out;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        out.println("fill " + matrices.at(x1, y1) + " " + matrices.at(x2, y2) + " " + hex(color));
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        drawImage("texture", texture, "assets/" + texture.namespace() + "/" + texture.path(), x, y, width, height);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        class_2960 font = text instanceof class_5250 styled ? styled.style.font : null;
        if (font != null) {
            checkResource("font", font, "assets/" + font.namespace() + "/font/" + font.path() + ".json");
        }
        out.println("text " + matrices.at(x, y) + " " + hex(color) + " " + (font == null ? "default" : font)
                + " \"" + escape(text.getString()) + "\"");
        return x + textRenderer.method_1727(text.getString());
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_1727(text.getString()) / 2, y, color);
    }

    /** Draws an image tinted by the shader colour; a null resource is one the game ships itself. */
    void drawImage(String kind, class_2960 id, String resource, int x, int y, int width, int height) {
        if (resource != null) {
            checkResource("texture", id, resource);
        }
        float[] c = RenderSystem.getShaderColor();
        int tint = Math.round(c[3] * 255) << 24 | Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
        out.println(kind + " " + id + " " + matrices.at(x, y) + " " + matrices.at(x + width, y + height) + " tint " + hex(tint));
    }

    void drawTextField(int x, int y, int width, String text) {
        out.println("field " + matrices.at(x, y) + " width " + width + " \"" + escape(text) + "\"");
    }

    private void checkResource(String kind, class_2960 id, String resource) {
        if (getClass().getClassLoader().getResource(resource) == null) {
            out.println("missing " + kind + " " + id);
        }
    }

    private static String hex(int argb) {
        return String.format("#%08X", argb);
    }

    /** Printable ASCII stays as it is; every other character is written as \\uXXXX. */
    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder();
        text.chars().forEach(c -> escaped.append(c >= 0x20 && c < 0x7F ? String.valueOf((char) c) : String.format("\\u%04X", c)));
        return escaped.toString();
    }
}
