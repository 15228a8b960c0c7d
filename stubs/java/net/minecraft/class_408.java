// Stand-in for Minecraft's ChatScreen (class_408): the chat field at the bottom of the screen on a dark bar.
package net.minecraft;

public class class_408 extends class_437 {

    protected class_342 field_2382;
    private final String originalText;

    public class_408(String originalText) {
        super(class_2561.method_43470("Chat"));
        this.originalText = originalText;
    }

    @Override
    protected void method_25426() {
        // The field keeps its background and has no 256-character limit, both set by Minecraft's
        // chat screen.
        field_2382 = new class_342(4, field_22790 - 12, field_22789 - 4, 12);
        field_2382.text = originalText;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
        field_2382.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25432() {
        super.method_25432();
    }
}
