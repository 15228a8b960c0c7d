// Stand-in for Fabric API's key binding registry: a registered binding joins the game options' keys,
// which get the key presses made with no screen open.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        class_310.method_1551().field_1690.keys.add(keyBinding);
        return keyBinding;
    }
}
