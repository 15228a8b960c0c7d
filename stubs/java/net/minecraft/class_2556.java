// Stand-in for Minecraft's MessageType (class_2556): only its parameters type, passed to the chat event.
package net.minecraft;

public class class_2556 {

    public record class_7602() {
    }
}
