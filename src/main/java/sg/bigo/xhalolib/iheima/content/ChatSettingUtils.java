/*
 * Reads and writes per-chat settings (pinned, notifications, group media-notification block)
 * through a content provider, with rows keyed by chat_id. getChatSettings reads the matching row.
 * When no row is found, it inserts a default row and returns that. setChatTop and setChatNotify
 * each update one column. setChatNotify first passes the flag to an unread manager.
 * isNotifyEnabled reads only the notify column. Every reader and writer here stores new_msg_notify
 * inverted: 0 means enabled and 1 means disabled. ChatSettings holds one row's values.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.ChatProvider;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager2;

public final class ChatSettingUtils {
    /**
     * @param chatId if setting doesn't exist, chat id is necessary
     * @return a new instance if setting does not exist
     */
    public static ChatSettings getChatSettings(Context context, long chatId) {
        // Without a context the method returns null. Otherwise it always returns a settings
        // object.
        if (context == null) {
            return null;
        }
        String[] selectArgs = new String[] {
                String.valueOf(chatId)
        };
        ChatSettings settings = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChatProvider.a, null, "chat_id = ?",
                    selectArgs, null);
            // Only the first matching row is read, so further rows with the same chat_id are
            // ignored.
            if (cursor != null && cursor.moveToFirst()) {
                ChatSettings row = new ChatSettings();
                row.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                row.chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
                row.isTop = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
                // a stored value of 0 means notifications are enabled
                row.notifyEnabled = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
                row.blockMediaNotify =
                        cursor.getInt(cursor.getColumnIndex("group_block_media_notify")) == 1;
                settings = row;
            }
        } catch (Exception e) {
            // just to catch exceptions here
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Both a missing row and a failed query reach this branch, and each builds and inserts a
        // default row.
        if (settings == null) {
            // default values
            settings = new ChatSettings(chatId, false, true, false);
            // This check runs only on the create path, so a zero id throws here instead of
            // inserting a row.
            if (settings.chatId == 0) {
                throw new IllegalArgumentException("setting and Chat id must not be 0!");
            }
            int uid = 0;
            // uid is set only for non-group chats, as the chat id cast to int (the low 32 bits);
            // group chats store 0. For example, chatId 12345 gives uid 12345.
            if (!ChatUtils.isGroupId(settings.chatId)) {
                uid = (int)settings.chatId;
            }
            ContentValues values = new ContentValues();
            values.put("chat_id", settings.chatId);
            values.put("uid", uid);
            values.put("msg_top", settings.isTop ? 1 : 0);
            // Stored inverted, so the default notifyEnabled of true writes 0.
            values.put("new_msg_notify", !settings.notifyEnabled ? 1 : 0);
            values.put("group_block_media_notify", settings.blockMediaNotify ? 1 : 0);
            values.put("unread", 0);
            try {
                // parseId reads the last numeric path segment of the returned URI. If the insert
                // or parsing throws, the trace is printed and rowId stays 0, but the default
                // settings are still returned.
                settings.rowId = ContentUris.parseId(context.getContentResolver()
                        .insert(ChatProvider.a, values));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return settings;
    }

    /**
     * @return true if the setting is updated
     */
    public static boolean setChatTop(Context context, long chatId, boolean isTop) {
        ContentValues values = new ContentValues();
        values.put("msg_top", isTop ? 1 : 0);
        int rows = 0;
        try {
            // Any exception leaves rows at 0, so the method returns false.
            rows = context.getContentResolver().update(ChatProvider.a,
                    values, "chat_id=\"" + chatId + '\"', null);
        } catch (Exception e) {
            // SERIOUS to just catch exception here!
        }
        // The group favourite is synced only when at least one row changed, using the low 32 bits
        // of chatId. For example, 0x100000007L gives 7. The else branch also runs for a group chat
        // whose row was not updated.
        if (rows > 0 && ChatUtils.isGroupId(chatId)) {
            GroupDBUtils.setGroupFavorite(context, (int)(chatId & 0xffffffffL), isTop);
        } else {
            Logger.i("ChatSettingUtils", "Do not updateFavoriteGroup because chatId(" + chatId + ") is not a group");
        }
        return rows > 0;
    }

    public static boolean setChatNotify(Context context, long chatId, boolean notifyEnabled) {
        // When UnreadManager2.enabled is true, the flag goes through the manager from YYGlobals;
        // otherwise it goes to the UnreadManager2 singleton. Failures are only printed, and the
        // database update below runs either way.
        if (UnreadManager2.enabled) {
            try {
                UnreadManager unreadManager = YYGlobals.getUnreadManager();
                if (unreadManager == null) {
                    Logger.d("UnreadLet", "manager is null in setChatNotify");
                } else {
                    unreadManager.setUnread(chatId, notifyEnabled);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                UnreadManager2.getInstance().setUnread(chatId, notifyEnabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        ContentValues values = new ContentValues();
        // Stored inverted: 1 when notifications are turned off.
        values.put("new_msg_notify", !notifyEnabled ? 1 : 0);
        int rows = 0;
        try {
            rows = context.getContentResolver().update(ChatProvider.a,
                    values, "chat_id=\"" + chatId + '\"', null);
        } catch (Exception e) {
            // SERIOUS to just catch exception here!
        }
        // The result reflects only the database update, not the unread manager call.
        return rows > 0;
    }

    public static boolean isNotifyEnabled(Context context, long chatId) {
        // Defaults to enabled when no row matches or the query throws.
        boolean isNotifyEnabled = true;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChatProvider.a, new String[] {
                    "new_msg_notify",
            }, "chat_id=\"" + chatId + '\"', null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A stored 0 means enabled, matching what setChatNotify and getChatSettings write.
                isNotifyEnabled = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
            }
        } catch (Exception e) {
            // SERIOUS to just catch exception here!
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isNotifyEnabled;
    }

    /**
     * Mutable holder for one settings row; rowId is the provider's _id and stays 0 until a query
     * or insert sets it.
     */
    public static final class ChatSettings {
        public long rowId;
        public long chatId;
        public boolean isTop;
        public boolean notifyEnabled;
        public boolean blockMediaNotify;

        /**
         * Used when reading a cursor, where each field is filled afterwards.
         */
        public ChatSettings() {
        }

        public ChatSettings(long chatId, boolean isTop, boolean notifyEnabled, boolean blockMediaNotify) {
            super();
            this.chatId = chatId;
            this.isTop = isTop;
            this.notifyEnabled = notifyEnabled;
            this.blockMediaNotify = blockMediaNotify;
        }
    }
}
