package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Unsent input text per chat, kept in shared preferences under the chat id. Every change sends
 * the DRAFT_CHANGE broadcast the chat lists listen to, with the chat id, or -1 when all drafts go.
 */
public final class DraftPreferences {
    public static final String ACTION_DRAFT_CHANGE = "sg.bigo.xhalo.action.DRAFT_CHANGE";
    public static final String EXTRA_CHAT_ID = "chatId";
    private static final String PREF_NAME = "chat_draft";

    private DraftPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getDraft(Context context, long chatId) {
        return prefs(context).getString(String.valueOf(chatId), null);
    }

    /** Empty text removes the draft. */
    public static void saveDraft(Context context, long chatId, String text) {
        if (TextUtils.isEmpty(text)) {
            clearDraft(context, chatId);
            return;
        }
        prefs(context).edit().putString(String.valueOf(chatId), text).apply();
        notifyChange(context, chatId);
    }

    public static void clearDraft(Context context, long chatId) {
        if (prefs(context).contains(String.valueOf(chatId))) {
            prefs(context).edit().remove(String.valueOf(chatId)).apply();
            notifyChange(context, chatId);
        }
    }

    /** Drops the drafts of every chat (logout, account switch). */
    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
        notifyChange(context, -1);
    }

    public static void clear(Context context) {
        clearAll(context);
    }

    private static void notifyChange(Context context, long chatId) {
        Intent intent = new Intent(ACTION_DRAFT_CHANGE);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        context.sendBroadcast(intent);
    }
}
