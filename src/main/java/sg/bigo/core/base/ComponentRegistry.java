/*
 * Process-wide registry mapping a class's canonical name to one PullDoneListener instance. get
 * looks an instance up by class and marks it done before returning it.
 */
package sg.bigo.core.base;

import sg.bigo.common.CallEventListenerHolder;

public final class ComponentRegistry {
    private static final androidx.collection.ArrayMap<String, PullDoneListener> components = new androidx.collection.ArrayMap<>();

    public static synchronized <T extends PullDoneListener> void register(Class<T> componentClass, T instance) {
        CallEventListenerHolder.checkNotNull(componentClass);
        CallEventListenerHolder.checkNotNull(instance);
        String componentName = componentClass.getCanonicalName();
        // Only the first instance registered under a name is kept; later registrations for the
        // same class are silently ignored.
        if (!components.containsKey(componentName)) {
            components.put(componentName, instance);
        }
    }

    public static synchronized <T extends PullDoneListener> T get(Class<T> cmp) {
        PullDoneListener component;
        // Re-enters the class monitor already held by this static synchronized method, so lookup
        // and marking happen atomically.
        synchronized (ComponentRegistry.class) {
            CallEventListenerHolder.checkNotNull(cmp);
            component = components.get(cmp.getCanonicalName());
            CallEventListenerHolder.checkNotNull(component);
            if (!component.isDone()) {
                component.markDone();
            }
        }
        // Unchecked cast, correct only if the instance was registered under this same class.
        return (T) component;
    }
}
