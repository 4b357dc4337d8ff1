package sg.bigo.talriria.iheima.musicplayer;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls SharedPreferences.Editor.apply() through reflection when it exists.
 */
public class SharedPreferencesCompat {
    /**
     * Looked up once when the class loads. Null means apply() is absent and commit() will be used.
     */
    private static final Method applyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        Method method = null;
        try {
            // Throws NoSuchMethodException when apply() is not available.
            method = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
        }

        return method;
    }

    // Uses SharedPreferences$Editor.apply() if possible, otherwise commit().
    public static void applyEditor(SharedPreferences.Editor editor) {
        // If invoking apply() throws, control falls through to commit(), so the edit is still
        // written.
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException e) {
                // fall through
            } catch (IllegalAccessException e) {
                // fall through
            }
        }
        // commit() writes synchronously and is reached only when apply() was not used.
        editor.commit();
    }
}
