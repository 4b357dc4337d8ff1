/*
 * Shows the text chat timeline of a live chat room in a list. Messages live in two static lists
 * that outlive any one fragment instance: timelineMessages backs the adapter, and cachedMessages
 * is copied into it on resume and whenever the page becomes visible. On entering a room the
 * fragment reads the user id and resolves room info from the call manager or the launching intent.
 * It clears both lists only when the room id differs from the static lastRoomId. Room loading,
 * message additions and contact fetches run as runnables posted to handlers, and the refresh and
 * contact tasks are rescheduled rather than stacked.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactAvatarCache;
import com.yy.iheima.content.ContactDao;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.LinkSpanHelper;
import com.yy.iheima.util.MentionSpanHelper;
import com.yy.iheima.util.TopicSpanHelper;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;

/**
 * @Description: 直播间文字聊天
 */
public class ChatRoomTimeLineFragment extends BaseFragment implements View.OnClickListener {

    //for room time line chat
    static List<TimelineMessage> timelineMessages = new ArrayList<TimelineMessage>();
    /**
     * cachedMessages is never bound to the adapter; its content reaches the screen only through
     * copyMessages into timelineMessages.
     */
    static List<TimelineMessage> cachedMessages   = new ArrayList<TimelineMessage>();
    /**
     * Static, so it survives fragment recreation and lets onEnterRoom tell a re-entry into the
     * same room from a switch to another room.
     */
    private static long lastRoomId = 0;

    //view
    LinearLayout   noMsgTips;
    private ListView msgListView;
    TimelineAdapter adapter;

    int        myUid       = 0;
    RoomInfo   roomInfo    = new RoomInfo();
    List<Integer> speakerUids = new ArrayList<>();
    /**
     * Keyed by seat number; initMicStatus seeds seats 1 to 8 when the map is empty.
     */
    Map<Short, MicUserStatus> micStatusMap = new HashMap<Short, MicUserStatus>();

    boolean hasInitialized = false;

