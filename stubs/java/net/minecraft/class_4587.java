// Stand-in for Minecraft's MatrixStack (class_4587): 2D translation and scale, pushed and popped.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {

    /** Each entry is {translate x, translate y, scale x, scale y}. */
    private final Deque<float[]> stack = new ArrayDeque<>();

    class_4587() {
        stack.push(new float[] {0f, 0f, 1f, 1f});
    }

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        float[] m = stack.peek();
        m[0] += m[2] * x;
        m[1] += m[3] * y;
    }

    public void method_22905(float x, float y, float z) {
        float[] m = stack.peek();
        m[2] *= x;
        m[3] *= y;
    }

    /** The point in screen coordinates, rounded to whole pixels. */
    String at(float x, float y) {
        float[] m = stack.peek();
        return Math.round(m[0] + m[2] * x) + " " + Math.round(m[1] + m[3] * y);
    }
}
