// Stand-in for Minecraft's MutableText (class_5250): a literal string with a style.
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {

    private final String string;
    class_2583 style = new class_2583(null);

    class_5250(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }
}
