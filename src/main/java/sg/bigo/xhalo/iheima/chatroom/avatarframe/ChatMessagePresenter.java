/*
 * Keeps the room's chat list and routes chat lines in and out. Incoming call-manager data, lottery
 * notices and mute codes become ChatMessage objects, and outgoing text becomes a JSON payload with
 * keys n, m and s. Every new message goes through addMessage, which tells owner listeners at once
 * and queues the message for a debounced flush into the static announcements list. The buffer, the
 * list and lastRoomId are static, so every instance shares them, and getAnnouncements clears the
 * list when the room changes. Buffering, flushing and clearing all run as posted runnables, so the
 * list changes only some time after the call that caused it.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chatroom.ChatMessage;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomOwnerListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.talriria.iheima.request.ResponseCallback;
import sg.bigo.talriria.iheima.request.UserInfoManager;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomPayloadPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomResCodeRes;
import sg.bigo.xhalolib.sdk.protocol.core.ProtocolMessage;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class ChatMessagePresenter extends RoomBaseController<ChatRoomOwnerListener> {
    static final String className = ChatMessagePresenter.class.getSimpleName();
    /**
     * Room id recorded by destroy and getAnnouncements; when the current room id differs from it,
     * getAnnouncements clears the shared list.
     */
    private static long lastRoomId = 0;
    /**
     * Chat lines on screen, shared by all instances. getAnnouncements returns this same list
     * object, so readers see it change on each flush.
     */
    static List<ChatMessage> announcements = new ArrayList();
    /**
     * Messages waiting for the next flush; the list's own monitor guards it in both bufferMessage
     * and the flush.
     */
    static List<ChatMessage> bufferedMsgs = new ArrayList();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds until the next flush. Each buffered message halves it and each flush resets it
     * to 200, so a burst empties faster: 200 becomes 100, 50, 25, 12, 6, 3, 1 and then 0 by
     * integer division.
     */
    int flushDelay = 200;
    // Moves buffered messages into the shown list, keeping it bounded
    private Runnable flushRunnable = new Runnable() {
        @Override
        public final void run() {
            // The flush work is not done inline; it runs as a second post to the main-looper
            // handler.
            ChatMessagePresenter.this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    synchronized (ChatMessagePresenter.bufferedMsgs) {
                        ChatMessagePresenter.announcements.addAll(ChatMessagePresenter.bufferedMsgs);
                        ChatMessagePresenter.bufferedMsgs.clear();
                        // Removes messages at index 20 until 400 remain, so the first 20 entries
                        // stay. A flush taking the list from 400 to 450 leaves 400.
                        while (ChatMessagePresenter.announcements.size() > 400) {
                            ChatMessagePresenter.announcements.remove(20);
                        }
                        // Because of this reset, a lone message after a flush is halved once and
                        // waits 100 ms.
                        ChatMessagePresenter.this.flushDelay = 200;
                        // Targets are told only after the list holds the new lines and has been
                        // trimmed.
                        ChatMessagePresenter.this.notifyTargetsChanged();
                    }
                }
            });
        }
    };
    /**
     * Gets room data, common notifications and result codes from GroupCallManager once the
     * constructor registers it; unregisterListener removes it.
     */
    public CallEventListenerAdapter chatListener = new CallEventListenerAdapter() {
        @Override
        public final synchronized void onDataReceived(int uid, byte[] data) {
            Logger.v("TAG", "");
            ChatMessage chatMessage = new ChatMessage();
            try {
                // The bytes are decoded with the platform default charset and parsed as the same
                // JSON shape buildPayload writes: n is the nickname, m the text, and the optional
                // s the type in decimal.
                JSONObject jSONObject = new JSONObject(new String(data));
                // Without an s key the line counts as type 0; an s value that does not parse as a
                // byte drops the message.
                if (hasTypeKey(jSONObject.keys())) {
                    try {
                        chatMessage.type = Byte.parseByte(jSONObject.getString("s"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    chatMessage.type = (byte) 0;
                }
                // Type 1 messages are only shown to the owner and admins
                if (chatMessage.type == 1) {
                    if (getRoomInfo().ownerUid != ChatMessagePresenter.getLocalUid() && !getAdminUids().contains(Integer.valueOf(ChatMessagePresenter.getLocalUid()))) {
                        return;
                    }
                }
                chatMessage.uid = uid;
                // A missing n or m throws JSONException, and the catch below drops the message.
                chatMessage.nickname = jSONObject.getString("n");
                String string = jSONObject.getString("m");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(ChatMessagePresenter.toSpannable(string));
                chatMessage.content = spannableStringBuilder;
            } catch (JSONException e2) {
                e2.printStackTrace();
                return;
            }
            Logger.i(ChatMessagePresenter.className, "addNewIncomeMsg " + chatMessage.nickname + ":=" + chatMessage.content.toString());
            // The uid comes from the callback argument, not from the payload.
            ChatMessagePresenter.this.addMessage(chatMessage);
        }

        @Override
        public final void onMessageReceived(int type, String extra, Map map) {
            Logger.i(ChatMessagePresenter.className, "onChatRoomCommonNotify(): ");
            // Only notification type 4, and only while both lottery preferences hold, yields a
            // type 5 message. Its content and nickname are empty, and extra carries the
            // notification's extra string.
            if (type == 4 && AppPreferences.isConfigLotteryEnable(ChatMessagePresenter.this.appContext) && AppPreferences.isConfigLotteryOpen(ChatMessagePresenter.this.appContext)) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.type = (byte) 5;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("");
                chatMessage.content = spannableStringBuilder;
                chatMessage.uid = 0;
                chatMessage.nickname = "";
                chatMessage.extra = extra;
                ChatMessagePresenter.this.addMessage(chatMessage);
            }
        }

        @Override
        public final void onCodeReceived(int code) {
            // Code 1 adds a fixed-text type 2 system message, the same one sendChatMsg adds for
            // resCode 1; other codes are ignored.
            if (code == 1) {
                ChatMessagePresenter.this.addSystemMsg("\u4f60\u5df2\u88ab\u7981\u8a00\u4e86", (byte) 2);
            }
        }
    };

    /** The room's chat lines reach this presenter through the call manager, as the mic seats reach MicSeatPresenter. */
    public ChatMessagePresenter() {
        // Registration happens at construction.
        GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(this.chatListener);
    }

    /**
     * Undoes the constructor's registration.
     */
    public final void unregisterListener() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(this.chatListener);
    }

    @Override
    public final void destroy() {
        Logger.v("TAG", "");
        super.destroy();
        // Recording the room id here means getAnnouncements keeps the list, instead of clearing
        // it, when the same room is shown again.
        if (getRoomInfo() != null) {
            lastRoomId = getRoomInfo().roomId;
        }
        // An empty list gets the announcement text as a type 3 system message, which reaches the
        // list only after the buffered flush.
        if (announcements.size() == 0) {
            addSystemMsg(AppContext.getContext().getString(R.string.talriria_chat_room_announcement), (byte) 3);
        }
    }

    /**
     * Returns true at the first JSON key equal to s, false if none matches.
     */
    private static boolean hasTypeKey(Iterator<String> it) {
        while (it.hasNext()) {
            if ("s".equals(it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty text becomes an empty SpannableString; any other text is wrapped unchanged.
     */
    private static SpannableString toSpannable(String str) {
        return TextUtils.isEmpty(str) ? new SpannableString("") : new SpannableString(str);
    }

    @Override
    public final void clearTargets() {
        Logger.v("TAG", "");
        // Besides dropping the views, empties the shared chat list on a later main-looper turn.
        super.clearTargets();
        refreshAnnouncements();
    }

    public final List<ChatMessage> getAnnouncements() {
        // Example: moving from room 3 to room 5 posts the clear, so this call still returns the
        // room 3 lines, and the list is empty only after the posted runnable runs.
        if (getRoomInfo() != null && getRoomInfo().roomId != lastRoomId) {
            Logger.v("TAG", "");
            refreshAnnouncements();
            lastRoomId = getRoomInfo().roomId;
        }
        return announcements;
    }

    private void refreshAnnouncements() {
        // Posted to the same handler as the flush work, so a flush queued there earlier runs
        // first.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                ChatMessagePresenter.announcements.clear();
                ChatMessagePresenter.this.notifyTargetsChanged();
            }
        });
    }

    /**
     * Together with the owner uid, decides who sees type 1 messages.
     */
    private static List<Integer> getAdminUids() {
        return RoomManager.getInstance().memberPresenter.adminUids;
    }

    private static int getLocalUid() {
        return RoomManager.getInstance().memberPresenter.getSelfUid();
    }

    /**
     * Can be null; destroy, getAnnouncements and sendGroupMsg check for that, but the type 1 gates
     * and sendChatMsg dereference it directly.
     */
    private static RoomInfo getRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    /**
     * Adds a local type 0 line whose text has emoji expressions converted by EmojiManager, and
     * returns JSON holding the unconverted text with s set to 0. Nothing is sent from here;
     * GiftPresenter passes gift text in and ignores the returned JSON.
     */
    public final JSONObject buildIncomeMsg(SpannableStringBuilder spannableStringBuilder, int uid, String nickname) {
        ChatMessage chatMessage = new ChatMessage();
        JSONObject jSONObject = new JSONObject();
        try {
            chatMessage.type = (byte) 0;
            chatMessage.uid = uid;
            chatMessage.nickname = nickname;
            // Empty input gives empty content; emoji conversion runs only when there is text.
            chatMessage.content = new SpannableStringBuilder()
                    .append(TextUtils.isEmpty(spannableStringBuilder) ? new SpannableString("")
                    : EmojiManager.getInstance(MyApplication.getAppContext())
                    .getExpressionString(new SpannableString(spannableStringBuilder), true));
            jSONObject.put("n", nickname);
            jSONObject.put("m", spannableStringBuilder);
            jSONObject.put("s", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is still added after a JSONException, because the catch only logs it.
        addMessage(chatMessage);
        return jSONObject;
    }

    /**
     * Sends text as a type 0 room payload with includeSelf set. No local copy is added here.
     */
    public final void sendChatMsg(String str) {
        JSONObject buildPayload = buildPayload(str, (byte) 0);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public final void onResult(BaseRequest message) {
                RoomResCodeRes roomResCodeRes = (RoomResCodeRes) message;
                Logger.i(ChatMessagePresenter.className, "sendChatMsg res " + roomResCodeRes.toString());
                // resCode 1 gives the same fixed type 2 system message as onCodeReceived with code
                // 1.
                if (roomResCodeRes.resCode == 1) {
                    ChatMessagePresenter.this.addSystemMsg("\u4f60\u5df2\u88ab\u7981\u8a00\u4e86", (byte) 2);
                }
            }
        };
        // A current room is required, since getRoomInfo() is dereferenced without a null check.
        long roomId = getRoomInfo().roomId;
        int localUid = getLocalUid();
        Logger.i("ChatRoomReqHelper", "setChatMsg + content " + buildPayload);
        if (!TextUtils.isEmpty(buildPayload.toString())) {
            RoomPayloadPush roomPayloadPush = new RoomPayloadPush();
            UserInfoManager.registerWithService();
            // The request's sequence id is taken from UserInfoManager.
            roomPayloadPush.seqId = UserInfoManager.getSeqId();
            roomPayloadPush.uid = localUid;
            roomPayloadPush.includeSelf = true;
            roomPayloadPush.oriUri = 79753;
            roomPayloadPush.roomId = roomId;
            roomPayloadPush.payload = buildPayload.toString();
            UserInfoManager.registerWithService().sendRequest(roomPayloadPush, 4489, 4745, responseCallback);
        }
    }

    /**
     * Sends text as a type 2 payload through GroupCallManager instead of a room push. Without room
     * info, the room id sent is 0.
     */
    public final void sendGroupMsg(String str) {
        JSONObject buildPayload = buildPayload(str, (byte) 2);
        GroupCallManager groupCallManager = GroupCallManager.getInstance(this.appContext);
        String payload = buildPayload.toString();
        long roomId = 0;
        if (getRoomInfo() != null) {
            roomId = getRoomInfo().roomId;
        }
        GroupController.getInstance(groupCallManager.appContext);
        groupCallManager.sendRoomMessage(roomId, 2, payload);
    }

    /**
     * Builds the shared payload: n is the local nickname, m the text, and s the type as a decimal
     * string. Type 2 gives s "2", which onDataReceived reads back with Byte.parseByte. A
     * JSONException is only logged, and the object is returned as filled so far.
     */
    private static JSONObject buildPayload(String str, byte b) {
        JSONObject jSONObject = new JSONObject();
        try {
            RoomMemberPresenter roomMemberPresenter = RoomManager.getInstance().memberPresenter;
            // A null selfNick triggers loadSelfInfo before the nickname is read.
            if (roomMemberPresenter.selfNick == null) {
                roomMemberPresenter.loadSelfInfo();
            }
            jSONObject.put("n", roomMemberPresenter.selfNick);
            jSONObject.put("m", str);
            jSONObject.put("s", String.valueOf(b));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Listeners get the message at once through notifyNewMsg, but the list gets it only after
     * bufferMessage's post and the later flush.
     */
    public final void addMessage(ChatMessage chatMessage) {
        bufferMessage(chatMessage);
        notifyNewMsg(chatMessage);
    }

    private void notifyNewMsg(ChatMessage chatMessage) {
        // Holds the targetViews lock while iterating; only ChatRoomOwnerListener targets receive
        // the message.
        synchronized (this.targetViews) {
            for (ChatRoomViewListener chatRoomViewListener : this.targetViews) {
                if (chatRoomViewListener instanceof ChatRoomOwnerListener) {
                    ((ChatRoomOwnerListener) chatRoomViewListener).notifyChatRoomNewMsg(chatMessage);
                }
            }
        }
    }

    private void bufferMessage(final ChatMessage chatMessage) {
        // All buffer work is posted to MainHandler, so callers on any thread only enqueue.
        MainHandler.get().post(new Runnable() {
            @Override
            public final void run() {
                synchronized (ChatMessagePresenter.bufferedMsgs) {
                    ChatMessagePresenter.this.flushDelay /= 2;
                    ChatMessagePresenter.bufferedMsgs.add(chatMessage);
                    // Removing and reposting restarts the countdown, so a burst flushes once.
                    // Example: after a flush, three messages 10 ms apart set delays of 100, 50 and
                    // 25, and the flush runs 25 ms after the third.
                    MainHandler.get().removeCallbacks(ChatMessagePresenter.this.flushRunnable);
                    MainHandler.get().postDelayed(ChatMessagePresenter.this.flushRunnable, ChatMessagePresenter.this.flushDelay);
                }
            }
        });
    }

    public final void addSystemMsg(String str, byte b) {
        // Type 0 is ignored. Type 1 is added only for the owner and admins, as in onDataReceived.
        // Other types are added with uid 0 and an empty nickname.
        if (b != 0) {
            if (b == 1) {
                if (getRoomInfo().ownerUid != getLocalUid() && !getAdminUids().contains(Integer.valueOf(getLocalUid()))) {
                    return;
                }
            }
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.type = b;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(toSpannable(str));
            chatMessage.content = spannableStringBuilder;
            chatMessage.uid = 0;
            chatMessage.nickname = "";
            addMessage(chatMessage);
        }
    }

    /** A chat line typed in the room goes out as the room's chat message. */
    public final void sendMessage(String text) {
        sendChatMsg(text);
    }
}
