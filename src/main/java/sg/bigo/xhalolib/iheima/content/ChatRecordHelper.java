package sg.bigo.xhalolib.iheima.content;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.content.ChatProvider;

/** Reads of a chat's record that the chat list needs. */
public final class ChatRecordHelper {
    /** showing_type of a blocked chat (MessageBuffer marks it so): it stays out of the chat list. */
    static final int SHOWING_TYPE_BLOCKED = 2;

    private ChatRecordHelper() {
    }

    /** True when the chat's stored showing type is blocked; a missing row or a failed read gives false. */
    public static boolean isHiddenChat(long chatId) {
        Context context = AppContext.get();
        if (context == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContentUris.withAppendedId(ChatProvider.CHAT_ID_URI, chatId),
                    new String[]{"showing_type"}, null, null, null);
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) == SHOWING_TYPE_BLOCKED;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
