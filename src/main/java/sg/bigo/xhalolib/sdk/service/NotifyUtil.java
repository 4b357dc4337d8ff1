package sg.bigo.xhalolib.sdk.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import androidx.core.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.AppStrings;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.content.BlockedUidDao;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatSettingUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.content.GroupRequestManager;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.xhalolib.iheima.datatypes.YYFollowMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYGroupRequestMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYNoticeMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.message.MessageNameEntity;
import sg.bigo.xhalolib.message.MessageUserEntity;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.config.TokenCallback;
import sg.bigo.xhalolib.sdk.module.filemsg.ExpandMessageHelper;
import sg.bigo.xhalolib.sdk.module.filemsg.MessageTextParser;
import sg.bigo.xhalolib.sdk.outlet.ChatOutlet;
import sg.bigo.xhalolib.sdk.outlet.GiftOutlet;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class NotifyUtil {

    private static boolean ringEnabled;
    private static boolean muted;

    /**
     * Vibration pattern: wait 100 ms, then vibrate for 200 ms.
     */
    private static final long[] VIBRATE_PATTERN = {100, 200};

    /**
     * Light blink timing: 500 ms on, then 1000 ms off, with the colour given at each setLights
     * call.
     */
    private static final int LIGHT_ON_MS = 500;

    private static final int LIGHT_OFF_MS = 1000;

    private static final int MAX_REPEAT_COUNT = 3;

    /**
     * 10 minutes, or 600,000 ms, between throttled alerts in one chat.
     */
    private static final int REPEAT_INTERVAL_MS = 1000 * 60 * 10;

    private static HashMap<Long, Pair<Integer, Long>> chatNotifyTimes = new HashMap<Long, Pair<Integer, Long>>();

    private static class ChatNotifyRecord {
        long chatId;

        int count;

        public ChatNotifyRecord(long chatId, int count) {
            this.chatId = chatId;
            this.count = count;
        }
    }

    private static boolean vibrateEnabled;

    private static boolean vibrateGroupEnabled;

    private static boolean notifyEnabled;

    public static boolean inForeground; // 后台情况

    private static boolean ringGroupEnabled;

    private static boolean showSenderName;

    private static boolean nightModeEnabled;

    private static int nightStartHour;

    private static int nightEndHour;

    private static boolean notifyMyMessage;

    private static final boolean ENABLED_FLAG = true;

    public static final String ACTION_OPEN_CHAT = "sg.bigo.talriria.OPEN_CHAT";

    public static final String ACTION_OPEN_GIFT = "sg.bigo.talriria.OPEN_GIFT";

    public static final String ACTION_OPEN_CHAT_AT = "sg.bigo.talriria.OPEN_CHAT_AT";

    public static final String ACTION_OPEN_TABS = "sg.bigo.talriria.TABS";

    public static final String EXTRA_CHAT_ID = "extra_chat_id";

    public static final String EXTRA_RESUME_CALL = "extra_resume_call";

    public static final String ACTION_OPEN_P2P_CHAT = "sg.bigo.talriria.OPEN_P2P_CHAT";

    public static final String ACTION_OPEN_CHATROOM_CALL = "sg.bigo.talriria.OPEN_CHATROOM_CALL";

    public static final String ACTION_OPEN_CALL_LOG_IN_IM = "sg.bigo.talriria.OPEN_CALL_LOG_IN_IM_ACTION";

    public static final String ACTION_OPEN_RANDOM_CHATROOM_CALL = "sg.bigo.talriria.OPEN_RANDOM_CHATROOM_CALL";

    public static final String ACTION_OPEN_RANDOMCHATROOM_ASSIGN = "sg.bigo.talriria.OPEN_RANDOMCHATROOM_ASSIGN";

    public static final String ACTION_OPEN_CHATROOM_RECENT = "sg.bigo.talriria.OPEN_CHATROOM_RECENT";

    public static final String ACTION_OPEN_CHATROOM_INVITE = "sg.bigo.talriria.OPEN_CHATROOM_INCOMING_INVITE";

    public static final String ACTION_OPEN_TASK = "sg.bigo.talriria.OPEN_TASK";

    public static final String ACTION_OPEN_MY_MSG = "sg.bigo.talriria.OPEN_MY_MSG";

    public static final String ACTION_OPEN_FROZEN_ACTIVITY = "sg.bigo.talriria.OPEN_RANDOMCHARTROOM_FROZEN_ACTIVITY";

    public static final String ACTION_OPEN_STRANGER_HISTORY = "sg.bigo.talriria.OPEN_STRANGER_CHAT_HISTORY_ACTIVITY";

    public static final String ACTION_OPEN_INVITED = "sg.bigo.talriria.OPEN_INVITED";

    public static final String ACTION_OPEN_RECEPTIONIST = "sg.bigo.talriria.OPEN_RECEPTIONIS";

    public static final String EXTRA_TAB = "tab";

    public static final String EXTRA_TAB_MISS_CALLED_PHONE = "miss_called_phone";

    public static final String EXTRA_NOTIFY_ID_VALUE = "notify_id";

    public static final String EXTRA_IS_FREE_SUPPORT = "is_free_support";

    public static final String TAB_CHATS = "chats";

    public static final String TAB_KEYPAD = "keypad";

    public static final String TAB_CONTACTS = "contacts";

    /**
     * Pairs of (notification ID, chat ID) for notifyMyMessage, with the newest first.
     */
    private static LinkedList<Pair<Integer, Long>> recentNotifies =
            new LinkedList<Pair<Integer, Long>>();

    private static BadgeUpdater badgeUpdater = new BadgeUpdater();

    public static final String EXTRA_MSG_COUNT = "extra_msg_count";

    public static final String EXTRA_COME_FROM = "come_from";

    public static final int REQUEST_CODE_DEFAULT = 0;

    public static final int REQUEST_CODE_ALT = 1;

    /**
     * Clearing the throttle makes the next alert in every chat ring as a first one under the new
     * setting.
     */
    public static void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;

        // reset for immediate effect
        chatNotifyTimes.clear();
    }

    public static void setRingEnabled(boolean enabled) {
        ringEnabled = enabled;

        // reset for immediate effect
        chatNotifyTimes.clear();
    }

    public static void setRingGroupEnabled(boolean enabled) {
        ringGroupEnabled = enabled;

        // reset for immediate effect
        chatNotifyTimes.clear();
    }

    public static void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public static void setVibrateGroupEnabled(boolean enabled) {
        vibrateGroupEnabled = enabled;
    }

    public static void setShowSenderName(boolean enabled) {
        showSenderName = enabled;
    }

    public static void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
    }

    /**
     * Hours are compared with Calendar.HOUR_OF_DAY, so they should be in 0–23. See isInNightTime
     * for the wrap-around rule.
     */
    public static void setNightHours(int startHour, int endHour) {
        nightStartHour = startHour;
        nightEndHour = endHour;
    }

    public static void setNotifyMyMessage(boolean enabled) {
        notifyMyMessage = enabled;
    }

    /** While the user speaks on a room's mic (ChatRoomStatusListener), new messages do not ring. */
    public static void setMuted(boolean isMuted) {
        muted = isMuted;
    }

    public static void setInForeground(boolean state) {
        inForeground = state;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    /**
     * Hour 0–23 in the device's default time zone and locale calendar.
     */
    public static int getCurrentHour() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static final int MSG_NORMAL_NOTIFY_ID = 1010;

    public static final int RESERVED_NOTIFY_ID_1009 = 1009;

    public static final int CALLING_NOTIFY_ID = 999;

    public static final int CALLING_NOTIFY_ID_2 = 1000;

    public static final int DEFAULT_NOTIFY_ID = 1001;// 消息

    public static final int MISS_CALL_NOTIFY_ID = 1002;// 未接来电

    public static final int ALT_NOTIFY_ID = 1004;

    public static final int AT_ME_NOTIFY_ID = 1012;// @自己的消息

    public static final int RESERVED_NOTIFY_ID_1005 = 1005;

    public static final int RESERVED_NOTIFY_ID_1011 = 1011;

    public static final int RECENT_NOTIFY_ID = 1015;

    /**
     * RECENT_NOTIFY_ID to this value inclusive gives five rotating IDs.
     */
    public static final int RECENT_NOTIFY_ID_MAX = 1019;

    public static final int KICKOFF_NOTIFY_ID = 1013;

    public static final int GROUP_REQUEST_NOTIFY_ID = 1014;

    public static final int TASK_NOTIFY_ID = 1020;

    public static final int FROZEN_NOTIFY_ID = 1021;

    public static final int GIFT_NOTIFY_ID = 1022;

    public static final int STRANGER_NOTIFY_ID = 1023;

    public static final int VIDEO_NOTIFY_ID = 1024;

    /**
     * VIDEO_NOTIFY_ID to this value inclusive is the range cancelVideoNotifications clears.
     */
    public static final int VIDEO_NOTIFY_ID_MAX = 1025;

    public static final int EXTRA_NOTIFY_ID = 1026;

    public static final int OTHER_NOTIFY_ID = 1027;

    public static void resetChatNotifyTimes(long chatId) {
        chatNotifyTimes.remove(chatId);
    }

    private static boolean isNotifyDisabled() {
        if (!notifyEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Used as a gate by every poster that checks it. When night mode is off this always returns
     * false.
     */
    private static boolean isInNightTime() {
        if (nightModeEnabled) {
            // build the schedule timetable
            int hour = getCurrentHour();
            // A start hour later than the end hour means the window wraps past midnight. Example:
            // start 22 and end 7 make hours 22–23 and 0–6 quiet, and 7 is not. The start is
            // inclusive and the end exclusive, so equal start and end never count as night.
            if (nightStartHour > nightEndHour) {
                if (hour >= nightStartHour || hour < nightEndHour) {
                    return true;
                }
            } else {
                if (hour >= nightStartHour && hour < nightEndHour) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the chat's own new-message setting is off.
     */
    private static boolean isChatBlocked(Context context, long chatId) {
        // in chat setting black list?
        boolean notify = ChatSettingUtils.isNotifyEnabled(context, chatId);
        return !notify;
    }

    private static boolean isMyMessageNotifyEnabled() {
        return notifyMyMessage;
    }

    public static boolean isAtMe(Context context, YYMessage msg, int myuid) {
        // 当前考虑只有文件消息
        boolean hasUid = false;
        // Only content type 8 can mention anyone, and only with expand type 3 or 4. Every other
        // message returns false.
        switch (YYMessage.getMessageType(msg.content)) {
            case 8:
                YYExpandMessage file = NetworkUtil.convertMessage(
                        msg, YYExpandMessage.class);
                if (file != null && (file.getExpandType() == 3 || file.getExpandType() == 4)) {
                    List<Integer> uids = ExpandMessageHelper
                            .parseAtUids(MessageTextParser
                                    .parse(context, file.getText()));

                    // Mentions are found either in the uids parsed from the text or in the
                    // message's @-user list. Either one is enough, and the loop stops at the first
                    // match.
                    hasUid = (uids != null && uids.contains(myuid));

                    List<MessageUserEntity> users = msg.getUserEntityList();
                    for (int i = 0; users != null && !hasUid && i < users.size();
                         i++) {
                        if (users.get(i).uid == myuid) {
                            hasUid = true;
                        }
                    }
                }
                break;
        }

        return hasUid;
    }

    /**
     * 处理被@的消息
     * 
     * @param context
     * @param msg 消息
     * @param myuid 我的uid
     */
    private static void notifyAtMeMessage(Context context, YYMessage msg,
            int myuid) {
        LogUtil.info("talriria-biz", "notifyAtMeMessage notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:"
                + vibrateEnabled + ", chatId=" + msg.chatId + ", seq="
                + msg.seq);

        // @me alerts exist only for group chats. A one-to-one message that looks like an @me is
        // dropped here without falling back to a normal alert.
        if (!ChatIdUtil.isGroupChat(msg.chatId)) {
            // 不是群消息，直接返回
            return;
        }

        // 处理群@消息
        // get UI strings
        Set<Long> ids = new HashSet<Long>();
        // total counts all outstanding @me messages, and ids is filled by getAtMeCount. With no
        // @me left, the notification is removed instead of posted.
        int total = MessageUtils.collectChatIds(ids);
        if (total <= 0) {
            // hide the notification if no more old @me message
            cancelNotification(context, AT_ME_NOTIFY_ID);
            return;
        }

        String ticker;
        String title;
        String text;

        if (showSenderName) {
            String displayName = null;
            MessageNameEntity entity = null;
            // With @me in more than one chat, the text shows the count of chats instead of a group
            // name.
            if (ids.size() > 1) {
                text = AppStrings.getString(context,
                        R.string.talriria_group_at_me_multi, ids.size());
            } else {
                entity = msg.displayNameEntity;
                if (entity != null) {
                    displayName = entity.chatName;
                    String msgUserName = entity.userName;
                }
                // Group name fallbacks in order: the name in the message, the stored group info,
                // ChatIdUtil's name, and finally the generic @me string.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = GroupInfoUtil.getGroupName(context,
                            ChatIdUtil.getGroupId(msg.chatId));
                    if (displayName == null || displayName.isEmpty()) {
                        // group title not precise
                        displayName = ChatIdUtil.getGroupName(context, msg.chatId);
                    }
                }

                if (displayName != null && !displayName.isEmpty()) {
                    if (GroupInfoUtil.isDefaultName(displayName)) {
                        text = AppStrings.getString(
                                context, R.string.talriria_group_at_me_single,
                                GroupInfoUtil
                                        .formatDefaultName(context, displayName));
                    } else {
                        text = AppStrings.getString(
                                context, R.string.talriria_group_at_me_single,
                                displayName);
                    }
                } else {
                    text = AppStrings.getString(context,
                                R.string.talriria_group_at_me);
                }
            }

            title =  AppStrings.getString(context,
                    R.string.talriria_default_message_title);
            ticker = text;
        } else {
            ticker =  AppStrings.getString(context,
                    R.string.talriria_group_at_me);
            title =  AppStrings.getString(context,
                    R.string.talriria_default_message_title);
            text =  AppStrings.getString(context,
                    R.string.talriria_group_at_me);
        }

        int defaults = Notification.DEFAULT_LIGHTS;
        long[] vibrate = null;

        // Per-chat throttle for sound and vibration. The first MAX_REPEAT_COUNT (3) alerts in a
        // chat may ring. After that, the chat rings again only once more than REPEAT_INTERVAL_MS
        // (10 min) has passed since the last alert. Messages that fall under the throttle are
        // still posted, just silently with lights only.
        Pair<Integer, Long> pair = chatNotifyTimes.get(msg.chatId);
        if (pair == null) {
            pair = new Pair<Integer, Long>(1, System.currentTimeMillis());
            chatNotifyTimes.put(msg.chatId, pair);

            if (ringEnabled && ringGroupEnabled && !TokenCallback.isInCall() && !muted
                    && !isInForeground()) {
                // set notify defaults
                defaults |= Notification.DEFAULT_SOUND;
            }

            if (vibrateEnabled && vibrateGroupEnabled && !isInForeground()) {
                // vibrate
                vibrate = VIBRATE_PATTERN;

            }

        } else if (pair.first < MAX_REPEAT_COUNT) {
            pair = new Pair<Integer, Long>(pair.first + 1,
                    System.currentTimeMillis());
            chatNotifyTimes.put(msg.chatId, pair);

            if (ringEnabled && ringGroupEnabled && !TokenCallback.isInCall() && !muted
                    && !isInForeground()) {
                // set notify defaults
                defaults |= Notification.DEFAULT_SOUND;
            }

            if (vibrateEnabled && vibrateGroupEnabled && !isInForeground()) {
                // vibrate
                vibrate = VIBRATE_PATTERN;
            }
        } else if (System.currentTimeMillis() - pair.second > REPEAT_INTERVAL_MS) {
            pair = new Pair<Integer, Long>(pair.first,
                    System.currentTimeMillis());
            chatNotifyTimes.put(msg.chatId, pair);

            if (ringEnabled && ringGroupEnabled && !TokenCallback.isInCall() && !muted
                    && !isInForeground()) {
                // set notify defaults
                defaults |= Notification.DEFAULT_SOUND;
            }

            if (vibrateEnabled && vibrateGroupEnabled && !isInForeground()) {
                // vibrate
                vibrate = VIBRATE_PATTERN;
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconRes()).setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text).setDefaults(defaults).setVibrate(vibrate);

        // add sender intent
        LogUtil.info("talriria-biz", "notifyAtMeMessage chatId="
                + msg.chatId + ", seq=" + msg.seq);
        Intent contentIntent;

        // One chat opens that chat at the mention. Several chats open the chats tab instead.
        if (ids.size() == 1) {

            contentIntent = new Intent(ACTION_OPEN_CHAT_AT);
            contentIntent.putExtra(EXTRA_CHAT_ID, msg.chatId);
        } else {
            contentIntent = new Intent(ACTION_OPEN_TABS);
            contentIntent.putExtra(EXTRA_TAB, TAB_CHATS);
        }

        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, REQUEST_CODE_DEFAULT, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(contentPendingIntent);

        // no close button, just auto cancel
        builder.setAutoCancel(true);

        // set on/off time in millisecond for light to blink
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

        // create notification correctly
        LogUtil.info("talriria-biz", "ticker:" + ticker + ", title:" + title
                + ", text:" + text);
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // All @me alerts share one untagged AT_ME_NOTIFY_ID. Cancelling before notifying re-posts
        // it fresh each time.
        mNM.cancel(AT_ME_NOTIFY_ID);
        mNM.notify(AT_ME_NOTIFY_ID, builder.build());

        // update badge
        scheduleBadgeUpdate(context);
    }

    public static void notifyNewMessage(Context context, YYMessage msg,
            int myuid) {
        LogUtil.info("talriria-biz", "notifyNewMessage notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:"
                + vibrateEnabled + ", chatId=" + msg.chatId + ", seq="
                + msg.seq);

        if (isNotifyDisabled() || isInNightTime()) {
            return;
        }

        // 陌生人打招呼消息
        if (msg.chatShowingType == 2) {
            notifyStrangerMessage(context, msg, myuid);
            return;
        }
        // 被@消息
        if (isAtMe(context, msg, myuid)) {
            notifyAtMeMessage(context, msg, myuid);
            return;
        }

        // 先检查黑名单和免打扰
        if (isChatBlocked(context, msg.chatId)) {
            chatNotifyTimes.remove(msg.chatId);
            return;
        }

        String ticker;
        String title;
        String text;

        if (showSenderName) {
            String entityName = null;
            String groupTitle = null;
            String displayName = null;
            if (ChatIdUtil.isGroupChat(msg.chatId)) {
                int gid = ChatIdUtil.getGroupId(msg.chatId);
                MessageNameEntity entity = msg.displayNameEntity;
                if (entity != null) {
                    entityName = entity.userName;
                    groupTitle = entity.chatName;
                }
                // Group title fallbacks in order: the name in the message, the stored group info,
                // ChatIdUtil's name, and finally a "group of N members" string.
                if (TextUtils.isEmpty(groupTitle)) {
                    groupTitle = GroupInfoUtil.getGroupName(
                            context, gid);
                }
                if (groupTitle == null || groupTitle.isEmpty()) {
                    // group title not precise
                    groupTitle = ChatIdUtil
                            .getGroupName(context, msg.chatId);
                }

                // set display name
                if (groupTitle != null && !groupTitle.isEmpty()) {
                    if (GroupInfoUtil.isDefaultName(groupTitle)) {
                        groupTitle = GroupInfoUtil.formatDefaultName(
                                context, groupTitle);
                    }

                    displayName = groupTitle;
                } else {
                    displayName = AppStrings.getString(context,
                            R.string.talriria_group_talk_name,
                            ChatIdUtil.getMemberCount(context, msg.chatId));
                }

                LogUtil.verbose("talriria-biz", "notifyNewMessage group chat entity.displayName:"
                        + entityName);
                // Sender name fallbacks when the message has none: the contact's remark, then the
                // name found by phone, then the contact's own name. The name stays empty if no
                // contact info exists.
                if (TextUtils.isEmpty(entityName)) {
                    ContactInfoStruct contactInfo = ContactInfoLoader.getContactInfo(
                            context, msg.uid);
                    if (contactInfo != null
                            && !TextUtils.isEmpty(contactInfo.remark)) {
                        entityName = contactInfo.remark;
                    } else {
                        if (contactInfo != null) {
                            entityName = ContactInfoLoader
                                    .getNameByPhone(context,
                                            contactInfo.phone);
                            if (contactInfo != null
                                    && TextUtils.isEmpty(entityName)) {
                                entityName = contactInfo.name;
                            }
                        }
                    }
                }

            } else {
                MessageNameEntity entity = msg.displayNameEntity;
                if (entity != null) {
                    displayName = entity.userName;
                }
                if (TextUtils.isEmpty(displayName)) {
                    displayName =  AppStrings.getString(context,
                            R.string.talriria_new_message);
                }
            }

            text = getMessageSummary(context, msg);
            // The ticker is built before the unread count is added to the title, so it carries
            // only the plain name. It is replaced below when a sender name is known.
            ticker = displayName + ": " + text;

            int count = UnreadChatOutlet.getChatUnread(msg.chatId);
            // The unread count is appended to the title only from two messages up.
            if (count > 1) {
                displayName += AppStrings.getString(context,
                        R.string.talriria_new_message_number, count);
            }

            title = displayName;
            if (!TextUtils.isEmpty(entityName)) {
                text = entityName + ": " + text;
                ticker = text;
            }
        } else {
            // Without sender names, one aggregate summary is built from the totals across all
            // chats. With nothing unread, the existing message notifications are removed instead.
            Set<Long> chatIds = new HashSet<Long>();
            int total = MessageUtils.collectExtraChatIds(chatIds);
            if (total <= 0) {
                // hide the notification if no more old message
                cancelNotification(context, DEFAULT_NOTIFY_ID);
                return;
            }

            // get UI strings
            ticker =  AppStrings.getString(context,
                    R.string.talriria_default_message_ticker, total);
            title =  AppStrings.getString(context,
                    R.string.talriria_default_message_title);
            text =  AppStrings.getString(context,
                    R.string.talriria_default_message_text, chatIds.size(), total);
        }
        // For uid 20009, the title becomes the fixed string and the text the raw message content.
        // This is done after both the sender-name and aggregate branches, so it overrides either
        // one.
        if (msg.uid == 20009) {
            title = "新人接待";
            text = msg.content;
        }
        // One-to-one chats ring and vibrate on every message with no throttle. Group chats
        // additionally need ringGroupEnabled or vibrateGroupEnabled, and they pass through
        // chatNotifyTimes. Neither path makes a sound while in a call or in the foreground.
        if (!ChatIdUtil.isGroupChat(msg.chatId)) {
            int defaults = Notification.DEFAULT_LIGHTS;
            long[] vibrate = null;
            if (ringEnabled && !TokenCallback.isInCall() && !muted && !isInForeground()) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (vibrateEnabled && !isInForeground()) {
                vibrate = VIBRATE_PATTERN;

            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getSmallIconRes()).setTicker(ticker)
                    .setContentTitle(title).setContentText(text)
                    .setDefaults(defaults).setVibrate(vibrate);

            // add intent
            LogUtil.info("talriria-biz", "notifyNewMessage chatId="
                    + msg.chatId + ", seq=" + msg.seq);
            Intent contentIntent = new Intent(ACTION_OPEN_CHAT);

            contentIntent.putExtra(EXTRA_CHAT_ID, msg.chatId);
            // This replaces the intent built above, so the receptionist screen is opened without
            // the EXTRA_CHAT_ID extra. It has to come before the flags are added, or they would be
            // lost with the old intent.
            if (msg.uid == 20009) {
                contentIntent = new Intent(ACTION_OPEN_RECEPTIONIST);// 进入新人接待界面
            }
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            final PendingIntent contentPendingIntent = PendingIntent
                    .getActivity(
                            context, hashChatId(msg.chatId),
                            contentIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(contentPendingIntent);

            // no close button, just auto cancel
            builder.setAutoCancel(true);

            // set on/off time in millisecond for light to blink
            builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

            LogUtil.info("talriria-biz", "ticker:" + ticker + ", title:"
                    + title + ", text:" + text);
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // tag by chatId for per-chat cancellation
            mNM.notify(String.valueOf(msg.chatId), DEFAULT_NOTIFY_ID,
                    builder.build());

            // update badge
            scheduleBadgeUpdate(context);
        } else {
            Pair<Integer, Long> pair = chatNotifyTimes.get(msg.chatId);
            int defaults = Notification.DEFAULT_LIGHTS;
            long[] vibrate = null;

            if (pair == null) {
                pair = new Pair<Integer, Long>(1, System.currentTimeMillis());
                chatNotifyTimes.put(msg.chatId, pair);

                if (ringEnabled && ringGroupEnabled && !TokenCallback.isInCall() && !muted
                        && !isInForeground()) {
                    defaults |= Notification.DEFAULT_SOUND;
                }

                if (vibrateEnabled && vibrateGroupEnabled && !isInForeground()) {
                    vibrate = VIBRATE_PATTERN;
                }
            } else if (pair.first < MAX_REPEAT_COUNT) {
                pair = new Pair<Integer, Long>(pair.first + 1,
                        System.currentTimeMillis());
                chatNotifyTimes.put(msg.chatId, pair);
                if (ringEnabled && ringGroupEnabled && !TokenCallback.isInCall() && !muted
                        && !isInForeground()) {
                    // set notify defaults
                    defaults |= Notification.DEFAULT_SOUND;
                }

                if (vibrateEnabled && vibrateGroupEnabled && !isInForeground()) {
                    // vibrate
                    vibrate = VIBRATE_PATTERN;
                }
            } else if (System.currentTimeMillis() - pair.second > REPEAT_INTERVAL_MS) {
                pair = new Pair<Integer, Long>(pair.first,
                        System.currentTimeMillis());
                chatNotifyTimes.put(msg.chatId, pair);

                if (ringEnabled && ringGroupEnabled && !TokenCallback.isInCall() && !muted
                        && !isInForeground()) {
                    // set notify defaults
                    defaults |= Notification.DEFAULT_SOUND;
                }

                if (vibrateEnabled && vibrateGroupEnabled && !isInForeground()) {
                    // vibrate
                    vibrate = VIBRATE_PATTERN;
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getSmallIconRes()).setTicker(ticker)
                    .setContentTitle(title).setContentText(text)
                    .setDefaults(defaults).setVibrate(vibrate);

            // add intent
            LogUtil.info("talriria-biz", "notifyNewMessage chatId="
                    + msg.chatId + ", seq=" + msg.seq);
            Intent contentIntent = new Intent(ACTION_OPEN_CHAT);

            contentIntent.putExtra(EXTRA_CHAT_ID, msg.chatId);
            if (msg.uid == 20009) {
                contentIntent = new Intent(ACTION_OPEN_RECEPTIONIST);// 进入新人接待界面
            }
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            final PendingIntent contentPendingIntent = PendingIntent
                    .getActivity(
                            context, hashChatId(msg.chatId),
                            contentIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(contentPendingIntent);

            // no close button, just auto cancel
            builder.setAutoCancel(true);

            // set on/off time in millisecond for light to blink
            builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

            LogUtil.info("talriria-biz", "ticker:" + ticker + ", title:"
                    + title + ", text:" + text);
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // tag by chatId for per-chat cancellation
            mNM.notify(String.valueOf(msg.chatId), DEFAULT_NOTIFY_ID,
                    builder.build());

            // update badge
            scheduleBadgeUpdate(context);
        }

    }

    /**
     * Maps a message to one line of notification text. The casts below rely on msg being the
     * subclass that matches its content type.
     */
    public static String getMessageSummary(Context context, YYMessage msg) {
        String text;
        String src = msg.content;
        int type = YYMessage.getMessageType(src);
        linkTypeSwitch:
        switch (type) {

        case 0:
            text = MessageTextParser.parse(context, src);
            break;
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            Resources res = context.getResources();
            String[] types;
            // The fallback labels are indexed by content type. Index 0 is empty because type 0 is
            // handled as text above.
            if (res != null) {
                types = res.getStringArray(R.array.message_type);
            } else {
                types = new String[] {"",
                        "[Photo]", "[Voice]", "[Video]", "[Notice]",
                        "[Card]", "[Location]"};
            }

            // A notice that contains the group-rename template, formatted with empty names and
            // trimmed, is shown in full instead of the generic notice label.
            if (type == 4) {
                YYNoticeMessage nm = (YYNoticeMessage) msg;
                String notice = nm.mText;
                String test = res.getString(
                        R.string.talriria_group_update_name, "", "");
                if (notice.contains(test.trim())) {
                    text = notice;
                    break;
                }
            }

            // A type past the end of the label array shows the raw content.
            text = (type < types.length ? types[type] : src);
            break;
        case 8: {
            YYExpandMessage file = (YYExpandMessage) msg;
            if (file.getExpandType() == 3) {
                text = ExpandMessageHelper
                        .getSummary(context, file, true);
            } else if (file.getExpandType() == 4) {
                // Expand type 4 with a mention uses the summary form. The labeled break leaves the
                // switch and skips the plain-text parse.
                if (((YYExpandMessageEntityTex) file
                        .getEntity()).getAtSomeone() != 0) {
                    text = ExpandMessageHelper
                            .getSummary(context, file, true);
                    break linkTypeSwitch;
                }
                text = MessageTextParser
                        .parse(context, file.getText());
            } else {
                text = MessageTextParser.parse(context,
                        file.getText());
            }
            break;
        }
        case 11:
            YYFollowMessage qrMsg = (YYFollowMessage) msg;
            text = qrMsg.mText;
            break;
        default:
            text = src;
        }

        return text;
    }

    /**
     * Greetings from all strangers share one STRANGER_NOTIFY_ID entry. The throttle is still keyed
     * by each message's own chat ID, and it follows the group ring and vibrate switches.
     */
    private static void notifyStrangerMessage(Context context, YYMessage msg,
            int myuid) {
        LogUtil.info("talriria-biz", "notifyStrangerMessage notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:"
                + vibrateEnabled + ", chatId=" + msg.chatId + ", seq="
                + msg.seq);

        // get UI strings
        int total = ChatOutlet.getStrangerUnreadCount(context);
        // With no unread greetings, the notification is removed instead.
        if (total <= 0) {
            // hide the notification if no more old message
            cancelNotification(context, STRANGER_NOTIFY_ID);
            return;
        }

        String title = "你有" + total + "条打招呼消息";
        int defaults = Notification.DEFAULT_LIGHTS;
        long[] vibrate = null;

        Pair<Integer, Long> pair = chatNotifyTimes.get(msg.chatId);
        if (pair == null) {
            pair = new Pair<Integer, Long>(1, System.currentTimeMillis());
            chatNotifyTimes.put(msg.chatId, pair);

            if (ringEnabled && ringGroupEnabled && !TokenCallback.isInCall() && !muted
                    && !isInForeground()) {
                // set notify defaults
                defaults |= Notification.DEFAULT_SOUND;
            }

            if (vibrateEnabled && vibrateGroupEnabled && !isInForeground()) {
                // vibrate
                vibrate = VIBRATE_PATTERN;

            }

        } else if (pair.first < MAX_REPEAT_COUNT) {
            pair = new Pair<Integer, Long>(pair.first + 1,
                    System.currentTimeMillis());
            chatNotifyTimes.put(msg.chatId, pair);

            if (ringEnabled && ringGroupEnabled && !TokenCallback.isInCall() && !muted
                    && !isInForeground()) {
                // set notify defaults
                defaults |= Notification.DEFAULT_SOUND;
            }

            if (vibrateEnabled && vibrateGroupEnabled && !isInForeground()) {
                // vibrate
                vibrate = VIBRATE_PATTERN;
            }
        } else if (System.currentTimeMillis() - pair.second > REPEAT_INTERVAL_MS) {
            pair = new Pair<Integer, Long>(pair.first,
                    System.currentTimeMillis());
            chatNotifyTimes.put(msg.chatId, pair);

            if (ringEnabled && ringGroupEnabled && !TokenCallback.isInCall() && !muted
                    && !isInForeground()) {
                // set notify defaults
                defaults |= Notification.DEFAULT_SOUND;
            }

            if (vibrateEnabled && vibrateGroupEnabled && !isInForeground()) {
                // vibrate
                vibrate = VIBRATE_PATTERN;
            }
        }

        String displayName = null;
        String text = getMessageSummary(context, msg);

        MessageNameEntity entity = msg.displayNameEntity;
        if (entity != null) {
            displayName = entity.userName;
        }
        if (!TextUtils.isEmpty(displayName)) {
            text = displayName + ": " + text;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconRes()).setTicker(title)
                .setContentTitle(title).setContentText(text)
                .setDefaults(defaults).setVibrate(vibrate);

        // add sender intent
        LogUtil.info("talriria-biz", "notifyStrangerMessage chatId="
                + msg.chatId + ", seq=" + msg.seq);
        Intent contentIntent;

        contentIntent = new Intent(ACTION_OPEN_STRANGER_HISTORY);

        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, REQUEST_CODE_DEFAULT, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(contentPendingIntent);

        // no close button, just auto cancel
        builder.setAutoCancel(true);

        // set on/off time in millisecond for light to blink
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

        // create notification correctly
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(STRANGER_NOTIFY_ID);
        mNM.notify(STRANGER_NOTIFY_ID, builder.build());

        // update badge
        scheduleBadgeUpdate(context);
    }

    public static void cancelNewMessageNotifications(Context context) {
        try {
            final NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Removes only the untagged DEFAULT_NOTIFY_ID entry, such as the one from
            // notifyNewYYUser7DayFeeMessage. The loop below removes the per-chat tagged ones.
            mNM.cancel(DEFAULT_NOTIFY_ID);

            // hide per-chat notification
            final long[] chatIds = ChatOutlet.getUnreadChatIds();

            // Only chats that ChatOutlet currently reports as unread get their tagged notification
            // cancelled. Any failure from the manager or the lookup is swallowed.
            if (chatIds != null) {
                for (int i = 0; i < chatIds.length; ++i) {
                    mNM.cancel(String.valueOf(chatIds[i]),
                            DEFAULT_NOTIFY_ID);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void cancelChatMessage(Context context, long chatId) {
        try {
            final NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            mNM.cancel(String.valueOf(chatId), DEFAULT_NOTIFY_ID);
        } catch (Exception e) {
        }
    }

    public static void cancelAtMeNotification(Context context, long chatId) {
        try {
            final NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.cancel(String.valueOf(chatId), AT_ME_NOTIFY_ID);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for any type other than 1, 2 or 3. If the JSON fails to parse, the quoted text
     * is left empty.
     */
    public static String buildSnsPushText(Context context, int selfUid,
            String nickname, String jsonText, int type, boolean anonymous) {
        String text = "";
        String oprtText = null;

        if (jsonText != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                text = jsonObject
                        .getString("txt");
                text = MessageTextParser
                        .parse(context, text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String selfNamePush;
        // Anonymous posts hide the name. Otherwise a saved contact name is preferred, and a uid of
        // 0 skips the lookup and uses the nickname.
        if (anonymous) {
            selfNamePush = context
                    .getString(R.string.talriria_sns_msg_anonymous_user);
        } else {
            String contactName = null;
            if (selfUid != 0) {
                SimpleContactStruct sc = ContactInfoLoader.getSimpleContact(context, selfUid);
                if (sc != null) {
                    contactName = sc.displayName;
                }
            }
            if (contactName != null) {
                selfNamePush = contactName;
            } else {
                selfNamePush = nickname;
            }
        }
        // check comment or like
        if (type == 1) {
            oprtText = AppStrings.getString(context,
                    R.string.talriria_community_sns_msg_push_text_comment,
                    selfNamePush, text);
        } else if (type == 2) {
            oprtText = AppStrings.getString(context,
                    R.string.talriria_community_sns_msg_push_text_like,
                    selfNamePush, text);
        } else if(type == 3 ){
            oprtText = AppStrings.getString(context,
                    R.string.talriria_community_sns_msg_push_text_transmit,
                    selfNamePush, text);
        }

        return oprtText;
    }

    /**
     * 广播通知栏
     * 
     * @param context
     * @param notifyText
     * @param chatId
     * @return : the notification text
     */
    public static String notifyMyMessage(Context context, String notifyText,
            long chatId) {
        String text = null;

        // Gated only by its own setting and night mode. The global notify switch and the
        // foreground state are not checked, and sound is suppressed only during a call.
        if (isMyMessageNotifyEnabled() && !isInNightTime()) {
            String ticker = notifyText;
            String title =  AppStrings.getString(context,
                    R.string.talriria_default_message_title);
            String notificationText = notifyText;
            long[] vibrateFlags = vibrateEnabled ? VIBRATE_PATTERN : null;
            int defaults = Notification.DEFAULT_LIGHTS;
            if (ringEnabled && !TokenCallback.isInCall() && !muted) {
                defaults |= Notification.DEFAULT_SOUND;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getSmallIconRes()).setTicker(ticker)
                    .setContentTitle(title).setContentText(notificationText)
                    .setDefaults(defaults).setVibrate(vibrateFlags);

            Intent intentContent = new Intent(ACTION_OPEN_MY_MSG);
            intentContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentContent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            final PendingIntent contentPendingIntent = PendingIntent
                    .getActivity(context, REQUEST_CODE_DEFAULT, intentContent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(contentPendingIntent);

            // no close button, just auto cancel
            builder.setAutoCancel(true);

            // set on/off time in millisecond for light to blink
            builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

            LogUtil.info("talriria-biz", "ticker:" + ticker + ", title:"
                    + title + ", text:" + notificationText);
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            int notifyId = RECENT_NOTIFY_ID;

            // Keeps a rotation of five IDs, RECENT_NOTIFY_ID to RECENT_NOTIFY_ID_MAX (1015 to
            // 1019). push() adds at the head, so the head is always the newest entry and the tail
            // the oldest. Once all five are in use, the oldest entry is popped from the tail and
            // its ID is reused. Otherwise the new ID is the newest ID plus one. Example: an empty
            // list gives 1015, then 1016, 1017, 1018 and 1019. The sixth call takes 1015 back from
            // the tail.
            if (recentNotifies.size() == RECENT_NOTIFY_ID_MAX - RECENT_NOTIFY_ID + 1) {
                // reuse oldest
                notifyId = recentNotifies.removeLast().first;
            } else {
                // get newest
                Integer firstId = null;
                Pair<Integer, Long> first = recentNotifies.peekFirst();
                if (first != null) {
                    firstId = first.first;
                }

                if (firstId != null) {
                    notifyId = firstId.intValue() + 1;
                } else {
                    notifyId = RECENT_NOTIFY_ID;
                }
            }

            // set notification for cancellation
            recentNotifies.push(new Pair<Integer, Long>(notifyId, chatId));

            // create notification correctly
            mNM.cancel(notifyId);
            mNM.notify(notifyId, builder.build());

            // update badge
            scheduleBadgeUpdate(context);

            text = notifyText;
        }
        return text;
    }

    public static void cancelRecentNotifications(Context context) {
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels all five rotating IDs. recentNotifies is not touched, so ID allocation continues
        // from its current state.
        for (int i = RECENT_NOTIFY_ID; i <= RECENT_NOTIFY_ID_MAX; ++i) {
            mNM.cancel(i);
        }
    }

    public static void cancelRecentChatNotifications(Context context,
            long chatId) {
        if (recentNotifies != null) {
            // Matches are collected first and removed after the loop. Removing from recentNotifies
            // while iterating it would throw ConcurrentModificationException.
            List<Pair<Integer, Long>> removes = new ArrayList<Pair<Integer, Long>>();
            for (Pair<Integer, Long> pair : recentNotifies) {
                // pair.second is a Long and is unboxed, so this compares values, not references.
                if (pair.second == chatId) {
                    removes.add(pair);
                    ((NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE))
                            .cancel(pair.first);
                }
            }

            recentNotifies.removeAll(removes);
        }

    }

    public static void notifyMissCall(Context context, CallLogEntry entry) {
        LogUtil.info("talriria-biz", "notifyNewMissCall notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:"
                + vibrateEnabled + ", chatId=" + entry.chatId + ", seq="
                + entry.seq);

        // Missed calls follow the same mute setting as messages in that chat. With no unread
        // missed calls left, the notification is removed.
        if (isNotifyDisabled() || isInNightTime()
                || isChatBlocked(context, entry.chatId)) {
            return;
        }

        int unReadMissCallNum = CallRecordUtils.countUnreadMissed(context);
        if (unReadMissCallNum <= 0) {
            LogUtil.info("talriria-biz", "notifyNewMissCall unReadMissCallNum <= 0");
            // Hide the notification if no more old unread message
            cancelNotification(context, MISS_CALL_NOTIFY_ID);
            return;
        }

        String ticker = null;
        String title = null;
        String text = null;
        if (ChatIdUtil.isGroupChat(entry.chatId)) {
            String gidName = GroupInfoUtil.getGroupName(
                    context, ChatIdUtil
                            .getGroupId(entry.chatId));
            if (gidName == null || gidName.isEmpty()) {
                // group title not precise
                gidName = ChatIdUtil.getGroupName(context, entry.chatId);
            }
            if (gidName != null && !gidName.isEmpty()) {
                if (GroupInfoUtil.isDefaultName(gidName)) {
                    gidName = GroupInfoUtil
                            .formatDefaultName(context, gidName);
                }
            } else {
                gidName = AppStrings.getString(context,
                        R.string.talriria_group_talk_name,
                        ChatIdUtil.getMemberCount(context, entry.chatId));
            }
            ticker =  AppStrings.getString(context,
                    R.string.talriria_miss_group_call_ticker, gidName);

        } else {
            ContactStruct contactStruct = BlockedUidDao.getContact(context, entry.uid);
            // Without a stored contact, the ticker shows the unread total. Otherwise the contact
            // name, then the name found by phone, then the nickname is used.
            if (contactStruct == null) {
                ticker =  AppStrings.getString(context,
                        R.string.talriria_you_have, unReadMissCallNum);
            } else if (!TextUtils.isEmpty(contactStruct.name)) {
                String name = contactStruct.name;
                ticker =  AppStrings.getString(context,
                        R.string.talriria_miss_call_ticker, name);
            } else {
                if (contactStruct != null) {
                    String displayName = ContactInfoLoader.getNameByPhone(
                            context, contactStruct.phone);
                    if (!TextUtils.isEmpty(displayName)) {
                        ticker =  AppStrings.getString(context,
                                R.string.talriria_miss_call_ticker,
                                displayName);
                    } else{
                        String nickName = contactStruct.name;
                        ticker =  AppStrings.getString(context,
                                R.string.talriria_miss_call_ticker, nickName);
                    }
                }
            }
        }

        // With one missed call the text repeats the ticker. With more, it shows the unread total.
        if (unReadMissCallNum > 1) {
            title =  AppStrings.getString(context,
                    R.string.talriria_default_message_title);
            text =  AppStrings.getString(context,
                    R.string.talriria_you_have, unReadMissCallNum);
        } else {
            title =  AppStrings.getString(context,
                    R.string.talriria_default_message_title);
            text = ticker;
        }
        int defaults = Notification.DEFAULT_LIGHTS;
        if (ringEnabled && !TokenCallback.isInCall() && !muted && !isInForeground()) {
            // Group calls also need the group ring and vibrate switches. One-to-one calls need
            // only the general ones.
            if ((ChatIdUtil.isGroupChat(entry.chatId) && ringGroupEnabled)
                    || !ChatIdUtil.isGroupChat(entry.chatId)) {
                defaults |= Notification.DEFAULT_SOUND;
            }

        }

        long[] vibrate = null;
        if (vibrateEnabled && !isInForeground()) {
            if ((ChatIdUtil.isGroupChat(entry.chatId) && vibrateGroupEnabled)
                    || !ChatIdUtil.isGroupChat(entry.chatId)) {
                vibrate = VIBRATE_PATTERN;
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconRes()).setTicker(ticker)
                .setContentTitle(title).setContentText(text)
                .setDefaults(defaults).setVibrate(vibrate);

        // add sender intent
        LogUtil.info("talriria-biz", "notifyNewMissCall chatId="
                + entry.chatId + ", seq=" + entry.seq);
        Intent contentIntent = new Intent(ACTION_OPEN_CALL_LOG_IN_IM);
        final PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, REQUEST_CODE_DEFAULT, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(contentPendingIntent);

        // no close button, just auto cancel
        builder.setAutoCancel(true);

        // set on/off time in millisecond for light to blink
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

        // create notification correctly
        LogUtil.info("talriria-biz", "ticker:" + ticker + ", title:"
                + title + ", text:" + text);
        final NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(MISS_CALL_NOTIFY_ID);
        mNM.notify(MISS_CALL_NOTIFY_ID, builder.build());

        // update badge
        scheduleBadgeUpdate(context);
    }

    /**
     * Returns true whenever a call log entry exists, even if notifyMissCall then posts nothing.
     */
    public static boolean notifyMissCallById(Context context, long chatId) {
        CallLogEntry entry = CallRecordUtils.queryCallLogById(context, chatId);
        boolean single = false;
        if (entry != null) {
            NotifyUtil.notifyMissCall(context, entry);
            single = true;
        }

        return single;
    }

    public static void notifyMessage(Context context, String text) {
        notifyMessageWithFlags(context, text, true, false);
    }

    public static void notifyMessageWithFlags(Context context, String text,
            boolean ring, boolean lightOn) {
    }

    public static void notifyMessageWithTitle(Context context, String title,
            String text) {
    }

    public static void notifyMessageText(Context context, String text) {
    }

    /**
     * notify a new caontact request.
     * 
     * @param context
     * @param uid
     */
    public static void notifyContactRequest(Context context, int uid,
            String nickName, int countryCode, long phoneNum, String countryId,
            String optionMsg) {
        int num = GroupRequestManager.countUnread(context);
        YYGroupRequestMessage msg = null;

        // With more than one pending request, a single aggregate message carrying the count
        // replaces the per-user details.
        if (num > 1) {
            msg = new YYGroupRequestMessage(num, 0);
        } else {
            msg = new YYGroupRequestMessage(uid, nickName, countryCode,
                    phoneNum, countryId, optionMsg, 1, 0);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(EXTRA_TAB, TAB_CHATS);
        saveAndNotifyGroupRequest(context, msg, ACTION_OPEN_TABS, params, true);
        // update badge
        scheduleBadgeUpdate(context);
    }

    /**
     * @param context
     * @param title
     */
    public static void notifyAddBuddy(Context context,
                                      String title) {
        String mText = AppStrings.getString(context,
                R.string.talriria_msg_add_buddy_auto, title);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(EXTRA_TAB, TAB_CONTACTS);
        notifyTabIntent(context, mText, ACTION_OPEN_TABS, params, true);
    }

    /**
     * notify a new caontact request.
     * 
     * @param context
     * @param uid
     */
    public static void notifyGroupRequest(Context context, int uid,
            String nickName, int countryCode, long phoneNum, String countryId,
            String optionText) {
        YYGroupRequestMessage msg = new YYGroupRequestMessage(uid, nickName,
                countryCode, phoneNum, countryId, optionText,
                1, 1);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(EXTRA_TAB, TAB_CONTACTS);
        saveAndNotifyGroupRequest(context, msg, ACTION_OPEN_TABS, params, true);
    }

    public static void notifyFlag(Context context, boolean addBuddy) {
    }

    public static void cancelGroupRequestNotification(Context context) {
        final NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(ALT_NOTIFY_ID);
    }

    public static void cancelAltNotification(Context context) {
        final NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(GROUP_REQUEST_NOTIFY_ID);
    }

    private static void notifyTabIntent(Context context, String text,
            String action, HashMap<String, String> params, boolean setIcon) {
    }

    /**
     * The message is saved and the unread counter set before the notify and night checks, so the
     * request is recorded even when no notification is shown. Failures while saving are logged and
     * do not stop the notification.
     */
    private static void saveAndNotifyGroupRequest(Context context,
            YYGroupRequestMessage msg, String action,
            HashMap<String, String> params, boolean setIcon) {
        // save message in db
        try {
            int totalUnreadMsgNum = GroupRequestManager.countUnread(context);
            msg.totalMsgs = totalUnreadMsgNum;
            // 8 when there are unread requests and 7 otherwise. The values are taken as they are
            // from the status field.
            msg.status = (totalUnreadMsgNum > 0 ? 8 : 7);
            msg.uid = 20003;
            msg.chatId = 20003L;
            // The millisecond clock is narrowed to int and keeps only the low 32 bits. The result
            // can be negative and repeats about every 49.7 days.
            msg.seq = (int) System.currentTimeMillis();
            msg.direction = 1;
            msg.time = System.currentTimeMillis();

            Log.e("mark", "NotifyUtil.creating new group msg...");
            ChatOutlet.createChat(context, msg.chatId, false);
            ChatIdUtil.insertChat(context, msg.chatId, msg.uid);
            MessageUtils.saveMessage(context, msg);
            UnreadChatOutlet.addChatUnread(msg.chatId, totalUnreadMsgNum, "", true);
            Log.e("mark", "NotifyUtil.creating new group msg done.");
        } catch (Exception e) {
            LogUtil.warn("mark", "NotifyUtil error", e);
        }

        if (!setIcon || isNotifyDisabled() || isInNightTime()) {
            return;
        }

        String ticker;
        String text;
        text = GroupRequestManager.buildNotificationText(context, msg);
        ticker = text;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconRes())
                .setContentTitle(context.getString(R.string.talriria_default_message_title))
                .setTicker(ticker).setContentText(text);

        // add sender intent
        Intent contentIntent = new Intent(action);
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> item = iter.next();
                contentIntent.putExtra(item.getKey(), item.getValue());
            }
        }

        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, REQUEST_CODE_DEFAULT, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(contentPendingIntent);

        // no close button, just auto cancel
        builder.setAutoCancel(true);

        // set on/off time in millisecond for light to blink
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

        // Sound requires ringing on, no call and background. Lights are always on. Vibration is
        // set only in the background.
        int defaults = 0;
        if (ringEnabled && !TokenCallback.isInCall() && !muted && !isInForeground()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        defaults |= Notification.DEFAULT_LIGHTS;
        builder.setDefaults(defaults);
        if (vibrateEnabled && !isInForeground()) {
            builder.setVibrate(VIBRATE_PATTERN);
        }

        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted without a prior cancel, so a repeat replaces the existing GROUP_REQUEST_NOTIFY_ID
        // entry in place.
        mNM.notify(GROUP_REQUEST_NOTIFY_ID,
                builder.build());
    }

    /**
     * cancel the gift notifications by their tags
     * 
     * @param context
     */
    public static void cancelSnsNotifications(Context context)
            throws RemoteException {
        // Each gift notification is tagged with its gift ID (see notifyGift), so cancelling needs
        // the stored tags. With no tags, nothing is cancelled or cleared.
        final List<String> unreadIds = GiftOutlet.getGiftNames();
        if (unreadIds == null || unreadIds.isEmpty()) {
            return;
        }

        final NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (String uid : unreadIds) {
            // Each cancel is guarded on its own, so one failure does not stop the rest. The stored
            // tags are cleared only after every cancel has been tried.
            try {
                nm.cancel(uid, GIFT_NOTIFY_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // clear
        GiftOutlet.clearGiftNotifyTags();
    }

    public static void clearCallingNotification(Context context) {
        if (context != null) {
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                mNM.cancel(CALLING_NOTIFY_ID);
                mNM.cancel(CALLING_NOTIFY_ID_2);
            } catch (Exception e) {
                LogUtil.warn("talriria-app", "clearCallingNotification error", e);
            }
        }
    }

    private static void scheduleBadgeUpdate(Context context) {
        // Debounce: each call drops any pending run and schedules a new one 1.5 s later. A burst
        // of notifications therefore updates the badge once, 1.5 s after the last of them. Nothing
        // is scheduled unless YYService is running.
        if (YYService.isRunning()) {
            // One shared BadgeUpdater. The context from the latest call replaces any earlier one
            // before the run happens.
            badgeUpdater.setContext(context);
            HandlerHolder.getHandler().removeCallbacks(badgeUpdater);
            HandlerHolder.getHandler().postDelayed(badgeUpdater, 1500);
        }
    }

    public static void updateBadgeNow(Context context) {
        badgeUpdater.setContext(context);
        HandlerHolder.getHandler().post(badgeUpdater);
    }

    private static class BadgeUpdater implements Runnable {
        private Context context;

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (context != null && !NetworkUtil.isBadgeDisabled(context)) {
                int chatCount = UnreadChatOutlet.getChatAllUnread();
                // -1 from the unread count is treated as zero so it cannot lower the missed-call
                // total.
                if (chatCount == -1) {
                    chatCount = 0;
                }

                int missedCallCount = 0;
                Cursor c = context.getContentResolver().query(
                        CallLogProvider.UNREAD_CALL_COUNT_URI, null, null, null, null);
                // Each row of the cursor counts as one unread missed call. The cursor is closed
                // whenever it is non-null.
                if (c != null) {
                    missedCallCount = c.getCount();
                }
                if (c != null) {
                    c.close();
                }

                // Badge text rules: 0 gives an empty string, which the broadcast uses to clear the
                // badge. 1 to 99 are shown as the number, and 100 or more as "99+". Example: 42
                // unread messages plus 3 missed calls gives "45". 98 plus 5 gives "99+".
                int totalCount = chatCount + missedCallCount;
                String unreadCount = "";
                if (totalCount > 0) {
                    if (totalCount >= 100) {
                        unreadCount += "99+";
                    } else {
                        unreadCount += totalCount;
                    }
                }
                LogUtil.debug("talriria-app", "updating MIUI badget = "
                        + unreadCount + " , unReadMessageCount = " + chatCount
                        + " , unReadMissCallCount = " + missedCallCount);
                // miui mode
                Intent intent = new Intent(
                        "android.intent.action.APPLICATION_MESSAGE_UPDATE");
                intent.putExtra("android.intent.extra.update_application_message_text",
                        unreadCount);
                // The component name is a fixed string and has to name the launcher activity the
                // badge belongs to.
                intent.putExtra(
                        "android.intent.extra.update_application_component_name",
                        "sg.bigo.talriria/sg.bigo.xhalolib.iheima.startup.SplashActivity");
                context.sendBroadcast(intent);
            }
        }
    };

    public static void notifyChatroomMessage(Context context, String title,
            String text, byte type) {
        Intent intentContent = new Intent(ACTION_OPEN_CHATROOM_RECENT);
        // Type 4 replaces both the target and the text with the fixed leave-room strings. This
        // happens before the gates below.
        if (type == 4) {
            intentContent = new Intent(ACTION_OPEN_RANDOMCHATROOM_ASSIGN);
            title = "你已离开了随机群聊房间";
            text = "点击再次进入随机群聊";
        }

        LogUtil.info("talriria-biz", "notifyMsgNormal notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:"
                + vibrateEnabled + ", mEnableNightMode=" + nightModeEnabled
                + ", type=" + type);

        if (isNotifyDisabled() || isInNightTime()) {
            return;
        }

        Integer notifyId = MSG_NORMAL_NOTIFY_ID;

        int defaults = Notification.DEFAULT_LIGHTS;
        if (ringEnabled && !TokenCallback.isInCall() && !muted && !isInForeground()) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        long[] vibrate = null;
        if (vibrateEnabled && !isInForeground()) {
            vibrate = VIBRATE_PATTERN;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconRes()).setContentTitle(title)
                .setTicker(title).setContentText(text).setDefaults(defaults)
                .setVibrate(vibrate);
        intentContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentContent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Flags 0 returns an existing matching PendingIntent unchanged. Every call posts under
        // MSG_NORMAL_NOTIFY_ID, replacing the previous one.
        final PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, REQUEST_CODE_DEFAULT, intentContent, 0);
        builder.setContentIntent(contentPendingIntent);

        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId.intValue(), builder.build());
    }

    public static void notifyNewTask(Context context, TaskInfo taskInfo) {
        LogUtil.info("talriria-biz", "notifyNewTask notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:"
                + vibrateEnabled + ", taskInfo.taskID=" + taskInfo.taskId);

        if (isNotifyDisabled() || isInNightTime()) {
            return;
        }

        // get UI strings
        Set<Long> chatIds = new HashSet<Long>();
        // A task alert is shown only while there are unread chat messages. Otherwise the message
        // notifications are removed and nothing is posted.
        int total = MessageUtils.collectExtraChatIds(chatIds);
        if (total <= 0) {
            // hide the notification if no more old message
            cancelNotification(context, DEFAULT_NOTIFY_ID);
            return;
        }
        String message = "";
        Map<String, String> params = taskInfo.getExtras();
        // The text comes from the "desc" extra and is empty when that extra is missing.
        if (params != null && params.containsKey("desc")) {
            message = params.get("desc");
        }

        String ticker = message;
        String title =  AppStrings.getString(context,
                R.string.talriria_default_message_title);
        String content = ticker;
        int defaults = Notification.DEFAULT_LIGHTS;
        if (ringEnabled && !TokenCallback.isInCall() && !muted && !isInForeground()) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        long[] vibrate = null;
        if (vibrateEnabled && !isInForeground()) {
            vibrate = VIBRATE_PATTERN;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconRes()).setTicker(ticker)
                .setContentTitle(title).setContentText(content)
                .setDefaults(defaults).setVibrate(vibrate);

        Intent contentIntent = new Intent(ACTION_OPEN_TASK);
        contentIntent.putExtra("enter_source", 1);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, REQUEST_CODE_DEFAULT, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(contentPendingIntent);

        // no close button, just auto cancel
        builder.setAutoCancel(true);

        // set on/off time in millisecond for light to blink
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

        // create notification correctly
        LogUtil.info("talriria-biz", "ticker:" + ticker + ", title:"
                + title + ", text:" + content);
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNM.cancel(TASK_NOTIFY_ID);
        mNM.notify(TASK_NOTIFY_ID, builder.build());

        // update badge
        scheduleBadgeUpdate(context);
    }

    /**
     * 通知栏: 随机群聊用户被冻结通知
     * 
     * @param context
     * @param frozenSecondTime
     */
    public static void notifyRandomChatroomFrozen(Context context,
            int frozenSecondTime) {
        // Not gated by the notify switch or night mode.
        String title =  AppStrings.getString(context,
                R.string.talriria_random_chatroom_frozen_notify_title);
        String content = null;
        // Whole days are used above 86400 s and whole hours above 3600 s, both rounded down.
        // Example: 90000 s gives 1 day, 86400 s gives 24 hours, and 7200 s gives 2 hours. 3600 s
        // or less leaves the content null.
        if (frozenSecondTime > 60 * 60 * 24) {
            content =  AppStrings.getString(context,
                    R.string.talriria_random_chatroom_frozen_notify_content2,
                    frozenSecondTime / (24 * 60 * 60));
        } else if (frozenSecondTime > 60 * 60) {
            content =  AppStrings.getString(context,
                    R.string.talriria_random_chatroom_frozen_notify_content1,
                    frozenSecondTime / (60 * 60));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconRes()).setContentTitle(title)
                .setContentText(content);

        Intent contentIntent = new Intent(ACTION_OPEN_FROZEN_ACTIVITY);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, REQUEST_CODE_DEFAULT, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(contentPendingIntent);

        // no close button, just auto cancel
        builder.setAutoCancel(true);

        // set on/off time in millisecond for light to blink
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

        // create notification correctly
        LogUtil.info("talriria-biz", "title:" + title + ", content:"
                + content);
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(FROZEN_NOTIFY_ID);
        mNM.notify(FROZEN_NOTIFY_ID, builder.build());
    }

    public static int getSmallIconRes() {
        // From Lollipop on, the small icon is drawn from its alpha channel only, so a separate
        // drawable is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.notification_icon;
        } else {
            return R.drawable.notification_icon5;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void notifyUserKickedOff(Context context) {
        if (context == null) {
            return;
        }

        int strId = R.string.talriria_user_login_kickoff_content;
        // Reason 30 shows no notification at all. Every other reason, including 18, shows the same
        // content.
        switch (SdkClient.readKickFlag(context)) {
            case 18:
            default:
                strId = R.string.talriria_user_login_kickoff_content;
                break;
            case 30:
                return;
        }

        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK with CLEAR_TASK makes the tap restart the app's task from its launcher
        // activity. CLEAR_TASK needs API 11.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Marks the launch as coming from the kick-off notification.
        intent.putExtra(EXTRA_COME_FROM, 1);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                REQUEST_CODE_DEFAULT, intent, 0);
        notifySimple(context, KICKOFF_NOTIFY_ID, getSmallIconRes(),
                AppStrings.getString(
                        context, R.string.talriria_user_login_kickoff_title),
                AppStrings.getString(context, strId),
                pendingIntent);
    }

    private static void notifySimple(Context context, int id, int resSmallIcon,
            String title, String content, PendingIntent pendingIntent) {
        notifySimpleContent(context, id, resSmallIcon, title, content,
                pendingIntent, null);
    }

    /**
     * A null tag posts under the ID alone. A non-null tag gives each tag its own entry under the
     * same ID.
     */
    private static void notifySimpleContent(Context context, int id,
            int resSmallIcon, String title, String content,
            PendingIntent pendingIntent, String tag) {
        LogUtil.info("talriria-biz", "notifySimpleContent notify:"
                + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:"
                + vibrateEnabled + ", mEnableNightMode=" + nightModeEnabled);

        if (isNotifyDisabled() || isInNightTime()) {
            return;
        }

        int defaults = Notification.DEFAULT_LIGHTS;
        if (ringEnabled && !TokenCallback.isInCall() && !muted && !isInForeground()) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        long[] vibrate = null;
        if (vibrateEnabled && !isInForeground()) {
            vibrate = VIBRATE_PATTERN;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(resSmallIcon).setContentTitle(title)
                .setTicker(title).setContentText(content).setDefaults(defaults)
                .setVibrate(vibrate);

        builder.setContentIntent(pendingIntent);

        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(tag, id, builder.build());
    }

    public static void notifyMissedCall(Context context, String phoneNumber,
            String contactName, String countrySimpleName, String minutes,
            boolean freeSupport) {

        // Only night mode stops this one. The global notify switch is not consulted.
        if (isInNightTime()) {
            return;
        }
        long[] vibrate = null;
        int defaults = Notification.DEFAULT_LIGHTS;

        if (ringEnabled && !TokenCallback.isInCall() && !muted && !isInForeground()) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        if (vibrateEnabled && !isInForeground()) {
            vibrate = VIBRATE_PATTERN;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.talriria_miss_called_notification);
        // Only the trailing minutes text is painted red. The span starts at the end of the name or
        // number. Example: "Alice" plus "3" spans index 5 to 6.
        if (!TextUtils.isEmpty(contactName)) {
            String nameStr = contactName + minutes;
            SpannableString spannableStringContactName = new SpannableString(
                    nameStr);
            spannableStringContactName.setSpan(
                    new ForegroundColorSpan(Color.rgb(234, 23, 23)),
                    contactName.length(), nameStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remoteViews.setTextViewText(R.id.tv_miss_call_name,
                    spannableStringContactName);
            remoteViews.setTextViewText(R.id.tv_miss_call_info,
                    context.getString(R.string.talriria_new_unreceive_call));
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            String nameStr = phoneNumber + minutes;
            SpannableString spannableString = new SpannableString(nameStr);
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.rgb(234, 23, 23)),
                    phoneNumber.length(), nameStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remoteViews.setTextViewText(R.id.tv_miss_call_name, spannableString);
            if (!TextUtils.isEmpty(countrySimpleName)) {
                remoteViews
                        .setTextViewText(R.id.tv_miss_call_info,
                                countrySimpleName);
            } else {
                remoteViews.setTextViewText(R.id.tv_miss_call_info,
                        context.getString(R.string.talriria_new_unreceive_call));
            }
        }

        // The custom button row is hidden on API 9 and below and shown on newer versions.
        if (getSdkVersion() <= 9) {
            remoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
        }
        int notificationId = 0;
        // The ID is the phone number's hash, so each number keeps one notification and a new
        // missed call from the same number replaces it. An empty number leaves the ID at 0, and
        // then nothing is posted below.
        if (!TextUtils.isEmpty(phoneNumber)) {
            notificationId = phoneNumber.hashCode();
        }

        String btnText;
        PendingIntent btnPendingIntent;
        if (freeSupport) {
            btnText = context.getString(R.string.talriria_voice_call);
            Intent intent = new Intent(ACTION_OPEN_TABS);
            intent.putExtra(EXTRA_TAB, EXTRA_TAB_MISS_CALLED_PHONE);
            intent.putExtra("from_system_contact_phone_call", phoneNumber);
            intent.putExtra(EXTRA_IS_FREE_SUPPORT, freeSupport);
            intent.putExtra(EXTRA_NOTIFY_ID_VALUE, notificationId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The number's hash doubles as the request code, so pending button taps for different
            // numbers stay apart.
            btnPendingIntent = PendingIntent.getActivity(context, notificationId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_ONE_SHOT);
        } else {
            btnText = context.getString(R.string.talriria_dial_call);
            Intent intent = new Intent(ACTION_OPEN_TABS);
            intent.putExtra(EXTRA_TAB, EXTRA_TAB_MISS_CALLED_PHONE);
            intent.putExtra("from_system_contact_phone_call", phoneNumber);
            intent.putExtra(EXTRA_IS_FREE_SUPPORT, freeSupport);
            intent.putExtra(EXTRA_NOTIFY_ID_VALUE, notificationId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            btnPendingIntent = PendingIntent.getActivity(context, notificationId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_ONE_SHOT);
        }
        remoteViews.setTextViewText(R.id.btn_free_phone, btnText);
        remoteViews
                .setOnClickPendingIntent(R.id.btn_free_phone, btnPendingIntent);

        // The content tap opens the keypad tab. The custom button has its own pending intent, set
        // above.
        builder.setContentIntent(createOpenTabIntent(
                context, 16))
                .setWhen(System.currentTimeMillis())
                .setTicker(context.getString(R.string.talriria_has_miss_call))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(false)
                .setAutoCancel(true).setSmallIcon(getSmallIconRes())
                .setDefaults(defaults).setVibrate(vibrate);
        Notification notification = null;
        notification = builder.build();
        // Assigning flags replaces every flag the builder had set and leaves only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The custom RemoteViews layout replaces the builder's standard content view in the built
        // notification.
        notification.contentView = remoteViews;
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts only when there is a phone number and its hash is non-zero.
        if (!TextUtils.isEmpty(phoneNumber) && notificationId != 0 ) {
            mNM.notify(notificationId, notification);
        }
    }

    public static PendingIntent createOpenTabIntent(Context context, int flags) {
        Intent intent = new Intent(ACTION_OPEN_TABS);
        intent.putExtra(EXTRA_TAB, TAB_KEYPAD);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context,
                REQUEST_CODE_DEFAULT, intent,
                flags);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Always makes sound and vibrates, whatever the ring, vibrate and foreground state. It shares
     * the untagged DEFAULT_NOTIFY_ID.
     */
    public static void notifyNewYYUser7DayFeeMessage(Context context,
            String ticker, String title) {
        LogUtil.info("talriria-biz",
                "notifyNewYYUser7DayFeeMessage notify:"
                        + notifyEnabled + ", ring:" + ringEnabled
                        + ", vibrate:" + vibrateEnabled);

        if (isNotifyDisabled() || isInNightTime()) {
            return;
        }

        String content = ticker;
        int defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        long[] vibrate = VIBRATE_PATTERN;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconRes()).setTicker(ticker)
                .setContentTitle(title).setContentText(content)
                .setDefaults(defaults).setVibrate(vibrate);
        Intent intent = new Intent(ACTION_OPEN_TABS);
        intent.putExtra(EXTRA_TAB, TAB_KEYPAD);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, REQUEST_CODE_DEFAULT, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(contentPendingIntent);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff,
                LIGHT_ON_MS, LIGHT_OFF_MS);
        LogUtil.info("talriria-biz", "ticker:" + ticker + ", title:"
                + title + ", text:" + content);
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(DEFAULT_NOTIFY_ID);
        mNM.notify(DEFAULT_NOTIFY_ID, builder.build());
    }

    /**
     * Request code taken from the decimal text of the chat ID. Example: chat 5 gives
     * "5".hashCode() = 53, and chat 12 gives 49*31+50 = 1569. Different chats can share a hash.
     */
    private static int hashChatId(long chatId) {
        return String.valueOf(chatId).hashCode();
    }

    /**
     * 收到新礼物提醒
     * 
     * @param context
     * @param giftName 礼物名称
     * @param giftCount 礼物个数
     * @param from 谁送的
     * @param giftId 礼物ID
     */
    public static void notifyGift(Context context, String giftName,
            int giftCount, String from, int giftId) {
        String notifyText = "来自" + from + "的 " + giftName + " X" + giftCount;

        Intent intent = new Intent(ACTION_OPEN_GIFT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent
                .getActivity(context, REQUEST_CODE_DEFAULT, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_ONE_SHOT);
        // The gift ID is the tag, so each gift ID keeps a separate GIFT_NOTIFY_ID notification.
        notifySimpleContent(context, GIFT_NOTIFY_ID, getSmallIconRes(),
                "恭喜您收到新的礼物", notifyText, pIntent,
                String.valueOf(giftId));
    }

    /**
     * No gates and no settings apply here. It always makes sound and vibrates.
     */
    public static void showNotification(Context context,
            int notificationId, String title, String content,
            PendingIntent intent) {
        long[] vibrate = VIBRATE_PATTERN;
        int defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(getSmallIconRes()).setContentTitle(title)
                .setTicker(title).setContentText(content).setDefaults(defaults)
                .setVibrate(vibrate);
        builder.setContentIntent(intent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000ff, LIGHT_ON_MS, LIGHT_OFF_MS);
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.notify(notificationId, builder.build());
    }

    public static void cancelVideoNotifications(Context context) {
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = VIDEO_NOTIFY_ID; i <= VIDEO_NOTIFY_ID_MAX; ++i) {
            mNM.cancel(i);
        }
    }

    public static void cancelNotification(Context context, int notifyId) {
        // Message notifications are posted with a per-chat tag, so a plain cancel of
        // DEFAULT_NOTIFY_ID would miss them. They are routed to the tag-aware cancel instead.
        if (notifyId == DEFAULT_NOTIFY_ID) {
            cancelNewMessageNotifications(context);
        } else {
            NotificationManager mNM = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                mNM.cancel(notifyId);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Only SecurityException is caught here. Other failures propagate.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            mNM.cancelAll();
        } catch (SecurityException e) {
            LogUtil.error("talriria-app", e.toString());
        }
    }

    /**
     * A null context is a no-op, and cancel failures are only printed.
     */
    public static void cancelNotificationSafely(Context context, int notifyId) {
        if (context == null) {
        	return;
        }
        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            mNM.cancel(notifyId);
        } catch (Exception e) {
        	e.printStackTrace();
        }

    }

    public static String getVideoCommunityPushText(Context context,
            int fromUid, String nickName, String jsonText, int type,
            int myUid, int postOwnerUid) {
        String text = "";
        String oprtText = null;
        int customUid = 0;
        if (jsonText != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                // optString and optInt give "" and 0 for missing keys, so only malformed JSON
                // reaches the catch.
                String tmp = jsonObject.optString("txt");
                customUid = jsonObject.optInt("re_uid");
                text = MessageTextParser.parse(context, tmp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // check comment or like
        if (type == 1) {
            if (customUid != 0 && customUid == myUid) {
                oprtText = AppStrings.getString(context,
                        R.string.talriria_video_community_sns_msg_push_text_comment_reply,
                        nickName, text);
            } else {
                if (postOwnerUid == myUid) {
                    oprtText = AppStrings.getString(context,
                            R.string.talriria_video_community_sns_msg_push_text_comment,
                            nickName, text);
                }
            }

        } else if (type == 2) {

            oprtText = AppStrings.getString(context,
                    R.string.talriria_video_community_sns_msg_push_text_like,
                    nickName, text);
        } else if (type == 3) {
            oprtText = AppStrings.getString(context,
                    R.string.talriria_video_community_sns_msg_push_text_follow,
                    nickName, text);
        } else if (type == 6) {
            oprtText = AppStrings.getString(context,
                    R.string.talriria_video_community_sns_msg_push_text_comment_at,
                    nickName, text);
        } else if(type == 5){
            oprtText = AppStrings.getString(context,
                    R.string.talriria_video_community_sns_msg_push_text_post_at,
                    nickName, text);
        }
        return oprtText;
    }


    /** Whether the chat is open in the app (ChatOutlet's active chats); its messages need no broadcast. */
    public static boolean isChatActive(Context context, long chatId) {
        return ChatOutlet.isChatActive(chatId);
    }

    /** Whether the chat is a stranger's greeting chat (showing type 2). */
    public static boolean isStranger(Context context, long chatId) {
        return ChatOutlet.listStrangerChatIds(context).contains(chatId);
    }

    /**
     * Whether the message goes to one of the merged notifications (a stranger's greeting or a
     * message that mentions me) rather than its chat's own.
     */
    public static boolean isMergeNotify(Context context, YYMessage msg, int myuid) {
        return msg.chatShowingType == 2 || isAtMe(context, msg, myuid);
    }

    /** The buddy list changed (a recommendation or a contact sync came in): the badge is brought up to date. */
    public static void notifyBuddyChanged(Context context) {
        scheduleBadgeUpdate(context);
    }

    /** A user (from) wishes to be introduced to another (peer): a notice opening the contacts tab. */
    public static void notifyIntroduceWish(Context context, String from, String peer) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(EXTRA_TAB, TAB_CONTACTS);
        notifyTabIntent(context, from + " / " + peer, ACTION_OPEN_TABS, params, true);
    }

    /** A user (from) introduced a buddy: a notice opening the contacts tab. */
    public static void notifyIntroduceBuddy(Context context, String from) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(EXTRA_TAB, TAB_CONTACTS);
        notifyTabIntent(context, from, ACTION_OPEN_TABS, params, true);
    }
}
