// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the tab list.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {

    final Map<UUID, class_640> tabList = new LinkedHashMap<>();

    public Collection<class_640> method_2880() {
        return tabList.values();
    }

    public class_640 method_2871(UUID id) {
        return tabList.get(id);
    }
}
