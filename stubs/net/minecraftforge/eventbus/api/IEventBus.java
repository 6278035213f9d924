// Stand-in for Forge 47's event bus, a plain class here: listeners by event type; posting calls them in order
// and tells whether the event was cancelled.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class IEventBus {
    private final Map<Class<?>, List<Consumer<Event>>> listeners = new HashMap<>();

    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.computeIfAbsent(type, key -> new ArrayList<>()).add(event -> listener.accept(type.cast(event)));
    }

    /** Subscribes the object's @SubscribeEvent methods, each to the type of its one parameter. */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                addListener(method.getParameterTypes()[0].asSubclass(Event.class), event -> {
                    try {
                        method.invoke(target, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Listener failed: " + method, e);
                    }
                });
            }
        }
    }

    public boolean post(Event event) {
        for (Class<?> type = event.getClass(); type != null; type = type.getSuperclass()) {
            // Runs every listener even after cancellation; Forge skips those not receiving
            // canceled events.
            for (Consumer<Event> listener : listeners.getOrDefault(type, List.of())) listener.accept(event);
        }
        return event.isCanceled();
    }
}
