/*
 * Keeps the local copy of a chat room's 8 mic seats and the lists derived from it, and sends seat
 * operations through GroupCallManager. init fills the seats with empty entries, pulls the full map
 * and subscribes to pushes. MicSeatCallListener then feeds each reply back through
 * updateMicStatus, refreshSeatLists and the own-seat handlers under lock. Seats are keyed 1 to 8;
 * status 4 marks an empty seat and status 3 a locked one. Join, leave and invite requests pick
 * seats from the sorted empty and locked lists, and the local user's mute state follows the own
 * seat, the manual mute flag and ownership.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.ServiceConnection;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.MicSeatListener;
import sg.bigo.xhalo.iheima.musicplayer.MusicPlayerUtils;
import sg.bigo.xhalo.iheima.musicplayer.MusicService;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.outlets.ChatRoomOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;

public class MicSeatManager extends BaseController<MicSeatListener> {
    /**
     * Minimum gap between accepted clicks in requestOnMic, measured on the wall clock.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;
    static final String TAG = MicSeatManager.class.getSimpleName();

    /**
     * 当前房间所有的麦序。
     * micStatusMap的锁对象是lock。
     */
    protected Map<Short, MicUserStatus> micStatusMap;
    /**
     * Token from binding the music service in register; unregister hands it back and clears it.
     */
    private MusicPlayerUtils.MusicPlayerToken musicPlayerToken;

    /** 空麦数组 */
    private List<Short> emptySeats;

    /**
     * 禁麦数组
     */

    private List<Short> lockedSeats;
    /**
     * 麦上成员的uid/seat映射。
     */
    private SparseArray<Short> uidToSeat;
    /**
     * Seat of the local user, or 0 when no seat holds the local uid; rebuilt by refreshSeatLists
     * and read by the own-seat handlers.
     */
    private short mySeatNum;

    /**
     * 上次上麦的时间
     */
    private long lastOnMicTime;
    /**
     * Wall-clock time of the last accepted requestOnMic click.
     */
    private long lastClickTime;
    /**
     * 是否已可以操作麦序。
     */
    private boolean timeChecked;
    /**
     * 悬挂座位号
     */
    private short pendingSeat;

    /**
     * Set and cleared by MusicServiceConnection; while it is null, leave requests skip stopping
     * music.
     */
    MusicService musicService;

    /**
     * 标记当前麦序信息已准备好。
     */
    boolean micStatusReady = false;

    /**
     * Guards micStatusMap and the seat lists; MicSeatCallListener takes it while applying server
     * maps.
     */
    final Object lock = new Object();

    /** 音乐播放Service的连接。 */
    private ServiceConnection musicConnection = new MusicServiceConnection(this);

    /**
     * Added to GroupCallManager in register and removed in unregister.
     */
    private CallEventAdapter callListener = new MicSeatCallListener(this);

    public MicSeatManager() {
        micStatusMap = new HashMap<Short, MicUserStatus>();
        emptySeats = new ArrayList<Short>();
        lockedSeats = new ArrayList<Short>();
        uidToSeat = new SparseArray<Short>();
        timeChecked = false;
        // 0 means no pending seat; restoreMicState asks for a positive one once.
        pendingSeat = 0;
    }

    public void register() {
        LogUtil.i(TAG, "register");
        // The call callback is only added while YYGlobals reports a bound service, but the music
        // service is bound in either case; unregister removes the callback regardless.
        if (YYGlobals.isBound()) {
            GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(callListener);
        }
        musicPlayerToken = MusicPlayerUtils.bindToService(MyApplication.getAppContext(), musicConnection);
    }

    public void unregister() {
        LogUtil.i(TAG, "unRegister");
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(callListener);
        MusicPlayerUtils.unbindFromService(musicPlayerToken);
        musicService = null;
        musicPlayerToken = null;
    }

    @Override
    public void init() {
        // The seats are reset to 8 empty entries first, so listeners see empty seats until the
        // requested full map arrives through MicSeatCallListener.
        super.init();
        resetMicSeats();
        requestMicStatus();
        subscribeMicStatus2(); // 这里也重新订阅一下
        refreshMicState();
    }

    public short getMySeatNum() {
        return mySeatNum;
    }

    public short getSeatNumByUid(int uid) {
        // Returns 255 for an unknown uid, unlike findSeatByUid, which returns 0; callers must
        // compare against the right value.
        if (uidToSeat == null || uidToSeat.get(uid) == null) {
            return (short) 255;
        } else {
            return uidToSeat.get(uid);
        }
    }

    public Map<Short, MicUserStatus> getMicStatusMap() {
        return micStatusMap;
    }

    /**
     * 是否在麦上。
     * 
     * @param uid
     * @return
     */
    public boolean isUidOnMic(int uid) {
        // Seat keys start at 1, so 0 from findSeatByUid means no seat holds the uid.
        return (findSeatByUid(uid) != 0);
    }

    /**
     * 邀请上麦。
     * 
     * @param uid
     */
    public void inviteUser(int uid) {
        // Locked seats still count as room for an invite: with emptySeats [3, 6] the invite goes
        // to seat 3, and with no empty seat but lockedSeats [2] it goes to seat 2.
        if (emptySeats.isEmpty() && lockedSeats.isEmpty()) {
            notifyListenersMicOp(R.string.talriria_chatroom_no_free_seat);
            return;
        }
        short seat;
        if (!emptySeats.isEmpty()) {
            seat = emptySeats.get(0);
        } else {
            seat = lockedSeats.get(0);
        }
        // Operation 8 carries the invited uid; the success tip below is shown as soon as the
        // request is sent, before any server reply.
        GroupCallManager.getInstance(MyApplication.getAppContext()).userMicOperate(seat, 8, uid);
        // 提示用户发送成功。
        notifyListenersMicOp(R.string.talriria_chat_room_invite_send_tips);
    }

    /**
     * 邀请上麦。
     * 
     * @param uid
     * @param seatNum
     */
    public void inviteUserToSeat(int uid, int seatNum) {
        // The free-seat check only looks at the lists; the given seatNum is sent as is.
        if (emptySeats.isEmpty() && lockedSeats.isEmpty()) {
            notifyListenersMicOp(R.string.talriria_chatroom_no_free_seat);
            return;
        }
        GroupCallManager.getInstance(MyApplication.getAppContext()).userMicOperate(seatNum, 8, uid);
        // 提示用户发送成功。
        notifyListenersMicOp(R.string.talriria_chat_room_invite_send_tips);
    }

    /**
     * 房主手动开关麦。
     */
    public void toggleMic() {
        // Only the owner can toggle. enableMic turns mute and the manual mute flag on and
        // disableMic turns both off, so a muted recorder gets unmuted here and an open one gets
        // muted.
        if (!isChatRoomOwner())
            return;
        boolean isMicMute = GroupCallManager.getInstance(MyApplication.getAppContext()).isRecorderMuted();
        if (isMicMute) {
            disableMic();
        } else {
            enableMic();
        }
    }

    /** 房主处于闭音时恢复。 */
    public void resumeMicState() {
        if (!isChatRoomOwner())
            return;
        boolean isMicMute = GroupCallManager.getInstance(MyApplication.getAppContext()).isRecorderMuted();
        // Acts only when the owner's recorder is muted, and then unmutes it and clears the manual
        // mute flag.
        if (!isMicMute)
            return;
        disableMic();
    }

    private void enableMic() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(true);
        GroupCallManager.getInstance(MyApplication.getAppContext()).setManualMute(true);

    }

    private void disableMic() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(false);
        GroupCallManager.getInstance(MyApplication.getAppContext()).setManualMute(false);
    }

    /** 根据当前的闭音状态刷新开关麦。 */
    private void refreshMicState() {
        boolean isMicMute = GroupCallManager.getInstance(MyApplication.getAppContext()).isRecorderMuted();
        // Either a muted recorder or a set manual mute flag leads to enableMic, which mutes; the
        // mic is opened only when both are off.
        if (isMicMute || GroupCallManager.getInstance(MyApplication.getAppContext()).isManualMute()) {
            enableMic();
        } else {
            disableMic();
        }
    }

    /**
     * 推送自己的麦序。
     */
    public void onMicStatusChanged(MicUserStatus status) {
        if (status == null)
            return;
        // Status 2 mutes and shows the disable tip, status 1 follows the manual mute flag, and any
        // other status leaves the audio alone; listeners are notified in every non-null case.
        if (status.status == 2) {
            GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(true);
            notifyListenersMicOp(R.string.talriria_random_room_event_disable_mic);
        } else if (status.status == 1) {
            if (GroupCallManager.getInstance(MyApplication.getAppContext()).isManualMute()) {
                enableMic();
            } else {
                disableMic();
            }
        }
        notifyMicChanged();
    }

    /**
     * 主动请求整个麦序的信息。
     */
    private void requestMicStatus() {
        // Needs a current room from the session controller; the reply arrives in
        // MicSeatCallListener.onMicStatusUpdated.
        LogUtil.i(TAG, "getMicStatus() roomid " + getRoomInfo().roomId);
        GroupCallManager.getInstance(MyApplication.getAppContext()).getMicStatus(getRoomInfo().roomId);
    }

    /**
     * 订阅所有麦序状态。
     */
    public void subscribeMicStatus2() {
        LogUtil.i(TAG, "subscribeMicStatus()");
        // The reply comes to MicSeatCallListener.onSubscribeMicStatus, which calls this again on
        // failure.
        GroupCallManager.getInstance(MyApplication.getAppContext()).subscribeMicStatus(getRoomInfo().roomId, 0);
    }

    /**
     * 取消订阅所有麦序状态。
     */
    public void cancelSubscribeMicStatus2(long roomId) {
        LogUtil.i(TAG, "cancelSubscribeMicStatus()");
        GroupCallManager.getInstance(MyApplication.getAppContext()).cancelSubscribeMicStatus(roomId, 0);
    }

    /**
     * 先用8个空麦填充麦序。
     */
    private void resetMicSeats() {
        synchronized (lock) {
            if (micStatusMap != null) {
                micStatusMap.clear();
                // Seats are keyed 1 to 8 with uid 0 and status 4, the shape the 8-entry checks
                // elsewhere expect.
                for (short i = 1; i <= 8; i++) {
                    MicUserStatus empty = new MicUserStatus();
                    empty.reserve = 0;
                    empty.uid = 0; // 空麦uid
                    empty.status = 4;// 空麦
                    micStatusMap.put(i, empty);
                }
                notifyMicChanged();
            }
        }
    }

    final void notifyMicChanged() {
        notifyListeners();
    }

    /**
     * 获得在麦客的列表。
     */
    private int[] getOnSeatUids() {
        // Collects every non-zero seat uid in map order, then appends the owner's uid even if the
        // owner already holds a seat, so the owner can appear twice. With seats held by 11 and 12
        // and owner 10 the result holds 11 and 12 in map order, followed by 10.
        List<Integer> uids = new ArrayList<Integer>();
        Iterator<MicUserStatus> it = micStatusMap.values().iterator();
        while (it.hasNext()) {
            MicUserStatus status = it.next();
            if (status.uid != 0) {
                uids.add(status.uid);
            }
        }
        LogUtil.d(TAG, "getOnSeatUids " + uids.toString());
        uids.add(getRoomInfo().ownerUid); // 把群主也加上。

        int[] onSeatUids = new int[uids.size()];
        for (int i = 0; i < uids.size(); i++) {
            onSeatUids[i] = uids.get(i);
        }
        return onSeatUids;
    }

    /**
     * 麦序、麦状态有变化，则提示用户。
     */
    void compareOldMicSeats(Map<Short, MicUserStatus> newMicSeatMap) {
        LogUtil.i(TAG, "compareOldMicSeats");
        checkUserChange(newMicSeatMap);
        checkMicStatusChange(newMicSeatMap);
    }

    /**
     * 提示用户上麦
     */
    private void checkUserChange(Map<Short, MicUserStatus> newMicSeatMap) {
        LogUtil.i(TAG, "compareUserChange");
        // Both maps must hold all 8 seats; otherwise no notices are posted.
        if (newMicSeatMap == null || newMicSeatMap.size() != 8
                || micStatusMap == null || micStatusMap.size() != 8) {
            return;
        }
        // Each new uid is searched among all old seats, not just the same seat, so a member who
        // moves seats gets no notice. A uid absent from the old map gets a cache lookup whose
        // callback posts the join notice.
        Iterator<MicUserStatus> newit = newMicSeatMap.values().iterator();
        while (newit.hasNext()) {
            MicUserStatus newStatus = newit.next();
            boolean isExist = false;
            Iterator<MicUserStatus> oldit = micStatusMap.values().iterator();
            while (oldit.hasNext()) {
                MicUserStatus oldStatus = oldit.next();
                if (oldStatus.uid == newStatus.uid) {
                    isExist = true;
                    break;
                }
            }
            if (isExist == false) {
                UserInfoCache.getInstance().getUserInfoByUid(newStatus.uid, new MicUpNoticeCallback(this));
            }
        }
    }

    /**
     * 提示用户麦序状态变化
     */
    private void checkMicStatusChange(Map<Short, MicUserStatus> newMicSeatMap) {
        LogUtil.i(TAG, "compareMicStatusChange");
        if (newMicSeatMap == null || newMicSeatMap.size() != 8
                || micStatusMap == null || micStatusMap.size() != 8) {
            return;
        }
        for (Short seat : newMicSeatMap.keySet()) {
            // Only seats whose uid is unchanged are compared; a status turning to 1 posts the
            // opened notice and a status turning to 2 the closed notice, with the seat number in
            // the text.
            if (newMicSeatMap.get(seat).uid == micStatusMap.get(seat).uid) {// uid相同
                if (newMicSeatMap.get(seat).status != micStatusMap.get(seat).status) {// 状态不同
                    if (newMicSeatMap.get(seat).status == 1) {
                        ChatRoomManager.getInstance().getNoticeFormatter().postNotice(9, "房主已开启了" + seat + "号麦序，现在可以发言啦");
                    } else if (newMicSeatMap.get(seat).status == 2) {
                        ChatRoomManager.getInstance().getNoticeFormatter().postNotice(9, "房主已关闭了" + seat + "号麦序");
                    }
                }
            }
        }
    }

    final void updateMicStatus(Map<Short, MicUserStatus> statusMap) {
        // The passed map replaces micStatusMap as is; callers hold lock and call refreshSeatLists
        // next to rebuild the derived lists.
        micStatusMap = statusMap;
        // The on-seat uids, with the owner added, are handed to GroupController.
        if (getOnSeatUids() != null) {
            GroupController.getInstance(context).setSeatUid(getOnSeatUids());
        }
    }

    final void refreshSeatLists(Map<Short, MicUserStatus> statusMap) {
        // A null or empty map keeps the previous lists and mySeatNum.
        if (statusMap == null || statusMap.isEmpty()) {
            return;
        }
        emptySeats.clear();
        lockedSeats.clear();
        uidToSeat.clear();
        // mySeatNum stays 0 when the loop finds no seat with the local uid.
        mySeatNum = 0;
        for (Map.Entry<Short, MicUserStatus> entry : statusMap.entrySet()) {
            final short seatNum = entry.getKey();
            final MicUserStatus value = entry.getValue();
            if ((value.uid) == getMyUid()) {
                mySeatNum = seatNum;
                // 标记自己的麦序。
                if (lastOnMicTime == 0) {
                    lastOnMicTime = SystemClock.elapsedRealtime();
                }
            }
            if ((value.uid) != 0) {
                uidToSeat.put(value.uid, seatNum);
            }
            if (value.status == 4) {
                emptySeats.add(seatNum);
            }
            if (value.status == 3) {
                lockedSeats.add(seatNum);
            }
        }
        // Sorted so that index 0 is the lowest empty or locked seat, which invites and free joins
        // pick.
        Collections.sort(emptySeats);
        Collections.sort(lockedSeats);
    }

    /**
     * 根据uid找到麦序的index.
     */
    public short findSeatByUid(int uid) {
        synchronized (lock) {
            // Returns the first seat whose uid matches, in map order, or 0 when none does.
            for (Map.Entry<Short, MicUserStatus> entry : micStatusMap.entrySet()) {
                final short seatNum = entry.getKey();
                if (entry.getValue().uid == uid)
                    return seatNum;
            }

            return 0;
        }
    }

    /** 通知UI更新 */
    private void notifyListenersMicOp(int resId) {
        // Only listeners that implement MicSeatListener get the tip resource id.
        for (ChatRoomFragmentListener listener : listeners) {
            if (listener instanceof MicSeatListener) {
                MicSeatListener micSeatListener = (MicSeatListener) listener;
                micSeatListener.onMicOpTips(resId);
            }
        }
    }

    /** 自己下麦后，关闭播放的音乐资源。 */
    private void stopMusicIfPlaying() {
        if (musicService != null) {
            try {
                if (musicService.isPlaying()) {
                    musicService.stop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据自己(mySeatNum)的麦序状态处理开关麦。
     */
    public void handleSelfMicStatus(Map<Short, MicUserStatus> statusMap) {
        if (statusMap == null)
            return;
        // mySeatNum 0 is not a key of the 8-seat map, so when the user holds no seat this returns
        // early.
        MicUserStatus status = statusMap.get(mySeatNum);
        if (status == null)
            return;
        if (status.status == 2) {
            GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(true);
        } else if (status.status == 1) {
            // For an open seat a set manual mute flag only mutes. Otherwise a muted recorder leads
            // to enableMic, which keeps the audio muted and sets the flag, and an open recorder
            // leads to disableMic.
            if (GroupCallManager.getInstance(MyApplication.getAppContext()).isManualMute()) {
                GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(true);
            } else if (GroupCallManager.getInstance(MyApplication.getAppContext()).isRecorderMuted()) {
                enableMic();
            } else {
                disableMic();
            }
        }
    }

    /**
     * Like handleSelfMicStatus, but it only calls muteAudio and never changes the manual mute
     * flag; MicSeatCallListener uses it for pushed maps.
     */
    public void handleSelfMicStatusOff(Map<Short, MicUserStatus> statusMap) {
        MicUserStatus status = statusMap.get(mySeatNum);
        if (status == null)
            return;
        if (status.status == 2) {
            GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(true);
        } else if (status.status == 1) {
            if (GroupCallManager.getInstance(MyApplication.getAppContext()).isManualMute()) {
                GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(true);
            } else {
                GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(false);
            }
        }
    }

    /**
     * 根据自己的麦序是否开麦设置聊天室信息。
     */
    public void setAudioRoleForMic(Map<Short, MicUserStatus> statusMap) {
        if (statusMap == null)
            return;
        MicUserStatus status = statusMap.get(mySeatNum);
        // Reports 1 only when the own seat exists and has status 1; being off the mic (mySeatNum
        // 0, no such key) or any other status reports 0.
        if (status != null && status.status == 1) {
            try {
                ChatRoomOutlet.setChatRoomInfo(1);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ChatRoomOutlet.setChatRoomInfo(0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void resetAudioRole() {
        try {
            ChatRoomOutlet.setChatRoomInfo(0);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void restoreMicState() {
        if (!isChatRoomOwner()) {
            // A non-owner on a seat follows that seat's status; off a seat the audio is muted, and
            // a saved pendingSeat is asked for once and then cleared so it is not requested again.
            if (mySeatNum > 0) {
                handleSelfMicStatus(getMicStatusMap());
            } else {
                GroupCallManager.getInstance(MyApplication.getAppContext()).muteAudio(true);

                // 1是上麦，2是下麦。
                if (pendingSeat > 0) {
                    requestSeat(pendingSeat, (short) 1);
                    pendingSeat = 0;
                }
            }
        } else {
            // The owner's audio follows only the manual mute flag, with no seat involved.
            boolean isManualMute = GroupCallManager.getInstance(MyApplication.getAppContext()).isManualMute();
            if (!isManualMute) {
                disableMic();
            } else {
                enableMic();
            }
        }
    }

    public void saveOnMicSeat() {
        // Saves the current seat, or 0 when off the mic, for restoreMicState to request after the
        // next full map.
        pendingSeat = mySeatNum;
    }

    public void setPendingSeat(short pedingSeat) {
        this.pendingSeat = pedingSeat;
    }

    /**
     * 上下麦。
     * 
     * @param seatNum
     *            麦序序号。
     * @param optType
     *            是上麦还是下麦
     */
    public void requestSeat(short seatNum, short optType) {
        // Music is stopped for any leave request, even one the one-second guard below then
        // refuses.
        if (optType == 2)
            stopMusicIfPlaying();
        // Leaving one's own seat is refused within 1000 ms of lastOnMicTime: seated at elapsed
        // 50000 and leaving at 50600 gives 600 < 1000 and shows the tip. When lastOnMicTime is 0
        // the difference is the whole uptime, so the leave goes through.
        if (seatNum == getMySeatNum() && optType == 2
                && SystemClock.elapsedRealtime() - lastOnMicTime < 1000) {
            notifyListenersMicOp(R.string.talriria_chat_room_on_mic);
        } else {
            // Clearing lastOnMicTime lets the next rebuild that finds the user on a seat stamp a
            // new time.
            lastOnMicTime = 0;
            GroupCallManager.getInstance(MyApplication.getAppContext()).userMicOperate(seatNum, optType, 0);
            // 立即刷新状态。
            notifyMicChanged();
        }
    }

    /**
     * 请求上麦。
     * 
     * @param seatNum
     *            麦序
     */
    public void requestOnMic(int seatNum) {
        // Only a seat whose status is 4 can be joined this way; missing or other seats are ignored
        // without a tip.
        final MicUserStatus status = micStatusMap.get(Short.valueOf((short) seatNum));

        // 只能是空麦的麦序。
        if (status == null || status.status != 4) {
            return;
        }

        if (!canOperateMic()) {
            // 还不能操作麦序。
            notifyListenersMicOp(R.string.talriria_chat_room_member_oper_mic_wait_tips);
            return;
        }
        // Clicks within 1000 ms of the last accepted one show a wait tip, so clicks at t and t+800
        // send one request only. The event report and the request happen only for accepted clicks.
        if (System.currentTimeMillis() - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = System.currentTimeMillis();
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_GetOnMic", (String) null, (Property) null);
            requestSeat((short) seatNum, (short) 1);
        } else {
            notifyListenersMicOp(R.string.talriria_chat_room_member_oper_mic_wait_tips2);
        }
    }

    // 当前用户自由上下麦。
    public void requestFreeSeat() {
        if (!micStatusReady) {
            return;
        }
        synchronized (lock) {
            // Joins the lowest empty seat when off the mic and leaves the own seat otherwise;
            // locked seats are never joined here.
            if (getMySeatNum() == 0) {
                // 不在麦上，则上麦。
                if (emptySeats.isEmpty()) {
                    notifyListenersMicOp(R.string.talriria_chatroom_no_free_seat);
                    return;
                }
                requestSeat(emptySeats.get(0), (short) 1);
            } else { // 已经上麦则下麦。
                requestSeat(getMySeatNum(), (short) 2);
            }
        }
    }

    public boolean canOperateMic() {
        // Once the band time is more than 1000 ms in the past, timeChecked latches true and later
        // calls skip the check for this manager's life.
        if (!timeChecked) {
            long bandTime = GroupCallManager.getInstance(MyApplication.getAppContext()).getBandTime();
            if (System.currentTimeMillis() - bandTime > 1000L) {
                timeChecked = true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 当前用户自由上下麦，在麦上且正在播放音乐时通知UI。
     */
    public void toggleFreeSeat() {
        if (!micStatusReady) {
            return;
        }
        synchronized (lock) {
            short seat = getMySeatNum();
            if (seat == 0) {
                // 不在麦上，则上麦
                if (emptySeats.isEmpty()) {
                    notifyListenersMicOp(R.string.talriria_chatroom_no_free_seat);
                    return;
                }
                requestSeat(emptySeats.get(0), (short) 1);
            } else { // 已经上麦，则弹出提示
                // When seated and the music service reports playing, listeners are told instead of
                // leaving; if that check throws, nothing is sent. Without a connected service the
                // leave is sent at once.
                if (musicService != null) {
                    try {
                        if (musicService.isPlaying()) {
                            for (ChatRoomFragmentListener listener : listeners) {
                                if (listener instanceof MicSeatListener) {
                                    MicSeatListener micSeatListener = (MicSeatListener) listener;
                                    micSeatListener.onOffMicWhilePlayingMusic();
                                }
                            }
                        } else {
                            requestSeat(getMySeatNum(), (short) 2);
                        }
                    } catch (RemoteException e) {
                    }
                } else {
                    requestSeat(getMySeatNum(), (short) 2);
                }
            }
        }
    }

    private boolean isChatRoomOwner() {
        return ChatRoomManager.getInstance().getMemberController().isMeOwner();
    }

    final RoomInfo getRoomInfo() {
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
    }

    final int getMyUid() {
        return ChatRoomManager.getInstance().getMemberController().getMyUid();
    }

    /** Takes a user off the seat they hold: operation 2 (leave) on that seat for that uid. */
    public void kickFromMic(int uid) {
        // findSeatByUid returns 0 for a uid on no seat, and then nothing is sent or notified.
        short seat = findSeatByUid(uid);
        if (seat != 0) {
            GroupCallManager.getInstance(MyApplication.getAppContext()).userMicOperate(seat, 2, uid);
            notifyMicChanged();
        }
    }
}
