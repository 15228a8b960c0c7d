// Stand-in for Minecraft's TextRenderer (class_327): a space is 4 pixels wide, every other character 6.
package net.minecraft;

public class class_327 {

    public int method_1727(String text) {
        return text.codePoints().map(c -> c == ' ' ? 4 : 6).sum();
    }
}
