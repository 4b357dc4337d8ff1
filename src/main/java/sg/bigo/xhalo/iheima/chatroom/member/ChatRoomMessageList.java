/*
 * Builds, filters and posts chat room messages. sendMessageToRoom shows a type 0 copy locally and
 * sends a JSON payload with keys n (nickname), m (text) and s (type). handleIncomingMessage parses
 * incoming payloads from ChatMessageListener using the same keys. Every message built here, local
 * or received, ends in postMessage, which hands it to the room's message presenter. Notices of
 * types 2 and 3 and private lines of type 1 go through addNotice, which shows type 1 only to the
 * owner and admins.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chatroom.ChatMessage;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.chatroom.ChatRoomMsgRequest;

/**
 * 房间消息管理
 */
public class ChatRoomMessageList extends
        BaseController {

    // /////////////////////////////////////////////////////////
    // 静态变量
    // /////////////////////////////////////////////////////////
    static final String TAG = ChatRoomMessageList.class.getSimpleName();
    private final int MAX_MESSAGES = 300;
    /**
     * Room id that the shared list was last filled for; getMessages compares it with the current
     * room to decide whether to clear the list, and being static it is shared by every instance.
     */
    private static long lastRoomId = 0;

    // /////////////////////////////////////////////////////////
    // 对象变量
    // /////////////////////////////////////////////////////////
    static List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // /////////////////////////////////////////////////////////
    // 生命周期
    // /////////////////////////////////////////////////////////

    public ChatRoomMessageList() {
        super();

    }

    /**
     * Added to GroupCallManager by register() and removed by unregister(); while it is added, each
     * room data packet reaches handleIncomingMessage.
     */
    public CallEventAdapter roomListener = new ChatMessageListener(this);

    public void register() {
        GroupCallManager.getInstance(sg.bigo.xhalo.iheima.MyApplication.getAppContext())
                .addCallback(roomListener);

    }

    public void unregister() {
        GroupCallManager.getInstance(sg.bigo.xhalo.iheima.MyApplication.getAppContext())
                .removeCallback(roomListener);

    }

    @Override
    public void init() {
        LogUtil.info(TAG, "init");
        super.init();
        // With no room info yet, lastRoomId keeps its previous value, so the next getMessages may
        // clear the shared list once a room is known.
        if (getRoomInfo() != null)
            lastRoomId = getRoomInfo().roomId;
        addWelcomeAnnouncement();
    }

    private SpannableString buildExpression(String src) {
        // Null or empty text yields an empty span without calling EmojiManager; any other text is
        // passed through EmojiManager.getExpressionString.
        return TextUtils
                .isEmpty(src) ? new SpannableString("")
                : EmojiManager.getInstance(
                        sg.bigo.xhalo.iheima.MyApplication.getAppContext())
                        .getExpressionString(src, true);
    }

    /**
     * Same as the String overload, but the builder is first wrapped in a SpannableString.
     */
    private SpannableString buildExpression(SpannableStringBuilder src) {
        return TextUtils.isEmpty(src) ? new SpannableString("")
                : EmojiManager.getInstance(
                        sg.bigo.xhalo.iheima.MyApplication.getAppContext())
                        .getExpressionString(new SpannableString(src), true);
    }

    @Override
    public void clear() {
        LogUtil.info(TAG, "clear");
        super.clear();
        // The list is static, so clearing it here empties it for every instance.
        messages.clear();
    }

    public List<ChatMessage> getMessages() {
        // Example: with lastRoomId 5 and current room 7, the list is cleared and 7 is recorded;
        // null room info leaves both untouched.
        if (getRoomInfo() != null
                && getRoomInfo().roomId != lastRoomId) {
            LogUtil.info(TAG, "getMsgList roomID change");
            messages.clear();
            lastRoomId = getRoomInfo().roomId;
        }
        return messages;
    }

    // ///////////////////////////////////////////////////////
    // 房间事件提示
    // ///////////////////////////////////////////////////////

    public void addWelcomeAnnouncement() {
        // The announcement goes in as type 3 while this list is empty; postMessage hands messages
        // to the presenter, so this list stays empty and each init adds one.
        if (messages.size() == 0) {
            addNotice(
                    sg.bigo.xhalo.iheima.MyApplication.getAppContext()
                            .getString(R.string.talriria_chat_room_announcement),
                    (byte) 3);
        }
    }

    // ////////////////////////////////////////////////////////
    // 发送消息
    // ////////////////////////////////////////////////////////

    public int getCurrentUid() {
        return ChatRoomManager.getInstance().getMemberController().getMyUid();
    }

    private String getSelfNickname() {
        return ChatRoomManager.getInstance().getMemberController().getMyName();
    }

    private RoomInfo getRoomInfo() {
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
    }

    private List<Integer> getManagerUids() {
        return ChatRoomManager.getInstance().getMemberController().getAdminUids();
    }

    /**
     * 在本地添加一条聊天消息，并生成发给服务端的JSON
     * 
     * @param spannableStringBuilder
     *            消息内容
     * @param u
     *            发送者uid
     * @param nickname
     *            发送者昵称
     * @return 消息的JSON结构
     */
    public JSONObject buildMessageJson(SpannableStringBuilder spannableStringBuilder, int u, String nickname) {
        ChatMessage message = new ChatMessage();
        JSONObject jo = new JSONObject();
        try {
            // assemble chat message
            message.type = 0; // 消息类型
            message.uid = u;
            message.nickname = nickname;
            message.content = new SpannableStringBuilder()
                    .append(this.buildExpression(spannableStringBuilder));
            // 拼接好了发给服务端的JSON Object
            jo.put("n", nickname);
            // The builder is stored as an object rather than as a converted String, and emoji
            // conversion applies only to the local copy in content.
            jo.put("m", spannableStringBuilder);
            // Outgoing messages always carry type 0 under s, which handleIncomingMessage parses
            // back as an ordinary message.
            jo.put("s", String.valueOf(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The local copy is posted even if building the JSON threw, so the sender still sees the
        // message; the caller gets whichever keys were put.
        this.postMessage(message);
        return jo;
    }

    /**
     * 在本地添加一条聊天消息，并生成发给服务端的JSON
     * 
     * @param msg
     * @param senderUid
     * @param senderName
     * @return 消息的JSON结构
     */
    public JSONObject buildMessage(String msg, int senderUid,
            String senderName) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
        JSONObject result = buildMessageJson(spannableStringBuilder,
                senderUid, senderName);
        return result;
    }

    /**
     * 发送聊天消息到房间
     * 
     * @param msg
     */
    public void sendMessageToRoom(String msg) {
        JSONObject jo = buildMessage(msg, getCurrentUid(), getSelfNickname());

        ChatRoomMsgRequest spmSendMsg = new ChatRoomMsgRequest();
        try {
            spmSendMsg.myUid = YYServiceHelper.getMyUid();
            // seqId is the current time in milliseconds narrowed to its low 32 bits by the int
            // cast.
            spmSendMsg.seqId = (int) System.currentTimeMillis();
            // Without room info the request is sent with room id 0.
            spmSendMsg.roomId = getRoomInfo() != null ? getRoomInfo().roomId : 0L;
            spmSendMsg.needAck = false;
            spmSendMsg.msgType = 79753;
            spmSendMsg.content = jo.toString();
            // Any failure while building or sending is only printed; the local copy from
            // buildMessage has already been posted.
            sg.bigo.xhalolib.iheima.outlets.ConnectionOutlet.sendPacket(ProtoUtil.toByteBuffer(4489, spmSendMsg).array(), 4745);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ///////////////////////////////////////////////////////
    // 通讯
    // ///////////////////////////////////////////////////////

    private boolean hasSilentFlag(Iterator<String> keys) {
        boolean silent = false;
        // Returns true as soon as any key equals s, stopping the iteration at the first match.
        while (keys.hasNext()) {
            String key = keys.next();
            if ("s".equals(key)) {
                silent = true;
                break;
            }
        }
        return silent;
    }

    /**
     * Hands the message to the room's presenter, whose list the room screens show.
     * 
     * @param message
     */
    void postMessage(final ChatMessage message) {
        ChatRoomManager.getInstance().getMessageCtrl().addMessage(message);
    }

    /**
     * 接收消息
     * 
     * @param senderUid
     * @param msg
     */
    void handleIncomingMessage(int senderUid, byte[] msg) {
        ChatMessage message = new ChatMessage();
        try {
            // The bytes are decoded with the platform default charset before parsing.
            JSONObject replyParams = new JSONObject(new String(msg));
            if (hasSilentFlag(replyParams.keys())) {
                try {
                    // A value that is not a byte, such as "abc" or "200", throws
                    // NumberFormatException and the message is dropped.
                    message.type = Byte.parseByte(replyParams
                            .getString("s"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if (message.type == 1) {
                    // 主持，管理员可以看作悄悄话。
                    RoomInfo roomInfo = getRoomInfo();
                    // Type 1 is kept only for the room owner or an admin; without room info only
                    // admins keep it. Example: owner 100, admins [200] and current uid 300 drops
                    // it.
                    if ((roomInfo == null || roomInfo.ownerUid != getCurrentUid()) &&
                            !getManagerUids().contains(getCurrentUid())) {
                        return; // drop
                    }
                }
            } else {
                // A payload without s is treated as an ordinary chat message.
                message.type = 0;
            }
            message.uid = senderUid;
            // A missing n or m key throws JSONException, and the whole message is dropped.
            message.nickname = replyParams.getString("n");
            message.content = new SpannableStringBuilder()
                    .append(this.buildExpression(replyParams
                            .getString("m")));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        this.postMessage(message);
    }

    /**
     * add local message!
     * 
     * @param msg
     */
    public void addLocalMessage(SpannableStringBuilder msg) {
        ChatMessage message = new ChatMessage();
        // assemble chat message
        message.type = 2; // 消息类型
        // The span is stored as given, without the emoji conversion that addNotice applies.
        message.content = msg;
        message.uid = 0;
        message.nickname = "";
        this.postMessage(message);
    }

    // ///////////////////////////////// 通知 //////////////////////////////////////

    /**
     * 异步获取用户信息
     * 
     * @param uid
     * @param count
     */
    public void fetchUserInfo(final int uid, final short count) {
        // The message is posted only after the user info arrives; GiftUserInfoCallback then adds
        // it as type 4 with the nickname, and the count goes in extra.
        UserInfoCache.getInstance().getUserInfoMultiple(uid,
                new GiftUserInfoCallback(this, uid, count));
    }

    /**
     * 房间通知
     * 
     * @param msg
     */
    public void addSystemNotice(String msg) {
        addNotice(msg, (byte) 2);
    }

    private void addNotice(String msg, byte type) {
        // Type 0 is ignored here. Type 1 requires the current uid to be the owner or an admin, and
        // this check reads getRoomInfo() directly, so it needs room info to be present.
        if (type == 0) {
            return;
        }
        // 悄悄话只给房主和管理员显示
        if (type == 1
                && (getRoomInfo().ownerUid != getCurrentUid() &&
                !getManagerUids().contains(getCurrentUid()))) {
            return; // drop
        }
        ChatMessage message = new ChatMessage();
        // assemble chat message
        message.type = type; // 消息类型
        // The notice text passes through emoji conversion, so an empty message becomes an empty
        // span that is still posted.
        message.content = new SpannableStringBuilder()
                .append(this.buildExpression(msg));
        message.uid = 0;
        message.nickname = "";
        this.postMessage(message);
    }
}
