// Stand-in for Minecraft's DefaultSkinHelper (class_1068): one of two default skins, chosen by the UUID.
package net.minecraft;

import java.util.UUID;

public class class_1068 {

    public static class_8685 method_4648(UUID id) {
        String name = (id.hashCode() & 1) == 0 ? "steve" : "alex";
        return new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/" + name + ".png"));
    }
}
