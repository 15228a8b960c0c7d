// Stand-in for Fabric API's event: listeners in the order registered, and one invoker that calls them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** invokerOf builds, from the live listener list, the one callback that calls them all. */
    public Event(Function<List<T>, T> invokerOf) {
        invoker = invokerOf.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
