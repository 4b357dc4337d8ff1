/*
 * Shows a room's mic seats in a grid and turns taps, seat pushes and speaking pushes into
 * requests, menus, statistics events and redraws. onCreateView builds the grid and adapter and
 * registers the fragment with three singletons, which onDestroy unregisters; onYYCreate then loads
 * the expand/collapse animations and copies uid, owner flag and lock type into the adapter.
 * onItemClick picks an action by the viewer's role and the seat's occupant. Speaking pushes either
 * rebuild the adapter's speaking list (collapsed) or toggle avatar ripples (expanded), and the
 * animation listeners switch between the two modes.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberCache;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomModel;
import sg.bigo.xhalo.iheima.chatroom.view.OnMicViewCallback;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.live.dialog.MicUpDialog;
import sg.bigo.talriria.iheima.live.view.LiveOnMicAdapter.SpeakingMicStatus;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.talriria.iheima.widget.dialog.LiveCommonPopupDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.talriria.iheima.live.view.LiveOnMicAdapter;

/**
 * The fragment itself is the grid's item listener, the toggle view's click listener, and the
 * callback that the contact helper, member cache and mic-seat presenter call after it registers in
 * onCreateView.
 */
public class LiveOnMicFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ChatRoomMemberCache.OnChatRoomUserPullListener,
        OnMicViewCallback, ChatRoomViewListener, ContactInfoHelper.PullDoneListener {
    private static final String TAG = LiveOnMicFragment.class.getSimpleName();
    private LiveOnMicAdapter mAdapter;
    private GridView mGridView;
    /**
     * Kept so a second tap can dismiss the open free-seat menu before building a new one, and so
     * perFormDismissDialog can close it.
     */
    private LiveCommonPopupDialog mOwClickFreeSetPopupDialog;
    /**
     * The menu for the viewer's own seat, kept for the same dismiss-before-rebuild reason as the
     * free-seat menu.
     */
    private LiveCommonPopupDialog mClickMySetPopupDialog;
    private TextView mTvShowMic;
    /**
     * Null until showAdminOffMicDialog first reads the "chat_room_admin_music_playing_off_mic"
     * preference (default true); doNeverShowAdminOffMicTips sets it to FALSE so later calls skip
     * the prompt without rereading.
     */
    private Boolean mAdminOffMicShowDialog = null;
    /**
     * Bound to the main looper so speaking updates are applied to the adapter and grid on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both animations stay null if initMicAnimation found no activity, and then playAnimateExpend
     * and playAnimateCollapse return false.
     */
    private Animation mMicExpendAni = null;
    private Animation mMicCollapseAni = null;
    /**
     * The last posted runnables; each is removed before a new one is posted, so at most one expand
     * and one collapse are pending. The animation-end listeners reset them to null.
     */
    private Runnable mMicExpendRun = null;
    private Runnable mMicCollapseRun = null;

    @Override
    public void onStart() {
        Log.v("TAG", "");
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the inflated root's layout_ attributes are not applied; the returned
        // view is attached by the fragment framework.
        View contentView = inflater.inflate(R.layout.talriria_layout_live_on_mic_fragment, null);
        mGridView = (GridView) contentView.findViewById(R.id.live_on_mic_gridview);
        mAdapter = new LiveOnMicAdapter(this.getActivity());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        mTvShowMic = (TextView) contentView.findViewById(R.id.tv_show_mic);
        mTvShowMic.setOnClickListener(this);

        // These three registrations are undone in onDestroy, so the singletons stop calling back
        // into a destroyed fragment.
        ContactInfoHelper.getInstance().addPullListener(this);
        ChatRoomMemberCache.getInstance().addListener(this);
        RoomManager.getInstance().micSeatPresenter.addTargetView(this);
        return contentView;
    }

    @Override
    public void onYYCreate() {
        Log.v("TAG", "");
        this.initMicAnimation();
        this.handleIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("TAG", "");
        initMicState();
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
        // Catching here keeps an exception from one of the singletons from escaping onDestroy.
        try {
            ContactInfoHelper.getInstance().removePullListener(this);
            ChatRoomMemberCache.getInstance().removeListener(this);
            RoomManager.getInstance().micSeatPresenter.removeTargetView((ChatRoomViewListener) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so the host can close either popup; each is dismissed only when it exists and is
     * showing.
     */
    public void perFormDismissDialog() {
        if (mOwClickFreeSetPopupDialog != null && mOwClickFreeSetPopupDialog.isShowing()) {
            mOwClickFreeSetPopupDialog.dismiss();
        }
        if (mClickMySetPopupDialog != null && mClickMySetPopupDialog.isShowing()) {
            mClickMySetPopupDialog.dismiss();
        }
    }

    @Override
    public void onPullDone(HashMap<Integer, ContactInfoStruct> hashMap) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullChatRoomUserDone(HashMap<Integer, SimpleChatRoomMemberInfoStruct> hashMap) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Map<Short, MicUserStatus> micStatusMap = this.getMicStaus();
        final int myUid = this.getMyUid();
        short seatNo = 0;
        final RoomInfo roomInfo = this.getRoomInfo();

        Object obj = parent.getAdapter().getItem(position);

        // In the mic-up grid positions are 0-based and seats 1-based, so position 2 means seat 3;
        // in speaking mode the items are SpeakingMicStatus and carry their own seat number.
        int seat = (position + 1);
        if (obj instanceof SpeakingMicStatus) {
            seat = ((SpeakingMicStatus) obj).seatNumber;
        }
        seatNo = (short) seat;

        final short finalSeatNo = seatNo;
        final MicUserStatus micUserStatus = micStatusMap.get(seatNo);
        // A seat with no entry in the presenter's map ignores the tap.
        if (micUserStatus == null) {
            return;
        }
        Map<String, String> stringMap = new HashMap<String, String>();
        // Tested before the admin list, so an owner who is also listed as admin always takes the
        // owner branch.
        if (roomInfo.ownerUid == myUid) {
            if (micUserStatus.uid != 0) {
                performOwClickMicSeat(micUserStatus, finalSeatNo);
            } else {
                performOwClickFreeSet(micUserStatus, finalSeatNo, false);
            }
            return;
        }
        // A null admin list counts as not being an admin.
        if (getAdmins() != null && getAdmins().contains(myUid)) {
            if (micUserStatus.uid != 0) {
                if (micUserStatus.uid == myUid) {
                    performClickMySet(micUserStatus, finalSeatNo);
                    return;
                }
                stringMap.put("action", "9");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", stringMap);
                performOwClickMicSeat(micUserStatus, finalSeatNo);
            } else {
                performOwClickFreeSet(micUserStatus, finalSeatNo, true);
            }
            return;
        }
        // Ordinary viewers can act only on an empty seat or their own seat; every other occupied
        // seat falls through to the member click below.
        if (micUserStatus.uid == 0 || micUserStatus.uid == myUid) {
            if (micUserStatus.uid != 0) {
                performClickMySet(micUserStatus, finalSeatNo);
            } else {
                if (isGameLiveRoom()){
                    HiidoController.reportTimesEvent(StatConstants.APP_KEY, "GameLiveClickUpMic");
                }

                // The int seat is sent here, not the short copy; both hold the same value.
                ChatRoomManager.getInstance().getMicSeatManager().requestOnMic(seat);

                stringMap.put("action", "3");
                Map room_info_map = new HashMap<String, String>();
                AppContext.getContext();
                room_info_map.put("room_id", ChatRoomModel.getInstance().roomInfo.roomId + "");
                // room type from the room flags
                AppContext.getContext();
                // Bit 0x20 is tested first, so a flag of 0x30 gives room_type "4"; 0x10 alone
                // gives "2"; neither gives "1". Only type "1" also gets voice_room_type from the
                // category id.
                if ((ChatRoomModel.getInstance().roomInfo.room_flag & 0x20) != 0) {
                    room_info_map.put("room_type", "4");
                } else {
                    AppContext.getContext();
                    if ((ChatRoomModel.getInstance().roomInfo.room_flag & 0x10) != 0) {
                        room_info_map.put("room_type", "2");
                    } else {
                        room_info_map.put("room_type", "1");
                        AppContext.getContext();
                        room_info_map.put("voice_room_type", String.valueOf(ChatRoomModel.getInstance().roomInfo.getCategoryId()));
                    }
                }
                AppContext.getContext();
                room_info_map.put("audience_cnt", ChatRoomModel.getInstance().roomInfo.userCount + "");
                AppContext.getContext();
                // Bit 2 of room_flag sets is_recommend to "1", otherwise "0".
                room_info_map.put("is_recommend", ((ChatRoomModel.getInstance().roomInfo.room_flag & 2) == 0) ? "0" : "1");
                AppContext.getContext();
                room_info_map.put("owner", ChatRoomModel.getInstance().roomInfo.ownerUid + "");
                // The room fields are nested as one JSON string because the event map holds only
                // String values.
                stringMap.put("room_info", new Gson().toJson(room_info_map));
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", stringMap);
            }
            return;
        }

        // Another user's seat: the occupant's uid goes to the room's member-click handler and
        // action "9" is reported.
        performUserClickMicSeat(micUserStatus, finalSeatNo);
        stringMap.put("action", "9");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", stringMap);
    }

    @Override
    public void onClick(View v) {
        // The adapter's current mode decides the direction; a delay of 0 still posts the runnable,
        // so the animation starts on a later pass of the main loop.
        if (v.getId() == R.id.tv_show_mic) {
            if (this.isMicShow()) {
                this.initMicCollapseRun(0);
            } else {
                this.initMicExpendRun(0);
            }
        }
    }

    /**
     * These accessors read RoomManager's presenters on every call, so each caller sees current
     * seat, uid and room state rather than a copy taken at creation.
     */
    private short getMyMicSeat() {
        return RoomManager.getInstance().micSeatPresenter.mySeatNum;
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

    /**
     * Copies uid, an owner-only flag and roomInfo.type into the adapter, redrawing only when a
     * copied value changed, so up to two redraws happen here.
     */
    private void handleIntent() {
        final int myUid = this.getMyUid();
        final RoomInfo roomInfo = this.getRoomInfo();
        if (mAdapter != null) {
            mAdapter.myUid = myUid;
            boolean enableDefaultBtn = myUid == roomInfo.ownerUid;
            if (mAdapter.enableDefaultBtn != enableDefaultBtn) {
                mAdapter.enableDefaultBtn = enableDefaultBtn;
                mAdapter.notifyDataSetChanged();
            }
            byte type = roomInfo.type;
            if (mAdapter.micLockState != type) {
                mAdapter.micLockState = type;
                mAdapter.notifyDataSetChanged();
            }
        }
        Log.v("TAG", "");
    }

    /**
     * The seat number is not used; the kick is addressed by the occupant's uid.
     */
    private void performOwClickMicSeat(MicUserStatus micUserStatus, short seatNo) {
        ChatRoomManager.getInstance().getMicSeatManager().kickFromMic(micUserStatus.uid);
    }

    /**
     * Callers pass 1 from the free-seat menu, 3 or 4 from the lock toggle, and 2 from the admin
     * off-mic dialog.
     */
    private void updateMicStatus(short seatNo, short status) {
        ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seatNo, status);
    }

    /**
     * Button indexes depend on which items were added: the optional in-mic item first, then the
     * lock item for status 3 or 4, then invite, which is always added.
     */
    private void performOwClickFreeSet(final MicUserStatus micUserStatus, final short seatNo, final boolean showInMic) {
        if (mOwClickFreeSetPopupDialog != null && mOwClickFreeSetPopupDialog.isShowing()) {
            mOwClickFreeSetPopupDialog.dismiss();
        }
        // A fresh dialog is built every time so its buttons match the seat's current status and
        // the caller's role.
        mOwClickFreeSetPopupDialog = new LiveCommonPopupDialog(getActivity());

        if (showInMic) {
            mOwClickFreeSetPopupDialog.addButtonRes(R.string.talriria_chat_room_text_btn_inmic);
        }
        switch (micUserStatus.status) {
            case 3:
                mOwClickFreeSetPopupDialog.addButtonRes(R.string.talriria_room_freeseat_menu_unlock);
                break;
            case 4:
                mOwClickFreeSetPopupDialog.addButtonRes(R.string.talriria_room_freeseat_menu_lock);
                break;
        }
        mOwClickFreeSetPopupDialog.addButtonRes(R.string.talriria_chatroom_invite_member_on_mic);
        mOwClickFreeSetPopupDialog.setCancelTextRes(R.string.talriria_cancel);
        mOwClickFreeSetPopupDialog.callback = new LiveCommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(final int which) {
                // without the "in mic" button the indexes start at the lock item
                int ii = which;
                // With the lock item present and showInMic false, which=0 becomes 1 (lock toggle)
                // and which=1 becomes 2 (invite).
                if (!showInMic) {
                    ii += 1;
                }
                switch (ii) {
                    case 0://mic up
                        if (isGameLiveRoom()){
                            HiidoController.reportTimesEvent(StatConstants.APP_KEY, "GameLiveClickUpMic");
                        }
                        updateMicStatus(seatNo, (short) 1);
                        break;
                    case 1://lock or unlock
                        int newStatus = 0;
                        // The status is read again at click time, not taken from the captured one,
                        // so a seat taken while the menu was open shows the toast and sends
                        // nothing.
                        MicUserStatus micStauts = getMicStaus().get(seatNo);
                        if (micStauts != null && micStauts.uid != 0) {
                            ToastUtil.show("\u8be5\u5ea7\u4f4d\u4e0a\u5df2\u6709\u7528\u6237\uff0c\u65e0\u6cd5\u9501\u5b9a\u4f4d\u7f6e", Toast.LENGTH_SHORT);
                            return;
                        }
                        // Toggles 3 to 4 and 4 to 3 using the status captured when the menu was
                        // built; any other status leaves newStatus at 0.
                        if (micUserStatus.status == 3) {
                            newStatus = 4;
                        } else if (micUserStatus.status == 4) {
                            newStatus = 3;
                        }
                        updateMicStatus(seatNo, (short) newStatus);
                        break;
                    case 2://invite mic
                        // The invite dialog is told which seat the invitation targets.
                        MicUpDialog dialog = new MicUpDialog(LiveOnMicFragment.this.getActivity());
                        dialog.targetMicPosition = seatNo;
                        dialog.show();
                        break;
                }
            }
        };
        mOwClickFreeSetPopupDialog.show();
    }

    /**
     * commit writes synchronously; updating the cached field as well means the current session
     * stops prompting without reading the preference again.
     */
    private void doNeverShowAdminOffMicTips() {
        final SharedPreferences.Editor editor = getActivity().getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean("chat_room_admin_music_playing_off_mic", false);
        editor.commit();
        mAdminOffMicShowDialog = Boolean.FALSE;
    }

    private void initMicState() {
        final RoomInfo roomInfo = this.getRoomInfo();
        // Only the owner gets the automatic expand followed by a collapse; other viewers change
        // the grid only through the toggle.
        if (roomInfo.ownerUid == this.getMyUid()) {
            this.initMicExpendRun(0);//马上展开
            this.initMicCollapseRun(5000);//5000ms收缩
        }
    }

    private void initMicAnimation() {
        final FragmentActivity context = this.getActivity();
        // Without an activity the animations stay null and both playAnimate methods return false.
        if (null == context) {
            return;
        }
        mMicExpendAni = AnimationUtils.loadAnimation(context, R.anim.talriria_mic_left_expand);
        mMicCollapseAni = AnimationUtils.loadAnimation(context, R.anim.talriria_mic_left_collapse);
        mMicExpendAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Speaking mode is switched off when the expand starts but switched on only when
                // the collapse ends, so isMicShow reports the seats as shown during both
                // animations.
                if (mGridView != null) {
                    mAdapter.setSpeakingMode(false);
                }
                mTvShowMic.setBackgroundResource(R.drawable.talriria_live_show_mic_collapse);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMicExpendRun = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMicCollapseAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAdapter.setSpeakingMode(true);
                mTvShowMic.setBackgroundResource(R.drawable.talriria_live_show_mic_expand);
                mMicCollapseRun = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initMicExpendRun(int delayMs) {
        // Cancels any pending expand before posting, so repeated taps schedule only one; the field
        // assignment inside the call keeps the new runnable for the next cancel.
        mGridView.removeCallbacks(mMicExpendRun);
        mGridView.postDelayed(mMicExpendRun = new Runnable() {
            @Override
            public void run() {
                playAnimateExpend();
            }
        }, delayMs);
    }

    private void initMicCollapseRun(int delayMs) {
        // Same single-pending rule as the expand; a pending expand is not cancelled, which lets
        // initMicState queue an expand and a later collapse together.
        mGridView.removeCallbacks(mMicCollapseRun);
        mGridView.postDelayed(mMicCollapseRun = new Runnable() {
            @Override
            public void run() {
                playAnimateCollapse();
            }
        }, delayMs);
    }

    private void restartMicCollapseRun(int delayMs) {
        // Removes the pending collapse when there is one, then posts a new one with the given
        // delay.
        if (mMicCollapseRun != null) {
            mGridView.removeCallbacks(mMicCollapseRun);
        }
        this.initMicCollapseRun(delayMs);
    }

    private boolean isMicShow() {
        // Shown means the adapter is out of speaking mode; with no adapter it reports hidden.
        return mAdapter != null && !mAdapter.speakingMode;
    }

    public boolean playAnimateExpend() {
        // Returns whether an animation started, which needs both the grid and the loaded
        // animation.
        if (mGridView != null && mMicExpendAni != null) {
            mGridView.startAnimation(mMicExpendAni);
            return true;
        }
        return false;
    }

    public boolean playAnimateCollapse() {
        if (mGridView != null && mMicCollapseAni != null) {
            mGridView.startAnimation(mMicCollapseAni);
            return true;
        }
        return false;
    }

    @Override
    public void makeToast(int resId) {
        // Toasts are skipped once the activity has finished.
        if (isActivityFinished()){
            return;
        }
        ToastUtil.show(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Replaces the contents of the adapter's own map, keeping the same map instance, with the
     * presenter's current statuses, then redraws on the UI thread.
     */
    public void updateMicStatus() {
        if (isActivityFinished()){
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // TODO can just update one status, not whole map
                LiveOnMicAdapter adapter = mAdapter;
                Map<Short, MicUserStatus> micStatusMap = getMicStaus();
                adapter.micStatusMap.clear();
                adapter.micStatusMap.putAll(micStatusMap);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void showImSpeaking(final int speakingLevel) {
        if (isActivityFinished()){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RoomInfo roomInfo = getRoomInfo();
                int myUid = getMyUid();
                if (roomInfo.ownerUid != myUid) {
                    RoomManager mgr = RoomManager.getInstance();
                    // The seat is looked up by uid each time, so a viewer who changed seats is
                    // tracked; with no seat, the status lookup finds nothing.
                    int mySeat = mgr.micSeatPresenter.getSeatNumByUid(getMyUid());
                    Map<Short, MicUserStatus> statusMap = getMicStaus();
                    MicUserStatus seatStatus = statusMap.get((short) mySeat);
                    if (mAdapter.speakingMode) {//speaking mode
                        if (seatStatus == null) {
                            return;
                        }
                        if (speakingLevel == 0
                                || seatStatus.status == 2) {//close mic
                            final SpeakingMicStatus speakingMicStatus = new SpeakingMicStatus(seatStatus, mySeat, System.currentTimeMillis());
                            final LiveOnMicAdapter adapter = mAdapter;
                            // Only a listed entry that is not already fading gets a removal
                            // scheduled, so repeated silent reports within 500 ms schedule one
                            // removal.
                            if (adapter.speakingMics.contains(speakingMicStatus) && !adapter.fadingMics.contains(speakingMicStatus)) {
                                adapter.fadingMics.add(speakingMicStatus);
                                // drop it later unless it started speaking again meanwhile
                                adapter.mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // remove returns true only while the entry is still
                                        // fading; a speaking report in the meantime takes it out
                                        // of fadingMics and so cancels the drop.
                                        if (adapter.fadingMics.remove(speakingMicStatus)) {
                                            adapter.speakingMics.remove(speakingMicStatus);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, 500L);
                            }
                        } else {
                            SpeakingMicStatus speakingMicStatus = new SpeakingMicStatus(seatStatus, mySeat, System.currentTimeMillis());
                            LiveOnMicAdapter adapter = mAdapter;
                            // Removing it from fadingMics here cancels any removal still pending
                            // from a recent silent report.
                            adapter.fadingMics.remove(speakingMicStatus);
                            if (!adapter.speakingMics.contains(speakingMicStatus)) {
                                adapter.speakingMics.add(speakingMicStatus);
                                // Sorted by SpeakingMicStatus's own ordering so the speaking grid
                                // keeps the order the adapter expects.
                                Collections.sort(adapter.speakingMics);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {//mic up mode
                        // Grid children are 0-based, so seat 3 is child 2; a seat of 0 or less
                        // means the viewer is not seated, and getChildAt returns null for an index
                        // without a child.
                        if (mySeat > 0) {
                            LinearLayout ll = (LinearLayout) mGridView.getChildAt(mySeat - 1);
                            if (ll != null) {
                                CircledRippleImageView rippleImageView = (CircledRippleImageView) ll.findViewById(R.id.chatroom_mic_avatar_ripple);
                                if (rippleImageView != null) {
                                    if (speakingLevel == 0
                                            || (seatStatus != null
                                            && seatStatus.status == 2)) {
                                        rippleImageView.stopRipple();
                                    } else {
                                        rippleImageView.startRipple();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showOnMicSpeaking(final List<Integer> speakings) {
        if (isActivityFinished()){
            return;
        }
        if (speakings == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapter.speakingMode) {//speaking gridView
                        ArrayList<SpeakingMicStatus> speakingMics = mAdapter.speakingMics;
                        ArrayList<SpeakingMicStatus> newSpeakingMics = new ArrayList<SpeakingMicStatus>();
                        Map<Short, MicUserStatus> micStatusMap = getMicStaus();
                        // New entries share one timestamp, while entries already listed keep the
                        // timestamp they had instead of now.
                        long now = System.currentTimeMillis();
                        for (Map.Entry<Short, MicUserStatus> entry : micStatusMap.entrySet()) {
                            short seatNumber = entry.getKey();
                            MicUserStatus micStatus = entry.getValue();
                            // Empty seats and seats with status 2 are never listed as speaking,
                            // even if their uid is in speakings.
                            if (micStatus.uid != 0 && speakings.contains(micStatus.uid) && micStatus.status != 2) {
                                SpeakingMicStatus speakingMicStatus = new SpeakingMicStatus(micStatus, seatNumber, now);

                                int index = speakingMics.indexOf(speakingMicStatus);
                                if (index >= 0) {
                                    speakingMicStatus.timestamp = speakingMics.get(index).timestamp;
                                }
                                newSpeakingMics.add(speakingMicStatus);
                            }
                        }
                        Collections.sort(newSpeakingMics);
                        // The adapter's list is replaced wholesale, so anyone no longer speaking
                        // disappears at once, without the 500 ms fade used for the viewer's own
                        // seat.
                        mAdapter.setSpeakingMics(newSpeakingMics);
                    } else {//mic up gridView
                        Map<Short, MicUserStatus> micStatusMap = getMicStaus();

                        for (Map.Entry<Short, MicUserStatus> entry : micStatusMap.entrySet()) {
                            short key = entry.getKey();
                            MicUserStatus status = entry.getValue();
                            if (status.uid == 0) {
                                continue;
                            }

                            // The viewer's own ripple is left to showImSpeaking.
                            if (status.uid == getMyUid()) {
                                continue;
                            }

                            // Seat keys are 1-based, so key 1 maps to grid child 0.
                            short seatNumber = (short) (key - 1);
                            LinearLayout layout = (LinearLayout) mGridView.getChildAt(seatNumber);
                            if (layout != null) {
                                CircledRippleImageView rippleImageView = (CircledRippleImageView) layout.findViewById(R.id.chatroom_mic_avatar_ripple);
                                if (speakings.contains(status.uid) && status.status != 2) {
                                    rippleImageView.startRipple();
                                } else {
                                    rippleImageView.stopRipple();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The preference is read once and cached. When dialogShowCheck is true and the cache is TRUE,
     * a confirm dialog is shown whose off-mic button requests status 2 for the viewer's seat;
     * otherwise the own-seat menu opens directly.
     */
    public void showAdminOffMicDialog(final MicUserStatus micUserStatus, boolean dialogShowCheck) {
        if (isActivityFinished()){
            return;
        }
        if (mAdminOffMicShowDialog == null) {
            final SharedPreferences preferences = getActivity().getSharedPreferences("app_status", Context.MODE_PRIVATE);
            mAdminOffMicShowDialog = preferences.getBoolean("chat_room_admin_music_playing_off_mic", true);
        }
        // The identity test works because autoboxing the getBoolean result yields the shared
        // Boolean.TRUE instance.
        if (dialogShowCheck && mAdminOffMicShowDialog == Boolean.TRUE) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage(R.string.talriria_chat_room_admin_off_mic_music_tips);
            dialog.setCheckBoxText(R.string.talriria_chat_room_minimize_tips_never_remind);
            dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons record the never-remind choice before dismissing, so cancelling
                    // with the box checked also stops future prompts.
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
            dialog.setCancelable(true);
            dialog.show();
        } else {
            performClickMySet(micUserStatus, getMyMicSeat());
        }
    }

    @Override
    public void updateTargetView() {
        if (isActivityFinished()){
            return;
        }
        updateMicStatus();
    }

    /**
     * Index 0 leaves the seat, reporting action "4" with room details before requestFreeSeat;
     * index 1 toggles the microphone.
     */
    private void performClickMySet(final MicUserStatus micUserStatus, final short seatNo) {
        if (mClickMySetPopupDialog != null && mClickMySetPopupDialog.isShowing()) {
            mClickMySetPopupDialog.dismiss();
        }
        mClickMySetPopupDialog = new LiveCommonPopupDialog(getActivity());
        mClickMySetPopupDialog.addButtonRes(R.string.talriria_chat_room_text_btn_outmic);
        // The label reflects the mute state when the menu is built.
        if (GroupCallManager.getInstance(getActivity()).isRecorderMuted()) {
            mClickMySetPopupDialog.addButtonRes(R.string.talriria_room_micseat_open_mic);
        } else {
            mClickMySetPopupDialog.addButtonRes(R.string.talriria_room_micseat_close_mic);
        }
        mClickMySetPopupDialog.setCancelTextRes(R.string.talriria_cancel);
        mClickMySetPopupDialog.callback = new LiveCommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(final int which) {
                Map<String, String> stringMap = new HashMap<String, String>();
                switch (which) {
                    case 0:
                        HiidoController.reportTimesEventWithProperty(StatConstants.APP_KEY, "yy_room_GetOffMic", null, null);

                        stringMap.put("action", "4");
                        Map room_info_map = new HashMap<String, String>();
                        AppContext.getContext();
                        room_info_map.put("room_id", ChatRoomModel.getInstance().roomInfo.roomId + "");
                        // room type from the room flags
                        AppContext.getContext();
                        if ((ChatRoomModel.getInstance().roomInfo.room_flag & 0x20) != 0) {
                            room_info_map.put("room_type", "4");
                        } else {
                            AppContext.getContext();
                            if ((ChatRoomModel.getInstance().roomInfo.room_flag & 0x10) != 0) {
                                room_info_map.put("room_type", "2");
                            } else {
                                room_info_map.put("room_type", "1");
                                AppContext.getContext();
                                room_info_map.put("voice_room_type", String.valueOf(ChatRoomModel.getInstance().roomInfo.getCategoryId()));
                            }
                        }
                        AppContext.getContext();
                        room_info_map.put("audience_cnt", ChatRoomModel.getInstance().roomInfo.userCount + "");
                        AppContext.getContext();
                        room_info_map.put("is_recommend", ((ChatRoomModel.getInstance().roomInfo.room_flag & 2) == 0) ? "0" : "1");
                        AppContext.getContext();
                        room_info_map.put("owner", ChatRoomModel.getInstance().roomInfo.ownerUid + "");
                        stringMap.put("room_info", new Gson().toJson(room_info_map));
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", stringMap);

                        ChatRoomManager.getInstance().getMicSeatManager().requestFreeSeat();
                        break;
                    case 1:
                        // The mute state is read again at click time, before switchMicState
                        // changes it: "6" is reported when the microphone is muted, "5" otherwise.
                        if (GroupCallManager.getInstance(getActivity()).isRecorderMuted()) {
                            stringMap.put("action", "6");
                            BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", stringMap);
                        } else {
                            stringMap.put("action", "5");
                            BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", stringMap);
                        }
                        ChatRoomManager.getInstance().getAlCtrl().switchMicState(micUserStatus);
                        break;
                }
            }
        };
        mClickMySetPopupDialog.show();
    }

    private void performUserClickMicSeat(MicUserStatus micUserStatus, short seatNo) {
        // The seat number is not used; only the occupant's uid is passed on.
        RoomManager.getInstance().roomActions.onMemberClick(micUserStatus.uid);
    }

    public List<Integer> getAdmins() {
        // May be null; onItemClick treats null as having no admins.
        return RoomManager.getInstance().memberPresenter.adminUids;
    }

    public boolean isGameLiveRoom() {
        // Official rooms count as game live rooms, which adds the GameLiveClickUpMic report when a
        // seat is taken.
        return RoomManager.getInstance().roomInfoHolder.roomInfo.isOfficial();
    }
}
