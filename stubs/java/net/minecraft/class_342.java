// Stand-in for Minecraft's TextFieldWidget (class_342): its place, width, background and text.
package net.minecraft;

public class class_342 {

    private int x;
    private int y;
    private int width;
    private final int height;
    private boolean drawsBackground = true;
    String text = "";

    class_342(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    /**
     * Only a black box and the text are drawn; Minecraft also draws cursor and selection.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (drawsBackground) {
            context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF000000);
        }
        context.drawTextField(x, y, width, text);
    }
}
