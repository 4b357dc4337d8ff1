/*
 * Displays a chat room's text timeline and sends the user's messages. Messages from earlier are
 * restored from ChatRoomTimeLineFragment's cache in onCreate and copied back in onPause. Once the
 * service binds, the activity registers roomListener, reads the account and resolves which room it
 * shows through r(). Incoming texts, admin broadcasts, room info and mic states then arrive
 * through roomListener and are added to the list on the UI thread. Typing is measured against a
 * weight limit of 280, and sending is gated by that limit, blank and duplicate checks, and a
 * five-second cooldown.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactAvatarCache;
import com.yy.iheima.content.ContactDao;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.CallLogManager;
import com.yy.iheima.outlets.LoadContactInfoCallBack;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.SpanFormatter;
import com.yy.iheima.util.SpanLinkifier;
import com.yy.iheima.util.SpanStyler;
import com.yy.iheima.widget.layout.ResizeLayout;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.protocol.chatroom.ChatRoomTextMessage;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMsgAdapter;

public class ChatRoomTimeLineActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        ResizeLayout.SizeChangeListener {

    PasteEmojiEditText inputEdit;
    Button sendButton;
    private ListView msgList;
    ChatRoomMsgAdapter msgAdapter;
    LinearLayout noMsgTips;
    /**
     * The adapter is built on this same list, so items it adds appear here, and this is what
     * onPause copies to the cache.
     */
    List<ChatRoomMsgItem> messages = new ArrayList<ChatRoomMsgItem>();

    int myUid = 0;
    private String myNickname;
    /**
     * Holds the largest height onResize has seen for resizeLayout.
     */
    private int lastSeq = 0;
    private ResizeLayout resizeLayout;
    /**
     * Starts true so the first hideKeyboard call does hide the keyboard; set true again when the
     * input is clicked.
     */
    private boolean inputFocused = true;

    private InputMethodManager inputMethodManager;
    private FrameLayout msgListContainer;
    private Toast toast;

    // room info
    RoomInfo roomInfo = new RoomInfo();
    /**
     * Replaced by each room-info reply; sendMessage and insertLocalMessage use it to allow type 1
     * only for admins and the owner.
     */
    List<Integer> admins = new ArrayList<Integer>();
    Map<Short, MicUserStatus> micStatus = new HashMap<Short, MicUserStatus>();
    boolean canSend = false;
    /**
     * Uids whose contact is not known locally, collected by getContact and drained by the callback
     * in fetchContactsTask.
     */
    final Set<Integer> pendingUids = new HashSet<Integer>();
    /**
     * Uids whose fetched contact came back with an empty header.
     */
    final Set<Integer> requestedUids = new HashSet<Integer>();

    float downX, downY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom_timeline);

        noMsgTips = (LinearLayout) findViewById(R.id.ll_no_msg_tips);
        resizeLayout = (ResizeLayout) findViewById(R.id.ll_chatroom_msg_list);
        msgListContainer = (FrameLayout) findViewById(R.id.fl_chatroom_msg_list);
        resizeLayout.setSizeListener(this);

        // Restores messages kept from an earlier instance; the empty-timeline tip shows only if
        // nothing was restored.
        ChatRoomTimeLineFragment.appendCachedMessages(messages);
        if (messages.isEmpty()) {
            noMsgTips.setVisibility(View.VISIBLE);
        }
        msgList = (ListView) findViewById(R.id.lv_chatroom_msg_list);
        msgAdapter = new ChatRoomMsgAdapter(this, messages);
        msgList.setAdapter(msgAdapter);

        inputEdit = (PasteEmojiEditText) findViewById(R.id.et_chatroom_content);
        inputEdit.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        sendButton = (Button) findViewById(R.id.ib_chatroom_send);
        sendButton.setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Euclidean distance between press and release. Below
                    // VideoCallActivity.DISTANCE_MAX_CLICK the gesture counts as a tap and hides
                    // the keyboard. Returning true consumes every touch on these views.
                    float distance = (float) Math.sqrt(Math.pow(event.getX() - downX, 2) + Math.pow(event.getY() - downY, 2));
                    if (distance < VideoCallActivity.DISTANCE_MAX_CLICK) {
                        hideKeyboard();
                    }
                    break;
                }
                return true;
            }
        };
        msgList.setOnTouchListener(onTouchListener);
        resizeLayout.setOnTouchListener(onTouchListener);
        noMsgTips.setOnTouchListener(onTouchListener);
        msgListContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TimelineFragment.closeRoomListView();
            }
        });

        // Gives micStatus eight default seats before any server data arrives.
        fillMicPlaceholders();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!messages.isEmpty()) {
            noMsgTips.setVisibility(View.GONE);
        }
        // Saves the current list into the fragment's cache so the next onCreate can restore it.
        ChatRoomTimeLineFragment.copyMessages(messages, ChatRoomTimeLineFragment.getCachedMessages());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!messages.isEmpty()) {
            noMsgTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onServiceBound() {
        // Added once the service is bound and removed in onDestroy.
        CallManager2.getInstance(this).addListener(roomListener);
        try {
            myUid = AccountOutlet.getUid();
            myNickname = AccountOutlet.getDisplayName();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Passes the uid read above to the adapter; if the service call failed, this is still 0.
        msgAdapter.setMyUid(myUid);
        r();
    }

    /**
     * Chooses the room to show. The room CallManager2 reports as current takes priority. Otherwise
     * the intent's "room_info" parcel is used, or a RoomInfo built from "special_room_info" when
     * the first is absent. A parcelled room's type is forced to 2 when it came from group chat or
     * already was 2, kept at 3, and set to 0 otherwise, so type 1 becomes 0. With no usable room,
     * the activity opens ChatRoomListActivity and finishes.
     */
    private void r() {
        RoomInfo room = CallManager2.getInstance(this).getCurrentRoom();
        if (room != null) {
            // Check current room
            roomInfo.copyFrom(room);
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            RoomInfo info = extras.getParcelable("room_info");
            SpecialRoomInfo specialInfo = extras.getParcelable("special_room_info");
            boolean isFromGroupChat = extras.getBoolean("action_from_group_chat", false);
            if (info == null && specialInfo != null) {
                info = new RoomInfo();
                info.copyFromSpecial(specialInfo);
            } else if (info != null) {
                if (isFromGroupChat || info.type == 2) {
                    info.type = 2;
                } else {
                    if (info.type != 3) {
                        info.type = 0;
                    }
                }
            }

            if (info == null) {
                Intent intent = new Intent();
                intent.setClass(this, ChatRoomListActivity.class);
                startActivity(intent);
                finish();
            } else {
                roomInfo.copyFrom(info);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, ChatRoomListActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        CallManager2.getInstance(this).removeListener(roomListener);
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.et_chatroom_content:
            inputFocused = true;
            break;
        case R.id.ib_chatroom_send:
            String inputContent = inputEdit.getText().toString();
            sendMessage(inputContent, (byte) 0);
            break;
        }
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // Finishes when the layout grows back from a nonzero height to at least the largest height
        // seen. Shrinking 800 to 500 and returning to 800 finishes, since 800 > 500 and 800 >=
        // 800. A first call with oldh 0 never finishes.
        if (oldh != 0 && h > oldh && h >= lastSeq) {
            finish();
        }
        if (h > lastSeq) {
            lastSeq = h;
        }
    }

    /**
     * A positive split index means the text is over the weight limit. It shows an error and keeps
     * the send button disabled, as a running cooldown does too.
     */
    public void afterTextChanged(Editable text) {
        if (mSpliteInputIndex > 0) {
            String errStr = getString(R.string.input_limit);
            inputEdit.setError(errStr);
        } else {
            inputEdit.setError(null);
        }

        boolean sendBtnEnable = false;
        if (text.length() > 0 && mCoolDownTime <= 0 && mSpliteInputIndex <= 0) {
            sendBtnEnable = true;
        }

        setSendButtonStyle(sendBtnEnable);
    }

    public void beforeTextChanged(CharSequence text, int i, int count, int after) {
    }

    /**
     * Positive when the text exceeds the weight limit; sendMessage refuses to send while it is.
     */
    int mSpliteInputIndex = 0;
    private int lastWeight = 0;
    private String lastMessage = "";

    /**
     * Recomputes the weight of the whole text after each edit; i is where the change starts, so
     * diff is the text from there on. Over 280, the split index defaults to the full length. If
     * the previous weight was under 280, it points inside the new text instead, at i plus
     * computeSplitIndex(diff). At 280 or less, it resets to 0.
     */
    public void onTextChanged(CharSequence text, int i, int before, int count) {
        if (text.length() > 0) {
            int weight = measureWeight(text.toString(), 0);
            String diff = text.toString().substring(i);
            if (weight > 280) {
                mSpliteInputIndex = text.length();
                if (lastWeight < 280) {
                    mSpliteInputIndex = i;
                    mSpliteInputIndex += computeSplitIndex(diff);
                }
            } else {
                mSpliteInputIndex = 0;
            }
            lastWeight = weight;
        } else {
            lastWeight = 0;
        }
        AppLog.debug("ChatRoomInput", "text:" + text + ", mSpliteInputIndex:" + mSpliteInputIndex);
    }

    private static final Pattern SAFE_CHAR_PATTERN = Pattern.compile("[a-z0-9A-Z~!@#$%^&*()_+=-`{}|\":?><\\';/.,]");

    /**
     * Spends the room left under 280 since lastWeight, one unit per character matching
     * SAFE_CHAR_PATTERN and two for any other, and returns the index where the room goes negative.
     * With lastWeight 278 and "abc", the room of 2 drops to 1, 0, then -1 at index 2. Returns 0 if
     * the string fits.
     */
    public int computeSplitIndex(String str) {
        int spaceLength = 280 - lastWeight;
        for (int index = 0; index < str.length(); index++) {
            if (SAFE_CHAR_PATTERN.matcher(str.substring(index, index + 1)).matches()) {
                spaceLength -= 1;
            } else {
                spaceLength -= 2;
            }
            if (spaceLength < 0) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Removes every character that matches SAFE_CHAR_PATTERN; each match found is replaced
     * throughout the string at once.
     */
    private String stripSafeChars(String msg) {
        Matcher match = SAFE_CHAR_PATTERN.matcher(msg);
        while (match.find()) {
            msg = msg.replace(match.group(), "");
        }
        return msg;
    }

    /**
     * After EmojiManager.trimExpressionTextString, counts characters matching SAFE_CHAR_PATTERN as
     * 1 each and all others as 2, plus 4 per latinLength; onTextChanged passes 0. For a trimmed
     * text of "ab" and two non-matching characters: 2 + 0 + 2*2 = 6.
     */
    public int measureWeight(String msg, int latinLength) {
        String result = EmojiManager.trimExpressionTextString(msg);
        String result2 = stripSafeChars(result);
        int emojiCount = result.length() - result2.length();
        return emojiCount + latinLength * 4 + result2.length() * 2;
    }

    /**
     * True for null, empty or all-whitespace text.
     */
    private boolean isBlank(String message) {
        if (message == null || message.length() == 0) {
            return true;
        }
        for (int c = 0; c < message.length(); c++) {
            if (!Character.isWhitespace(message.charAt(c))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in this order. Over the weight limit returns silently. A previous toast is
     * cancelled, then cooldown, blank text and a repeat of the last sent text each show a toast
     * and return. Type 1 is dropped unless the user is the owner or an admin. The item is added to
     * the list before the network send, so it stays shown even if sending throws.
     */
    private void sendMessage(String content, byte type) {
        if (mSpliteInputIndex > 0) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        if (mCoolDownTime > 0) {
            toast = Toast.makeText(this, getString(R.string.chat_room_send_msg_too_often), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        if (type == 0 && isBlank(content)) {
            // empty or blank text is not sent
            toast = Toast.makeText(this, getString(R.string.chat_room_do_not_send_invalide_msg), Toast.LENGTH_SHORT);
            toast.show();
            inputEdit.setText(null);
            return;
        }
        if (content.equals(lastMessage)) {
            toast = Toast.makeText(this, getString(R.string.chat_room_send_msg_duplicate), Toast.LENGTH_SHORT);
            toast.show();
            inputEdit.setText(null);
            return;
        }
        // Recorded before the remaining checks, so a refused type-1 message still counts as the
        // last message.
        lastMessage = content;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (type == 1 && myUid != roomInfo.ownerUid && !admins.contains(myUid)) {
            // only the owner and admins may send this type
            return;
        }
        final ChatRoomMsgItem chatMessage = new ChatRoomMsgItem();

        JSONObject json = new JSONObject();
        try {
            chatMessage.type = type;
            chatMessage.uid = myUid;
            chatMessage.nickname = myNickname;
            chatMessage.content = buildSpannable(content);
            // Payload keys: n for the nickname, m for the text, and s for the type as a string.
            json.put("n", myNickname);
            json.put("m", content);
            json.put("s", String.valueOf(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uiHandler.post(new Runnable() {
            public void run() {
                msgAdapter.addMessage(chatMessage);
            }
        });

        ChatRoomTextMessage chatRoomMessage = new ChatRoomTextMessage();
        try {
            chatRoomMessage.fromUid = AccountOutlet.getUid();
            // The millisecond timestamp is narrowed to int, keeping only its low 32 bits.
            chatRoomMessage.seqId = (int) System.currentTimeMillis();
            chatRoomMessage.roomId = (roomInfo != null ? roomInfo.roomId : 0);
            chatRoomMessage.flag = false;
            chatRoomMessage.msgType = 0x00013789;
            chatRoomMessage.payload = json.toString();
            byte[] bytes = ProtoEncoder.encode(0x00001189, chatRoomMessage).array();
            ServiceStatus.getInstance().send(bytes, 0x00001289);
            // The cooldown starts only after the send call returns: the button shows 5 and
            // countdownTask ticks once per second.
            mCoolDownTime = 5;
            sendButton.setText(String.valueOf(mCoolDownTime));
            setSendButtonStyle(false);
            uiHandler.postDelayed(countdownTask, 1000);
            inputEdit.setText(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seconds left before another send; while above 0 it blocks sendMessage and keeps the button
     * disabled.
     */
    int mCoolDownTime = 0;
    /**
     * Decrements once per run and reposts itself while time remains. Sent at 0 s, the label shows
     * 5, then 4 at 1 s, and so on. At 5 s it reads send again and is enabled only if the input has
     * text.
     */
    Runnable countdownTask = new Runnable() {
        public void run() {
            mCoolDownTime--;
            if (mCoolDownTime <= 0) {
                boolean notEmpty = inputEdit.getText().toString().length() > 0;
                sendButton.setText(getString(R.string.send));
                setSendButtonStyle(notEmpty);
            } else {
                sendButton.setText(String.valueOf(mCoolDownTime));
                uiHandler.postDelayed(countdownTask, 1000);
            }
        }
    };

    private void setSendButtonStyle(boolean enable) {
        if (enable) {
            sendButton.setTextColor(0xffffffff);
            sendButton.setBackgroundResource(R.drawable.btn_send_msg);
        } else {
            sendButton.setTextColor(Color.parseColor("#36a0ef"));
            sendButton.setBackgroundResource(R.drawable.textinput_inside_bg);
        }
    }

    /**
     * Runs the text through the emoji, format, link and style passes in that order, each taking
     * the previous result; empty or null text gives an empty span.
     */
    final SpannableString buildSpannable(String msg) {
        SpannableString value;
        if (TextUtils.isEmpty(msg)) {
            value = new SpannableString("");
        } else {
            Context appContext = getApplicationContext();
            value = EmojiManager.getInstance(appContext).getExpressionString(msg, true);
            value = SpanFormatter.format(appContext, value, value.toString());
            value = SpanLinkifier.linkify(appContext, value, value.toString());
            value = SpanStyler.style(appContext, value, value.toString());
        }
        return value;
    }

    /**
     * Does nothing unless the input was marked focused, so repeated calls hide the keyboard only
     * once.
     */
    private void hideKeyboard() {
        if (inputFocused) {
            inputFocused = false;
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * Runs on the work handler and asks CallLogManager for all pending uids. Each returned uid
     * leaves pendingUids, and once results are in, the list is redrawn on the UI thread.
     */
    private Runnable fetchContactsTask = new Runnable() {
        public void run() {
            try {
                CallLogManager.getInstance(ChatRoomTimeLineActivity.this).fetchContactInfos(pendingUids, new LoadContactInfoCallBack() {

                    @Override
                    public void onLoadContactInfoFinished(List<ContactInfoStruct> contacts) {
                        for (ContactInfoStruct contact : contacts) {
                            pendingUids.remove(contact.uid);
                            // remember uids whose header is still empty
                            if (contact.header == null || "".equals(contact.header)) {
                                synchronized (requestedUids) {
                                    requestedUids.add(contact.uid);
                                }
                            }
                        }
                        uiHandler.post(new Runnable() {
                            public void run() {
                                msgAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adds a line with uid 0 and no nickname. Type 0 is never inserted, type 1 only when the user
     * is the owner or an admin, and any other type always.
     */
    final void insertLocalMessage(final String message, final byte messageType) {
        if (messageType != 0
                && (messageType != 1 || myUid == roomInfo.ownerUid || admins.contains(myUid))) {
            final ChatRoomMsgItem msg = new ChatRoomMsgItem();
            msg.type = messageType;
            msg.content = buildSpannable(message);
            msg.uid = 0;
            msg.nickname = "";
            uiHandler.post(new Runnable() {
                public void run() {
                    msgAdapter.addMessage(msg);
                }
            });
        }
    }

    /**
     * True only when every entry has status 3; an empty map also gives true, and a null map gives
     * false.
     */
    private boolean allMicsIdle(Map<Short, MicUserStatus> statusMap) {
        if (statusMap == null || statusMap.entrySet() == null) {
            return false;
        }
        Iterator<Map.Entry<Short, MicUserStatus>> iterator = statusMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Short, MicUserStatus> entry = iterator.next();
            MicUserStatus status = entry.getValue();
            if (status.status != 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills only an empty map: seats 1 through 8 get uid 0, role 0 and status 4. A map with any
     * entry is left as it is.
     */
    private void fillMicPlaceholders() {
        if (micStatus == null || !micStatus.isEmpty()) {
            return;
        }
        for (short p = 1; p <= 8; p++) {
            MicUserStatus status = new MicUserStatus();
            status.role = 0;
            status.uid = 0;
            status.status = 4;
            micStatus.put(p, status);
        }
    }

    /**
     * Checks the cache, then the contact store. On a miss it returns null, queues the uid and
     * reschedules fetchContactsTask for 500 ms later, so a burst of unknown senders leads to one
     * fetch.
     */
    private SimpleContactStruct getContact(int uid) {
        SimpleContactStruct contact = ContactAvatarCache.getInstance().getContact(uid);
        if (contact == null) {
            ContactInfoStruct cs = ContactDao.getContactInfo(this, uid);
            if (cs != null) {
                contact = new SimpleContactStruct();
                contact.fillFrom(cs, null);
            } else {
                synchronized (pendingUids) {
                    pendingUids.add(uid);
                }
                ThreadUtils.getWorkHandler().removeCallbacks(fetchContactsTask);
                ThreadUtils.getWorkHandler().postDelayed(fetchContactsTask, 500);
            }
        }
        return contact;
    }

    private final CallEventListener roomListener = new CallEventListener() {
        @Override
        public void onTextChat(boolean result, final int sender, final int destIndex, int seq, final String message,
                String extraInfo) {
            // Failed deliveries and sender 0 are ignored.
            if (result && sender != 0) {
                final ChatRoomMsgItem msg = new ChatRoomMsgItem();
                msg.type = 0;
                msg.uid = sender;
                msg.nickname = "";
                msg.content = buildSpannable(message);
                // The name lookup runs on the UI thread, and an unknown sender keeps an empty
                // nickname. The list then scrolls to the newest item.
                uiHandler.post(new Runnable() {
                    public void run() {
                        SimpleContactStruct contact = getContact(msg.uid);
                        if (contact != null) {
                            msg.nickname = contact.displayName;
                        }
                        msgAdapter.addMessage(msg);
                        msgList.setSelection(messages.size() - 1);
                    }
                });
            }
        }

        @Override
        public void onMultiTextChatByAdmin(boolean success, int adminUid, byte type, String message) {
            // Every admin broadcast is shown as type 1, so it appears only if this user is the
            // owner or an admin.
            insertLocalMessage(message, (byte) 1);
        }

        @Override
        public void onGetRoomInfo(boolean result, final RoomInfo theRoomInfo, List<Integer> admins, int errCode) {
            if (result && theRoomInfo != null) {
                // A room of type 3 closes the timeline; otherwise only the admin list is taken
                // from the reply.
                if (theRoomInfo.type == 3) {
                    finish();
                    return;
                }
                ChatRoomTimeLineActivity.this.admins.clear();
                ChatRoomTimeLineActivity.this.admins.addAll(admins);
            }
        }

        @Override
        public void onMicStatus(boolean result, final Map<Short, MicUserStatus> statusMap) {
            if (!result || statusMap == null) {
                return;
            }
            // The received map replaces the local one; fillMicPlaceholders adds defaults only if
            // it came back empty.
            micStatus = statusMap;
            fillMicPlaceholders();
            uiHandler.post(new Runnable() {
                public void run() {
                    // Set on the UI thread after each successful mic-status event.
                    canSend = true;
                }
            });
        }

        // A failure to enter the room closes the timeline.
        public void onEnterRoom(boolean success, int errCode, ArrayList<Integer> existUids) {
            if (!success) {
                ChatRoomTimeLineActivity.this.finish();
            }
        }
    };
}
