// Stand-in for Minecraft's ClientPlayerEntity (class_746): only its presence is read.
package net.minecraft;

public class class_746 {
}
