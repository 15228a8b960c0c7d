// Stand-in for Minecraft's Style (class_2583): only the font; null is the default font.
package net.minecraft;

public class class_2583 {

    final class_2960 font;

    class_2583(class_2960 font) {
        this.font = font;
    }

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(font);
    }
}
