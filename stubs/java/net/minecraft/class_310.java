// Stand-in for Minecraft's MinecraftClient (class_310): a client in a world with a 427 by 240 scaled window.
package net.minecraft;

public class class_310 {

    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_746 field_1724 = new class_746();
    final class_634 networkHandler = new class_634();
    private final class_1041 window = new class_1041(427, 240);
    class_437 screen;

    class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Sets the screen: the old one is removed, the new one sized to the window and initialised; null closes. */
    public void method_1507(class_437 newScreen) {
        if (screen != null) {
            screen.method_25432();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.field_22789 = window.method_4486();
            newScreen.field_22790 = window.method_4502();
            newScreen.field_22793 = field_1772;
            newScreen.method_25426();
        }
    }
}
