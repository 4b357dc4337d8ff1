package sg.bigo.xhalolib.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Debug aid: logs the instance fields of an object, one "name=value" line each, under the given
 * tag. Static fields are skipped; a field that cannot be read is logged as unreadable.
 */
public final class ObjectDumper {

    private ObjectDumper() {
    }

    public static void dump(String tag, Object obj) {
        if (obj == null) {
            Logger.d(tag, "dump: null");
            return;
        }
        Logger.d(tag, "dump " + obj.getClass().getName() + ":");
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                String value;
                try {
                    f.setAccessible(true);
                    value = String.valueOf(f.get(obj));
                } catch (RuntimeException | IllegalAccessException e) {
                    value = "<unreadable>";
                }
                Logger.d(tag, "  " + f.getName() + "=" + value);
            }
        }
    }
}
