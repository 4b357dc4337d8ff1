/*
 * Shows the chat room's mic seats in a grid and keeps that grid in step with the room.
 * onCreateView builds the adapter and registers this fragment with the contact helper, the member
 * cache, RoomManager's seat and member presenters and the emotion notifier, and onDestroy removes
 * each of them again. Seat state is read from micSeatPresenter and copied into the adapter by
 * updateMicStatus. Speaking ripples, emotions and slot machines are drawn onto the per-seat child
 * views or the per-seat players kept by the adapter. The diceResults map is the same instance the
 * adapter reads, so the dice methods only change it and then redraw the grid.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomStateListener;
import sg.bigo.xhalo.iheima.chatroom.view.OnMicViewCallback;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.chatroom.view.LSlotMachineView;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.emotion.EmotionInfo;
import sg.bigo.talriria.iheima.emotion.EmotionManager;
import sg.bigo.xhalo.iheima.chatroom.emotion.ChatRoomEmotionNotifier;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_EmotionNotify;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendSlotMachineEmotionNotify;
import sg.bigo.talriria.iheima.emotion.EmotionPlayer;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.dialog.MicSeatMenuDialog;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberCache;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

public class ChatRoomOnMicFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ChatRoomMemberCache.OnChatRoomUserPullListener, ChatRoomStateListener, OnMicViewCallback,
        ContactInfoHelper.PullDoneListener {
    private static final String TAG = ChatRoomOnMicFragment.class.getSimpleName();

    /**
     * Gets the first chance at a seat click; returning true means the click is handled and no seat
     * menu is shown.
     */
    public interface OnMicListener {
        public boolean onSeatClick(MicUserStatus micUserStatus, int position);
    }

    /** Told of an event on a seat (a gift or face flying between seats) to play it full screen. */
    public interface MicCallback {
        void onMicEvent(int fromUid, int toUid, String extraInfo, String icon, int noticeType);
    }

    /**
     * Holds the per-seat state the grid draws: micStatuses, emotionPlayers and slotMachineViews
     * keyed by seat number, plus afInfos and the dice map.
     */
    private ChatRoomOnMicAdapter mAdapter;
    private OptimizeGridView mGridView;
    private OnMicListener mIMainPageListener;
    private boolean isGameMode = false;   // 是否处于游戏模式，例如coin game
    /**
     * Null means the preference has not been read yet; showAdminOffMicDialog loads it on first use
     * and then reuses the cached value for the life of this fragment.
     */
    private Boolean mAdminOffMicShowDialog = null;  // 是否显示系统强制下麦弹框
    /**
     * Bound to the main looper, so the speaking ripple updates that post to it touch views on the
     * UI thread whatever thread the callback came from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.talriria_layout_chat_room_on_mic, null);
        mGridView = (OptimizeGridView) mRoot.findViewById(R.id.chatroom_gridview);
        mAdapter = new ChatRoomOnMicAdapter(getActivity());
        // The adapter gets this fragment's own diceResults map, not a copy, so later changes by
        // the dice methods show up on its next notifyDataSetChanged.
        mAdapter.diceResults = diceResults;
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        // Each listener added here is removed in onDestroy with the same object; emotionListener
        // is a final field for that reason, so add and remove see one instance.
        ContactInfoHelper.getInstance().addPullListener(this);
        ChatRoomMemberCache.getInstance().addListener(this);
        RoomManager.getInstance().micSeatPresenter.addTargetView(this);
        RoomManager.getInstance().memberPresenter.addTargetView(this);
        ChatRoomEmotionNotifier.getInstance().addListener(emotionListener);

        return mRoot;
    }

    @Override
    public void onYYCreate() {
        Log.v("TAG", "");
        // handleIntent fills the adapter only if onCreateView has already built it, and it reads
        // roomInfo without a null check.
        handleIntent();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("TAG", "");
    }

    @Override
    public void onDestroy() {
        Log.v("TAG", "");
        super.onDestroy();

        // An exception from any removal is printed and skips the removals after it.
        try {
            ContactInfoHelper.getInstance().removePullListener(this);
            ChatRoomMemberCache.getInstance().removeListener(this);
            RoomManager.getInstance().micSeatPresenter.removeTargetView((ChatRoomViewListener) this);
            RoomManager.getInstance().memberPresenter.removeTargetView((ChatRoomViewListener) this);
            ChatRoomEmotionNotifier.getInstance().removeListener(emotionListener);
            mGridView.setOnItemClickListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDone(HashMap<Integer, ContactInfoStruct> contacts) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullChatRoomUserDone(HashMap<Integer, SimpleChatRoomMemberInfoStruct> users) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    // on microphone seat click
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions start at 0 and seat numbers at 1: position 0 is seat 1, position 7 is
        // seat 8.
        final int seatNow = position + 1;
        Map<Short, MicUserStatus> micStaus = getMicStaus();
        MicUserStatus micStatus = micStaus.get((short) seatNow);

        // A seat missing from the presenter's status map is ignored.
        if (micStatus == null) {
            // this seat is invalid
            return;
        }

        if (mIMainPageListener != null) {
            boolean handled = mIMainPageListener.onSeatClick(micStatus, seatNow);
            if (handled) {
                return;
            }
        }

        // Fallback when there is no listener or it returned false: the seat menu handles this
        // seat.
        MicSeatMenuDialog menuDialog = new MicSeatMenuDialog(this);
        menuDialog.onMicSeatClick((short) seatNow);
    }

    /**
     * Does nothing when the mode is already set, so a repeated call causes no relayout. It needs
     * mAdapter and mGridView from onCreateView, and the grid's layout params must be
     * FrameLayout.LayoutParams. Game mode uses 8 columns, hides names, sets a background and a top
     * margin; leaving it goes back to 4 columns, no background and a margin of 0.
     */
    public void changeToGameMode(boolean gameOn) {
        if (gameOn == isGameMode) {
            return;
        }

        isGameMode = gameOn;
        mAdapter.hideNames = gameOn;
        if (gameOn) {
            mGridView.setNumColumns(8);
            mGridView.setBackgroundResource(R.color.talriria_chat_room_coin_game_mode_on_mic_bg);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.talriria_chatroom_mic_fragment_below_margin_in_coin_game_mode);
            mGridView.setLayoutParams(lp);
        } else {
            mGridView.setNumColumns(4);
            mGridView.setBackgroundResource(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGridView.getLayoutParams();
            lp.topMargin = 0;
            mGridView.setLayoutParams(lp);
        }
    }

    private short getMyMicSeat() {
        return RoomManager.getInstance().micSeatPresenter.mySeatNum;
    }
    /** The room's emotions and slot machines that its users send, played on their senders' seats. */
    final ChatRoomEmotionNotifier.ChatRoomEmotionListener emotionListener = new ChatRoomEmotionNotifier.ChatRoomEmotionListener() {
        @Override
        public void onEmotionNotify(PCS_EmotionNotify notify) {
            List<EmotionInfo> emotions = EmotionManager.getInstance().emotions;
            // The null checks are part of the loop condition, so a null notify or a null emotion
            // list plays nothing. Only the first emotion whose id matches is played, and only when
            // the notify belongs to the current room.
            for (int i = 0; notify != null && emotions != null && i < emotions.size(); i++) {
                if (emotions.get(i).id == notify.id && inThisRoom(notify.roomId)) {
                    showMemberMicEmotion(notify.fromUid, emotions.get(i), notify.resultIndex, null);
                    return;
                }
            }
        }

        @Override
        public void onSlotMachineNotify(PCS_SendSlotMachineEmotionNotify notify) {
            // Slot machine results are played on the sender's seat only for the room that is open
            // now.
            if (notify != null && inThisRoom(notify.roomId)) {
                showMemberMicSlotMachine(notify.fromUid, notify.resultVec, null);
            }
        }
    };

    /**
     * False when there is no room info, so notifies are dropped until a room is set.
     */
    private boolean inThisRoom(long roomId) {
        return getRoomInfo() != null && getRoomInfo().roomId == roomId;
    }

    private int getMyUid() {
        return RoomManager.getInstance().memberPresenter.getSelfUid();
    }
    private Map<Short, MicUserStatus> getMicStaus() {
        return RoomManager.getInstance().micSeatPresenter.getSeatStatuses();
    }
    private RoomInfo getRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    private void handleIntent() {
        // Copies my uid and the room id into the adapter. showEnableBg is true only when my uid
        // equals the room's owner uid, e.g. owner 100 and me 100 gives true. defaultState follows
        // the room type, and each value triggers a redraw only when it changed.
        int mMyUid  = getMyUid();
        RoomInfo roomInfo = getRoomInfo();
        if (mAdapter != null) {
            mAdapter.currentUid = mMyUid;
            mAdapter.roomId = roomInfo.roomId;
            boolean isOwner = false;
            if (mMyUid == roomInfo.ownerUid) {
                isOwner = true;
            }
            if (mAdapter.showEnableBg != isOwner) {
                mAdapter.showEnableBg = isOwner;
                mAdapter.notifyDataSetChanged();
            }
            if (mAdapter.defaultState != roomInfo.type) {
                mAdapter.defaultState = roomInfo.type;
                mAdapter.notifyDataSetChanged();
            }
        }
        Log.v("TAG", "");
    }

    /**
     * This is only for UPDATING my own mic status
     */
    private void updateMicStatus(final short seatId, final short newStatus) {
        ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seatId, newStatus);
    }

    /**
     * A mic operation (optType) on any seat, as the seat menu asks for it.
     */
    public void requestSeatChange(short seatNum, short optType) {
        // Sends the seat number and operation straight to the mic seat manager; the result comes
        // back through the presenters, which call updateTargetView.
        ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seatNum, optType);
    }

    private void doNeverShowAdminOffMicTips() {
        // Stores false under the key showAdminOffMicDialog reads, so later fragment instances skip
        // the dialog. commit writes synchronously.
        SharedPreferences pf = getActivity().getSharedPreferences("app_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pf.edit();
        editor.putBoolean("chat_room_admin_music_playing_off_mic", false);
        editor.commit();
    }


    @Override
    public void makeToast(int stringRes) {
        ToastUtil.show(stringRes, Toast.LENGTH_SHORT);
    }

    /**
     * Replaces the adapter's seat map as a whole with the presenter's current one: the clear
     * before putAll drops seats no longer in the map. The work is posted through mUIHandler and
     * used by updateTargetView and every dice method.
     */
    public void updateMicStatus() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<Short, MicUserStatus> micStaus = getMicStaus();
                mAdapter.micStatuses.clear();
                mAdapter.micStatuses.putAll(micStaus);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void showMemberMicEmotion(int uid, EmotionInfo emotionInfo, int rankGift,
                                     EmotionPlayer.PlayCallback playCallback) {
        // Valid seats are 1 to 8; a seat of 0 or less means the user is not on a mic, and anything
        // above 8 is outside the grid.
        short micSeat = RoomManager.getInstance().micSeatPresenter.findSeatByUid(uid);
        if (micSeat <= 0 || micSeat > 8) {
            return;
        }

        EmotionPlayer player = null;
        // A seat with no player in the adapter shows nothing.
        if (mAdapter.emotionPlayers.containsKey(micSeat)) {
            player = mAdapter.emotionPlayers.get(micSeat);
        }
        if (player == null) {
            return;
        }

        // The type is compared with enum ordinals. GIF plays with result index -1, GIF_WITH_RESULT
        // passes rankGift as its result, and any other type is ignored.
        if (emotionInfo.type == EmotionInfo.TYPE.SVGA.ordinal()) {
            // 播放svga动画
            player.showSvga(emotionInfo.resourceUrl, emotionInfo.repeatCount, playCallback);
        } else if (emotionInfo.type == EmotionInfo.TYPE.GIF.ordinal()) {
            // 播放gif动画
            player.showEmotion(emotionInfo, -1, playCallback);
        } else if (emotionInfo.type == EmotionInfo.TYPE.GIF_WITH_RESULT.ordinal()) {
            // 播放带结果的gif动画
            player.showEmotion(emotionInfo, rankGift, playCallback);
        }
    }

    public void showMemberMicSlotMachine(int uid, List<Integer> results, LSlotMachineView.OnSpinFinishListener listener) {
        // Same seat check as for emotions: only seats 1 to 8 show a slot machine.
        short micSeat = RoomManager.getInstance().micSeatPresenter.findSeatByUid(uid);
        if (micSeat <= 0 || micSeat > 8) {
            return;
        }

        LSlotMachineView machine = null;
        if (mAdapter.slotMachineViews.containsKey(micSeat)) {
            machine = mAdapter.slotMachineViews.get(micSeat);
        }
        final LSlotMachineView finalMachine = machine;
        if (finalMachine == null) {
            return;
        }
        // Set on every call, so it replaces the previous callback: when the spin ends it calls the
        // given listener, if any, and hides the machine.
        finalMachine.setCallBack(new LSlotMachineView.OnSpinFinishListener() {
            @Override
            public void onSpinFinish() {
                if (listener != null) {
                    listener.onSpinFinish();
                }

                finalMachine.setVisibility(View.GONE);
            }
        });
        // At least three results are needed; with fewer, only the callback is replaced and nothing
        // is shown.
        if (results != null && results.size() > 2) {
            finalMachine.setVisibility(View.VISIBLE);

            int re1 = results.get(0);
            int re2 = results.get(1);
            int re3 = results.get(2);

            // 转动动画，首次使用时创建
            Context context = finalMachine.mContext;
            // The spin animation is built once per machine view and reused: 8 frames of 50 ms each
            // give a 400 ms cycle, repeated because it is not one-shot.
            if (finalMachine.mSpinAnimation == null) {
                finalMachine.mSpinAnimation = new AnimationDrawable();
                finalMachine.mSpinAnimation.addFrame(context.getResources().getDrawable(R.drawable.laohuji_1), 50);
                finalMachine.mSpinAnimation.addFrame(context.getResources().getDrawable(R.drawable.laohuji_2), 50);
                finalMachine.mSpinAnimation.addFrame(context.getResources().getDrawable(R.drawable.laohuji_3), 50);
                finalMachine.mSpinAnimation.addFrame(context.getResources().getDrawable(R.drawable.laohuji_4), 50);
                finalMachine.mSpinAnimation.addFrame(context.getResources().getDrawable(R.drawable.laohuji_5), 50);
                finalMachine.mSpinAnimation.addFrame(context.getResources().getDrawable(R.drawable.laohuji_6), 50);
                finalMachine.mSpinAnimation.addFrame(context.getResources().getDrawable(R.drawable.laohuji_7), 50);
                finalMachine.mSpinAnimation.addFrame(context.getResources().getDrawable(R.drawable.laohuji_8), 50);
            }
            finalMachine.mSpinAnimation.setOneShot(false);
            finalMachine.mSpinView.setBackgroundDrawable(finalMachine.mSpinAnimation);
            Logger.log("TAG", "");
            // The results are stored before the stop runnable runs, so a second notify during a
            // spin shows the newer results when it stops.
            finalMachine.mResult1 = re1;
            finalMachine.mResult2 = re2;
            finalMachine.mResult3 = re3;
            finalMachine.mSpinView.setVisibility(View.VISIBLE);
            // A spin already running is not restarted; it keeps going while the stop timer below
            // is reset.
            if (finalMachine.mSpinAnimation != null && !finalMachine.mSpinAnimation.isRunning()) {
                finalMachine.mResultView1.setVisibility(View.GONE);
                finalMachine.mResultView2.setVisibility(View.GONE);
                finalMachine.mResultView3.setVisibility(View.GONE);
                finalMachine.mSpinAnimation.start();
            }
            // 2秒后停止转动
            if (finalMachine.mHandler != null) {
                Logger.log("TAG", "");
                // Each call replaces any pending stop runnable with one 2000 ms after this call.
                finalMachine.mHandler.removeCallbacks(finalMachine.mStopRunnable);
                finalMachine.mHandler.postDelayed(finalMachine.mStopRunnable, 2000L);
            }
        }
    }

    // 自己说话时的麦位头像波纹
    @Override
    public void showImSpeaking(final int delayTime) {
        if (isActivityFinished()) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getRoomInfo().ownerUid != getMyUid()) { // 非房主才有此功能
                    int seat = RoomManager.getInstance().micSeatPresenter.findSeatByUid(getMyUid());
                    MicUserStatus status = getMicStaus().get(((short) seat));
                    if (seat > 0) {
                        LinearLayout myView = (LinearLayout) mGridView.getChildAt(seat - 1);
                        if (myView != null) {
                            CircledRippleImageView avatar = (CircledRippleImageView) myView.findViewById(R.id.chatroom_mic_avatar_ripple);
                            if (avatar != null) {
                                if ((delayTime != 0) && ((status == null) || (status.status != 2))) {
                                    avatar.startRipple();
                                } else {
                                    avatar.stopRipple();
                                }
                            }
                        }
                    }
                }
                return;
            }
        });
    }

    @Override
    public void showOnMicSpeaking(final List<Integer> speakingUids) {
        if (isActivityFinished()) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (speakingUids == null) {
                        return;
                    }

                    for (Map.Entry<Short, MicUserStatus> entry : getMicStaus().entrySet()) {
                        int key = entry.getKey();
                        MicUserStatus micStatus = entry.getValue();
                        if (micStatus.uid == 0) {
                            continue;
                        }

                        if (micStatus.uid != getMyUid()) {   // 自己不用再用此方法操作自己
                            LinearLayout theView = (LinearLayout) mGridView.getChildAt(key - 1);
                            if (theView != null) {
                                CircledRippleImageView avatar = (CircledRippleImageView) theView.findViewById(R.id.chatroom_mic_avatar_ripple);
                                if (speakingUids.contains(micStatus.uid) && (micStatus.status != 2)) {
                                    avatar.startRipple();
                                } else {
                                    avatar.stopRipple();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Asks for status 2 on my own seat, first showing a confirm dialog unless it was turned off.
     * Both buttons save the never-remind choice when the box is checked, but only the positive
     * button sends the request. When the tip is off, the request is sent at once. isSelectMic is
     * not read.
     */
    public void showAdminOffMicDialog(final MicUserStatus currentStatus, boolean isSelectMic) {
        if (isActivityFinished()) {
            return;
        }
        if (mAdminOffMicShowDialog == null) {
            mAdminOffMicShowDialog = (getActivity().getSharedPreferences("app_status", Context.MODE_PRIVATE)).getBoolean("chat_room_admin_music_playing_off_mic", true);
        }
        if (mAdminOffMicShowDialog == Boolean.TRUE) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage(R.string.talriria_chat_room_admin_off_mic_music_tips);
            dialog.setCheckBoxText(R.string.talriria_chat_room_minimize_tips_never_remind);
            dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isCheckBoxChecked()) {
                        doNeverShowAdminOffMicTips();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_room_micseat_menu_off_mic), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isCheckBoxChecked()) {
                        doNeverShowAdminOffMicTips();
                    }
                    dialog.dismiss();
                    updateMicStatus(getMyMicSeat(), (short) 2);
                }
            });
            dialog.setCheckBoxVisible(true);
            dialog.show();
        } else {
            updateMicStatus(getMyMicSeat(), (short) 2);
        }
    }

    @Override
    public void updateTargetView() {
        // 确保页面仍未结束时才处理
        if (isActivityFinished()) {
            return;
        }
        updateMicStatus();
    }

    /**
     * Positions are seats 1 to 8. The index is clamped to the last child: position 8 with 4
     * children gives index 3. Null comes back for an out-of-range position or an empty grid.
     */
    public YYAvatar getAvatarViewByMicPosition(int position) {
        if (position > 8 || position <= 0) {
            return null;
        }
        if (mGridView.getChildCount() == 0) {
            return null;
        }
        int i = Math.min(position - 1, mGridView.getChildCount() - 1);
        View v = mGridView.getChildAt(i);
        return (YYAvatar) v.findViewById(R.id.chatroom_mic_avatar);
    }

    /**
     * Sets {@link #mIMainPageListener}, which gets the first chance to handle a mic seat click.
     */
    public void setmIMainPageListener(OnMicListener listener) {
        mIMainPageListener = listener;
    }

    @Override
    public void onGetUserAvatarFrame(Map<Integer, AFInfo> afInfoMap) {
        // The new frame map replaces the old one completely, then the grid redraws.
        mAdapter.afInfos.clear();
        mAdapter.afInfos.putAll(afInfoMap);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Dice results of the seated users (uid to face), kept while a roll is shown; the seat grid
     * is refreshed on every change.
     */
    private final Map<Integer, Short> diceResults = new HashMap<Integer, Short>();

    /**
     * Returns the live map, so changes by a caller reach the adapter too.
     */
    public Map<Integer, Short> getDiceResults() {
        return diceResults;
    }

    /** A roll's results: they replace the shown ones (rolling and byOwner only tell the source). */
    public void updateDiceSeats(Map<Integer, Short> results, boolean rolling, boolean byOwner) {
        // Cleared first so a new roll replaces the old results; null clears all of them.
        diceResults.clear();
        if (results != null) {
            diceResults.putAll(results);
        }
        updateMicStatus();
    }

    /** Results fetched while away from the room, shown the same way. */
    public void showDiceResults(Map<Integer, Short> results, boolean rolling, boolean byOwner) {
        updateDiceSeats(results, rolling, byOwner);
    }

    /** The shown time of these results is over: their seats drop them. */
    public void updateDiceState(Map<Integer, Short> results) {
        if (results != null) {
            // Only the listed uids are dropped: with {1:3, 2:5} shown and {1:3} passed, uid 2
            // keeps face 5.
            for (Integer uid : results.keySet()) {
                diceResults.remove(uid);
            }
        }
        updateMicStatus();
    }

    public void resetDice() {
        // Clears every dice face and redraws the seats.
        diceResults.clear();
        updateMicStatus();
    }
}
