// Stand-in of Forge 36 (Minecraft 1.16.5) for running the Teleportals mod here; not the real thing.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Listeners by parameter type, called in the order they were registered. */
public class EventBus implements IEventBus {
    private final List<Class<?>> types = new ArrayList<>();
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            }
            m.setAccessible(true);
            Object owner = statics ? null : target;
            types.add(m.getParameterTypes()[0]);
            listeners.add(e -> {
                try {
                    m.invoke(owner, e);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException) throw (RuntimeException) ex.getCause();
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        types.add(type);
        listeners.add(e -> listener.accept((T) e));
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in registration order only; Forge first orders them by priority.
        for (int i = 0; i < listeners.size(); i++) {
            if (types.get(i).isInstance(event)) listeners.get(i).accept(event);
        }
        // Always false, as nothing can be cancelled here; Forge returns whether the event was
        // cancelled.
        return false;
    }
}
