package sg.bigo.xhalo.iheima.util.http;

import android.content.Context;

import sg.bigo.common.AppContext;

/**
 * Texts the server may send to replace bundled ones (tips, notices), kept by key in the
 * "text_config" preferences; a key the server never sent reads as the bundled default.
 */
public final class TextConfigManager {
    private static final TextConfigManager INSTANCE = new TextConfigManager();

    public static TextConfigManager getInstance() {
        return INSTANCE;
    }

    public String getText(String key, String defaultText) {
        Context context = AppContext.getContext();
        if (context == null) {
            return defaultText;
        }
        return context.getSharedPreferences("text_config", Context.MODE_PRIVATE).getString(key, defaultText);
    }
}
