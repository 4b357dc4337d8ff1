/*
 * Lets the user pick one of three ways to open their own room (voice, live, or game live) and
 * routes each choice into RoomEnterManager with mode 1, 2 or 4. Each button first asks for
 * microphone or camera-plus-microphone permission, and only on grant resolves the user's room. The
 * room is resolved from the mMyRoomInfo field, then from MyRoomsStore, then from the chat-room
 * service; if none exists, a room is created instead. Whenever a room path starts, mToRoom is set,
 * so onStop finishes the activity and finish() skips the slide-down exit animation.
 */
package sg.bigo.talriria.iheima.mode;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.common.permission.PermissionRequest;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chatroom.MyRoomsStore;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.xhalo.iheima.chatroom.create.CreateRoomActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.live.setting.LiveApplicationResultActivity;
import sg.bigo.xhalo.iheima.util.LiveApplyStatusHelper;
import sg.bigo.talriria.iheima.util.PermissionUtil;
import sg.bigo.xhalolib.config.AppConfigHolder;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;

public class ModeSelectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ModeSelectActivity";
    /**
     * Built in onCreate; its myUid keys the saved room list, and its call listener is registered
     * in onYYCreate and unregistered in onDestroy.
     */
    private RoomEnterManager mModel;
    /**
     * Caches the first room from the store or server, so a later enterMyRoom call skips both
     * lookups.
     */
    private RoomInfo mMyRoomInfo;
    /**
     * Set once a room entry or room creation has been started; read by onStop and finish().
     */
    private boolean mToRoom;
    /**
     * Voice mode only needs the microphone, so only micPerms is requested before gotoVoice.
     */
    private View.OnClickListener mVoiceModeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            new PermissionRequest(ModeSelectActivity.this).request(PermissionUtil.micPerms).subscribe(new Action1() {
                @Override
                public final void call(Object granted) {
                    if ((Boolean) granted) {
                        ModeSelectActivity.this.gotoVoice();
                        return;
                    }
                    // On denial, the explain dialog appears only when the rationale check returns
                    // false; otherwise nothing is shown.
                    if (!PermissionUtil.shouldShowRationale(ModeSelectActivity.this, PermissionUtil.micPerms)) {
                        ModeSelectActivity.this.showPermissionExplainDialog(PermissionUtil.micDesc,
                                R.string.dialog_permission_btn_ok, true, null);
                    }
                }
            });
        }
    };
    /**
     * Live mode needs camera and microphone together; on grant it goes through gotoLive and its
     * live-status check.
     */
    private View.OnClickListener mLiveModeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            new PermissionRequest(ModeSelectActivity.this).request(PermissionUtil.cameraMicPerms).subscribe(new Action1() {
                @Override
                public final void call(Object granted) {
                    if ((Boolean) granted) {
                        ModeSelectActivity.this.gotoLive();
                        return;
                    }
                    if (!PermissionUtil.shouldShowRationale(ModeSelectActivity.this, PermissionUtil.cameraMicPerms)) {
                        ModeSelectActivity.this.showPermissionExplainDialog(PermissionUtil.cameraMicDesc,
                                R.string.dialog_permission_btn_ok, true, null);
                    }
                }
            });
        }
    };
    /**
     * Requests the same permissions as live mode, but on grant runs gotoGameLive, which adds the
     * OS version and capture-support checks.
     */
    private View.OnClickListener mGameLiveModeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            new PermissionRequest(ModeSelectActivity.this).request(PermissionUtil.cameraMicPerms).subscribe(new Action1() {
                @Override
                public final void call(Object granted) {
                    if ((Boolean) granted) {
                        ModeSelectActivity.this.gotoGameLive();
                        return;
                    }
                    if (!PermissionUtil.shouldShowRationale(ModeSelectActivity.this, PermissionUtil.cameraMicPerms)) {
                        ModeSelectActivity.this.showPermissionExplainDialog(PermissionUtil.cameraMicDesc,
                                R.string.dialog_permission_btn_ok, true, null);
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.talriria_activity_mode_select);
        findViewById(R.id.iv_close_mode).setOnClickListener(this);
        // Both callbacks are empty, so finishing after entry relies on mToRoom and onStop rather
        // than on these callbacks.
        this.mModel = new RoomEnterManager(this, new RoomEnterManager.RoomEnterCallback() {
            @Override
            public final void onEnterCompleted() {
            }

            @Override
            public final void onEnterCancelled() {
            }
        });
        // Pairs with saveEnteringRoom in onSaveInstanceState, so an entry in progress survives
        // activity recreation.
        RoomEnterManager.restoreEnteringRoom(bundle);
        findViewById(R.id.tv_left_mode).setOnClickListener(this.mLiveModeListener);
        findViewById(R.id.tv_middle_mode).setOnClickListener(this.mVoiceModeListener);
        findViewById(R.id.tv_right_mode).setOnClickListener(this.mGameLiveModeListener);
        // The left (live) and right (game live) buttons are made visible only when openVideoConfig
        // is true; otherwise they keep their layout visibility.
        if (AppConfigHolder.getInstance().openVideoConfig.get()) {
            findViewById(R.id.tv_left_mode).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_right_mode).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mModel.initOwnerUid();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground cancels any pending entry, so a room entry left unfinished
        // before the pause does not resume on its own.
        this.mModel.cancelEntering();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        this.mModel.registerCallListener();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        RoomEnterManager.saveEnteringRoom(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onPause() {
        RoomEnterManager.onStart();
        super.onPause();
    }

    @Override
    public void onStop() {
        RoomEnterManager.onStop();
        super.onStop();
        // Leaving for a room or room creation closes this picker, so Back from the room does not
        // land here.
        if (this.mToRoom) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        this.mModel.unregisterCallListener();
        super.onDestroy();
    }

    /**
     * Unlike enterMyRoom, this always asks the service for the room list and ignores mMyRoomInfo
     * and MyRoomsStore.
     */
    private void gotoVoice() {
        try {
            ChatRoomOutlet.sendToRoom(new GetMyRoomListener.Stub() {
                @Override
                public final void onMyRoomList(List<RoomInfo> list) {
                    if (list != null && !list.isEmpty()) {
                        Logger.debug(TAG, "get my room return count=" + list.size());
                        // The fetched list is saved under myUid, and its first entry becomes the
                        // room to enter, in mode 1.
                        MyRoomsStore.saveMyRooms(MyApplication.getAppContext(), ModeSelectActivity.this.mModel.myUid, list);
                        ModeSelectActivity.this.mMyRoomInfo = list.get(0);
                        ModeSelectActivity.this.mModel.enterGameLiveRoomWithMode(ModeSelectActivity.this.mMyRoomInfo, 1);
                        ModeSelectActivity.statisEvent(1, ModeSelectActivity.this.mMyRoomInfo);
                    } else {
                        Logger.e(TAG, "get my room is empty");
                        ModeSelectActivity activity = ModeSelectActivity.this;
                        // With no room on the server, this opens the room-creation screen rather
                        // than calling createMyRoom.
                        activity.startActivity(new Intent(activity, CreateRoomActivity.class));
                    }
                    // Set on both branches, so the picker also closes once the create screen
                    // covers it.
                    ModeSelectActivity.this.mToRoom = true;
                }

                @Override
                public final void onError(int error) {
                    Logger.debug(TAG, "onGetMyRoomError error ".concat(String.valueOf(error)));
                }
            });
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, the click only logs this stack trace and nothing else
            // happens.
            e.printStackTrace();
        }
    }

    private void gotoLive() {
        // A cached status of -2 triggers a fetch; 1 or 3 enters the room in mode 2; any other
        // value opens the application result screen.
        int liveStatus = AppPreferences.getLiveStatus(MyApplication.getAppContext());
        if (liveStatus == -2) {
            LiveApplyStatusHelper.fetchLiveApplyStatus(new LiveApplyStatusHelper.StatusCallback() {
                @Override
                public final void onStatus(final int status) {
                    // Posts to mUIHandler so the status check and the activity launch run on that
                    // handler's thread.
                    ModeSelectActivity.this.mUIHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Uses the same rule as the cached branch: only statuses 1 and 3 may
                            // enter in mode 2.
                            if (status != 1 && status != 3) {
                                ModeSelectActivity.this.startActivity(new Intent(ModeSelectActivity.this.getApplicationContext(),
                                        LiveApplicationResultActivity.class));
                                return;
                            }
                            ModeSelectActivity.this.enterMyRoom(2);
                        }
                    });
                }

                @Override
                public final void onError() {
                    ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002", 0);
                }
            });
        } else if (liveStatus == 1 || liveStatus == 3) {
            enterMyRoom(2);
        } else {
            startActivity(new Intent(getApplicationContext(), LiveApplicationResultActivity.class));
        }
    }

    private void gotoGameLive() {
        // Below API 21 a tip is shown and an extra event is reported; the general
        // QuickEnterGameLiveRoom event is sent on every path.
        if (Build.VERSION.SDK_INT < 21) {
            showCommonAlert(0, R.string.talriria_game_enter_tips, null);
            HiidoController.INSTANCE.reportEvent(StatConstants.CATEGORY, "QuickEnterGameLiveRoomButBelow50");
        } else if (AppPreferences.isGameLiveSaptureSupport()) {
            enterMyRoom(4);
        } else {
            showCommonAlert(0, R.string.talriria_game_enter_tips_system_not_supprot, null);
        }
        HiidoController.INSTANCE.reportEvent(StatConstants.CATEGORY, "QuickEnterGameLiveRoom");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_mode) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back closes the activity here, and the event is still passed on to the superclass.
        if (i == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-down exit animation plays only when the user leaves without entering a room.
        if (!this.mToRoom) {
            overridePendingTransition(0, R.anim.talriria_down_out);
        }
    }

    /**
     * Here i is the mode (2 from live, 4 from game live). Lookups run in order: the field, then
     * the stored list, then the server. Only an empty server result creates a new room.
     */
    private void enterMyRoom(final int i) {
        if (this.mMyRoomInfo != null) {
            this.mModel.enterGameLiveRoomWithMode(this.mMyRoomInfo, i);
            statisEvent(i, this.mMyRoomInfo);
            this.mToRoom = true;
            return;
        }
        List loadMyRooms = MyRoomsStore.loadMyRooms(this, this.mModel.myUid);
        // A null or empty stored list falls through to the server; both return paths stop the
        // method before the stored-list entry below.
        if (loadMyRooms == null || loadMyRooms.size() <= 0) {
            try {
                ChatRoomOutlet.sendToRoom(new GetMyRoomListener.Stub() {
                    @Override
                    public final void onMyRoomList(List<RoomInfo> list) {
                        if (list != null && !list.isEmpty()) {
                            Logger.debug(TAG, "get my room return count=" + list.size());
                            MyRoomsStore.saveMyRooms(MyApplication.getAppContext(), ModeSelectActivity.this.mModel.myUid, list);
                            ModeSelectActivity.this.mMyRoomInfo = list.get(0);
                            ModeSelectActivity.this.mModel.enterGameLiveRoomWithMode(ModeSelectActivity.this.mMyRoomInfo, i);
                            ModeSelectActivity.statisEvent(i, ModeSelectActivity.this.mMyRoomInfo);
                            ModeSelectActivity.this.mToRoom = true;
                            return;
                        }
                        Logger.e(TAG, "get my room is empty");
                        // Unlike gotoVoice, an empty result here creates a room directly, and
                        // mToRoom is set inside createMyRoom.
                        ModeSelectActivity.this.createMyRoom();
                    }

                    @Override
                    public final void onError(int error) {
                        // A server error is only logged: mToRoom stays false and the picker stays
                        // open.
                        Logger.debug(TAG, "onGetMyRoomError error ".concat(String.valueOf(error)));
                    }
                });
                return;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                return;
            }
        }
        // Uses the first stored room. The list is not refreshed, so a stale entry is entered as
        // is.
        this.mMyRoomInfo = (RoomInfo) loadMyRooms.get(0);
        this.mModel.enterGameLiveRoomWithMode(this.mMyRoomInfo, i);
        statisEvent(i, this.mMyRoomInfo);
        this.mToRoom = true;
    }

    /**
     * Reports one general event carrying an action code and create_room_info, which is JSON of
     * room_id and owner. Mode 1 also adds voice_room_type; any mode other than 1, 2 or 4 reports
     * nothing. For example, i=4 with roomId 77 and ownerUid 5 sends action "14" and
     * {"room_id":"77","owner":"5"}, in HashMap key order.
     */
    public static void statisEvent(int i, RoomInfo roomInfo) {
        Map hashMap = new HashMap();
        Map hashMap2 = new HashMap();
        hashMap2.put("room_id", String.valueOf(roomInfo.roomId));
        hashMap2.put("owner", String.valueOf(roomInfo.ownerUid));
        if (i == 2) {
            hashMap.put("action", "13");
            hashMap.put("create_room_info", new Gson().toJson(hashMap2));
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010002", hashMap);
        } else if (i == 4) {
            hashMap.put("action", "14");
            hashMap.put("create_room_info", new Gson().toJson(hashMap2));
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010002", hashMap);
        } else if (i == 1) {
            hashMap2.put("voice_room_type", String.valueOf(roomInfo.getCategoryId()));
            hashMap.put("action", "12");
            hashMap.put("create_room_info", new Gson().toJson(hashMap2));
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010002", hashMap);
        }
    }

    private void createMyRoom() {
        String nickname = ConfigServiceWrapper.getNickname();
        // An empty or null nickname is replaced by a fixed fallback, so the room key below is
        // never just the suffix.
        if (TextUtils.isEmpty(nickname)) {
            nickname = "\u6211";
        }
        showProgress(R.string.talriria_chat_room_entering_room);
        GroupCallManager instance = GroupCallManager.getInstance(getApplicationContext());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(nickname);
        stringBuilder.append("\u7684\u623f\u95f4");
        // The room name (nickname plus a fixed suffix) is passed to joinRoomByKey.
        instance.joinRoomByKey(stringBuilder.toString());
        // The first call after the flag was reset reports the create event; every later call
        // reports the enter event.
        if (LogoutClearPrefs.consumeFirstCreateMyRoom(this)) {
            HiidoController.INSTANCE.reportReg(StatConstants.CATEGORY, "yy_room_CreateMyRoom", null, null);
        } else {
            HiidoController.INSTANCE.reportReg(StatConstants.CATEGORY, "yy_room_EnterMyRoom", null, null);
        }
        // Set before finish(), so the exit animation is skipped and the progress dialog gives way
        // to the room.
        this.mToRoom = true;
        finish();
    }
}
