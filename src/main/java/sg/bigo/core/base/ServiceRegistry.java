package sg.bigo.core.base;

import java.util.concurrent.ConcurrentHashMap;

/** The app's services by their interface: registered once at start, looked up by any part. */
public final class ServiceRegistry {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    /** The registered service, or null before it is registered. */
    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
