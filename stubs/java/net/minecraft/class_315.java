// Stand-in for Minecraft's GameOptions (class_315): the language code and the key bindings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_315 {

    public String field_1883 = "en_us";
    public final List<class_304> keys = new ArrayList<>();
}