    /**
     * Uids found neither in the avatar cache nor in the contact database, queued by getContact
     * under this set's own lock for the delayed contact task.
     */
    final Set<Integer>      pendingContactIds   = new HashSet<Integer>();
    final Set<Integer>      requestedContactIds = new HashSet<Integer>();
    boolean userVisible = false;
    AtomicBoolean isLoading = new AtomicBoolean(false);
    AtomicBoolean isResumed = new AtomicBoolean(false);
    private Runnable refreshTask = new RefreshTimelineRunnable(this);
    private Runnable contactRefreshTask = new FetchContactsRunnable(this);
    private CallEventListener callStateListener = new TimelineCallListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chatroom_text_chat, null);
        noMsgTips = (LinearLayout)v.findViewById(R.id.ll_no_msg_tips);
        msgListView = (ListView)v.findViewById(R.id.lv_chatroom_msg_list);
        v.findViewById(R.id.tv_chatroom_want_to_text_chat).setOnClickListener(this);
        // The adapter holds the static timelineMessages list itself, so later copies into it show
        // after notifyDataSetChanged without a new adapter.
        adapter = new TimelineAdapter(getActivity(), timelineMessages);
        msgListView.setAdapter(adapter);
        adapter.setListView(msgListView);
        // The listener is added here only when the service is bound; onEnterRoom adds it again
        // through the activity.
        if(ServiceStatus.isBound()) {
            CallManager2.getInstance(
                    getActivity().getApplicationContext()).addListener(callStateListener);
        }

        initMicStatus();

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chatroom_want_to_text_chat:
                startActivity(new Intent(getActivity(), ChatRoomTimeLineActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed.set(false);
        adapter.setActive(false);
        if(!timelineMessages.isEmpty()) {
            noMsgTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed.set(true);
        // Removing before posting leaves at most one pending refresh, run 300 ms after the latest
        // resume.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 300);
        copyMessages(cachedMessages, timelineMessages);
        if(!timelineMessages.isEmpty()) {
            noMsgTips.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if(userVisible) {
            // Same sync as onResume, and it also notifies the host, which must be a
            // ChatRoomActivity for this cast.
            copyMessages(cachedMessages, timelineMessages);
            ((ChatRoomActivity)getActivity()).onRoomStateChanged();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onEnterRoom() {
        CallManager2.getInstance(getActivity()).addListener(callStateListener);
        try {
            // If the service is unbound the exception is only printed and myUid keeps its previous
            // value, 0 on a fresh fragment.
            myUid = AccountOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Room info must be loaded before the comparison with lastRoomId below.
        loadRoomInfo();
        // A different room id wipes both static lists; re-entering the same room keeps the
        // existing history.
        if (lastRoomId != roomInfo.roomId) {
            timelineMessages.clear();
            cachedMessages.clear();
            if (adapter != null) {
                adapter.setMyUid(myUid);
                adapter.notifyDataSetChanged();
            }
        }
        // Example: switching rooms while music mode is on adds a type 2 system message and skips
        // LoadRoomRunnable; otherwise a load is posted only if the timeline is still empty.
        if (lastRoomId != roomInfo.roomId && CallManager2.getInstance(getActivity()).isMusicMode()) {
            addSystemMessage(getString(R.string.chat_room_has_start_music_mode), (byte) 2);
        } else {
            if(timelineMessages.isEmpty()) {
                handler.post(new LoadRoomRunnable(this));
            }
        }
        // Updated last so both checks above compare against the previous room.
        lastRoomId = roomInfo.roomId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallManager2.getInstance(getActivity().getApplicationContext()).removeListener(callStateListener);
    }

    private void loadRoomInfo() {
        // The call manager's current room wins; then the intent extras; with neither, the user is
        // sent to the room list, the activity finishes and roomInfo is left unchanged.
        RoomInfo r = CallManager2.getInstance(getActivity().getApplicationContext()).getCurrentRoom();
        if(r!=null) {
            roomInfo.copyFrom(r);
        } else if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            final Bundle inputExtras = getActivity().getIntent().getExtras();
            RoomInfo mRoomInfo = inputExtras.getParcelable("room_info");
            SpecialRoomInfo mSRoomInfo = inputExtras.getParcelable("special_room_info");
            boolean isFromGroupChat = inputExtras.getBoolean("action_from_group_chat", false);
            // A special room is converted only when no plain room_info extra is present.
            if (mSRoomInfo != null && mRoomInfo == null) {
                mRoomInfo = new RoomInfo();
                mRoomInfo.fromSpecialRoom(mSRoomInfo);
            } else if (mRoomInfo != null){
                // Type from group chat or type 2 becomes 2, type 3 is kept, anything else becomes
                // 0; e.g. type 5 outside group chat becomes 0.
                if (!isFromGroupChat && mRoomInfo.type != 2) {
                    if (mRoomInfo.type != 3) {
                        mRoomInfo.type = 0;
                    }
                } else {
                    mRoomInfo.type = 2;
                }
            }
            if (mRoomInfo == null) {
                Intent i = new Intent();
                i.setClass(getActivity(), ChatRoomListActivity.class);
                startActivity(i);
                getActivity().finish();
            } else {
                roomInfo.copyFrom(mRoomInfo);
            }
        }else{
            Intent i = new Intent();
            i.setClass(getActivity(), ChatRoomListActivity.class);
            startActivity(i);
            getActivity().finish();
        }
    }

    private SpannableString formatMessage(final String message) {
        SpannableString res;
        // Null or empty text yields an empty span; otherwise emoji expressions come first and
        // link, mention and topic spans are layered on in that order, each helper getting the
        // previous result and its plain text.
        if (TextUtils.isEmpty(message)) {
            res = new SpannableString("");
        } else {
            final Context context = getActivity().getApplicationContext();
            SpannableString spannable = EmojiManager.getInstance(context).getExpressionString(message, true);
            spannable = LinkSpanHelper.apply(context, spannable, spannable.toString());
            spannable = MentionSpanHelper.apply(context, spannable, spannable.toString());
            spannable = TopicSpanHelper.apply(context, spannable, spannable.toString());
            res = spannable;
        }
        return res;
    }

    /**
     * Appends without clearing dst, so calling it twice adds each cached message twice.
     */
    public static void appendCachedMessages(List<TimelineMessage> dst) {
        for (TimelineMessage msg : cachedMessages) {
            dst.add(msg);
        }
    }

    public static void copyMessages(List<TimelineMessage> src, List<TimelineMessage> dst) {
        // dst is cleared first, so src and dst must be different lists; the message objects
        // themselves are shared, not copied.
        dst.clear();
        for (TimelineMessage msg : src) {
            dst.add(msg);
        }
    }

    public static List<TimelineMessage> getCachedMessages() {
        // Returns the live static list, so changes by callers show up at the next copyMessages
        // into the timeline.
        return cachedMessages;
    }

    private void addSystemMessage(final String message, byte messageType) {
        // type 0 is never shown; type 1 only when this user is the owner or a speaker
        if (messageType != 0
                && (messageType != 1 || roomInfo.ownerUid == myUid || speakerUids.contains(myUid))) {
            TimelineMessage m = new TimelineMessage();
            m.type = messageType;
            m.content = formatMessage(message);
            // uid 0 and an empty name mark the entry as coming from the system rather than from a
            // user.
            m.uid = 0;
            m.name = "";
            handler.post(new AddMessageRunnable(this, m));
        }
    }

    private boolean allMicsIdle(Map<Short, MicUserStatus> runtimeStatusMap) {
        // Returns false for a null map or as soon as any seat has status 3, and true otherwise,
        // including for an empty map.
        if (runtimeStatusMap == null || runtimeStatusMap.entrySet() == null) {
            return false;
        }
        for (Map.Entry<Short, MicUserStatus> pair : runtimeStatusMap.entrySet()) {
            if (pair.getValue().status == 3) {
                return false;
            }
        }
        return true;
    }

    private void initMicStatus() {
        if (micStatusMap != null) {
            // Only an empty map is seeded, so existing seat states are never overwritten; each of
            // seats 1 to 8 starts with uid 0, flags 0 and status 4.
            if (micStatusMap.isEmpty()) {
                for (short i = 1; i <= 8; ++i) {
                    MicUserStatus tmp = new MicUserStatus();
                    tmp.flags = 0;
                    tmp.uid = 0;
                    tmp.status = 4;
                    micStatusMap.put(i, tmp);
                }
            }
        }
    }

    private SimpleContactStruct getContact(int uid) {

        // The avatar cache is checked first, then the contact database; a miss in both returns
        // null and queues the uid.
        SimpleContactStruct contact = ContactAvatarCache.getInstance().getContact(uid);
        if (contact == null) {
            ContactInfoStruct cis = ContactDao.queryContact(getActivity(), uid);
            if (cis != null) {
                contact = new SimpleContactStruct();
                contact.fillFrom(cis, null);
            } else {
                synchronized (pendingContactIds) {
                    pendingContactIds.add(uid);
                }
                // Rescheduling on every miss debounces the fetch: misses arriving within 500 ms of
                // each other lead to a single run of the contact task.
                ThreadUtils.getHandler().removeCallbacks(contactRefreshTask);
                ThreadUtils.getHandler().postDelayed(contactRefreshTask, 500);
            }
        }
        return contact;
    }
}
