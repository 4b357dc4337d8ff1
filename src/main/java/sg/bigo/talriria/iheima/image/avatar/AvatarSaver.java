package sg.bigo.talriria.iheima.image.avatar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the avatar addresses this device uploaded (the user's own new avatars), so a list can
 * tell one it already holds.
 */
public final class AvatarSaver {
    private static final String PREFS = "avatar_saver";
    private static final String KEY_URLS = "saved_urls";
    private static final Set<String> saved = new HashSet<>();

    private AvatarSaver() {
    }

    public static synchronized void save(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        saved.addAll(prefs.getStringSet(KEY_URLS, new HashSet<String>()));
        saved.add(url);
        prefs.edit().putStringSet(KEY_URLS, new HashSet<>(saved)).apply();
    }

    public static synchronized boolean isCached(String url) {
        return url != null && saved.contains(url);
    }
}
