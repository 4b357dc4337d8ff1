/*
 * Receives chat-change broadcasts and turns each known action into a call on the shared
 * ChatHistoryLoader: removing, keeping or refreshing chats, or queuing renamed groups and users.
 * Name changes are not applied here. Instead they are stored in the loader's cachedNames or
 * cachedTitles map, and a delayed task on the shared handler is rescheduled, so a burst of renames
 * is applied once. A null intent or an unknown action is ignored.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

class ChatUpdateReceiver extends BroadcastReceiver {
    final ChatHistoryLoader loader;

    ChatUpdateReceiver(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        if (arg1 != null) {
            String action = arg1.getAction();
            if ("sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT".equals(action)) {
                int sid = arg1.getIntExtra("sid", 0);
                int leaveUid = arg1.getIntExtra("uid", 0);
                LogUtil.info("ChatHistoryLoader", "notify kick uid=" + leaveUid + ", from sid=" + sid);
                // A kick only matters when it targets the current user. A missing sid or uid reads
                // as 0 and is skipped, and kicks of other members leave the list unchanged.
                if (!(sid == 0 || leaveUid == 0 || leaveUid != this.loader.myUid)) {
                    this.loader.removeGroupChatsOfType(sid);
                }
            } else if ("sg.bigo.talriria.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT".equals(action)) {
                int oid = arg1.getIntExtra("sid", 0);
                int leaveUid = arg1.getIntExtra("uid", 0);
                LogUtil.info("ChatHistoryLoader", "notify uid=" + leaveUid + ", leave sid=" + oid);
                if (!(oid == 0 || leaveUid == 0 || leaveUid != this.loader.myUid)) {
                    this.loader.removeGroupChatsOfType(oid);
                }
            } else if ("sg.bigo.talriria.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT".equals(action)) {
                long leaveGid = arg1.getLongExtra("gid", 0);
                LogUtil.info("ChatHistoryLoader", "notify dissolved gid=" + leaveGid);
                // The dissolved group's chat id is removed directly, with no membership check.
                this.loader.removeChat(leaveGid);
            } else {
                long chatId;
                if ("sg.bigo.talriria.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID".equals(action)) {
                    chatId = arg1.getLongExtra("key_chat_id", 0);
                    // getLongExtra returns its default when the extra was stored as an int, so a 0
                    // here retries the read as an int. For example, an int extra of 5 gives 0 on
                    // the long read, then 5.
                    if (chatId == 0) {
                        chatId = (long) arg1.getIntExtra("key_chat_id", 0);
                    }
                    LogUtil.info("ChatHistoryLoader", "notify remove chatId=" + chatId);
                    this.loader.removeChat(chatId);
                } else if ("sg.bigo.talriria.action.NOTIFY_GROUP_NAME_CHANGE".equals(action)) {
                    int sid = arg1.getIntExtra("key_user_group_sid", 0);
                    String groupName = arg1.getStringExtra("key_group_displayName");
                    LogUtil.info("ChatHistoryLoader", "notify group sid=" + sid + " change groupName=" + groupName);
                    if (sid != 0 && !TextUtils.isEmpty(groupName)) {
                        synchronized (this.loader.cachedNames) {
                            this.loader.cachedNames.put(sid, groupName);
                        }
                        // Removing before posting restarts the 2000 ms delay, so renames arriving
                        // within two seconds of each other lead to one pendingTask run.
                        HandlerHolder.getHandler().removeCallbacks(this.loader.pendingTask);
                        HandlerHolder.getHandler().postDelayed(this.loader.pendingTask, 2000);
                    }
                } else if ("sg.bigo.talriria.action.NOTIFY_USER_NAME_CHANGE".equals(action)) {
                    int uid = arg1.getIntExtra("key_user_uid", 0);
                    String name = arg1.getStringExtra("key_user_displayName");
                    LogUtil.info("ChatHistoryLoader", "notify uid=" + uid + " name change displayName=" + name);
                    if (uid != 0 && !TextUtils.isEmpty(name)) {
                        synchronized (this.loader.cachedTitles) {
                            this.loader.cachedTitles.put(uid, name);
                        }
                        // Same two-second debounce as group names, using deliverTask and
                        // cachedTitles.
                        HandlerHolder.getHandler().removeCallbacks(this.loader.deliverTask);
                        HandlerHolder.getHandler().postDelayed(this.loader.deliverTask, 2000);
                    }
                } else if ("sg.bigo.talriria.action.NOTIFY_CLEAR_MSG".equals(action)) {
                    boolean except = arg1.getBooleanExtra("key_except", false);
                    long[] ids = arg1.getLongArrayExtra("key_chat_ids");
                    // When key_except is set, ids lists the chats to keep and goes to retainChats
                    // as is, even when null. Otherwise each listed chat is removed, and a null
                    // array removes nothing.
                    if (except) {
                        this.loader.retainChats(ids);
                    } else if (ids != null) {
                        for (long id : ids) {
                            this.loader.removeChat(id);
                        }
                    }
                } else if ("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG".equals(action)) {
                    chatId = arg1.getLongExtra("key_chat_id", 0);
                    if (chatId == 0) {
                        chatId = (long) arg1.getIntExtra("key_chat_id", 0);
                    }
                    this.loader.refreshChat(chatId);
                }
            }
        }
    }
}
