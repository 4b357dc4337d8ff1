package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.CommonAlertHost;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomController;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomStateListener;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomSession;
import sg.bigo.xhalo.iheima.live.view.LiveMainFragment;
import sg.bigo.talriria.iheima.widget.VolumeToast;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.chatroom.ChatRoomCallNotifier;

/**
 * Hosts a chat room and swaps between a voice fragment and a video fragment as the room session
 * reports mode changes.
 */
public class ChatRoomActivity extends BaseActivity implements RoomStateListener, CommonAlertHost {
    private static final String TAG = ChatRoomActivity.class.getSimpleName();
    private static final String VIDEO_FRAGMENT_TAG = "video_fragment";
    private static final String VOICE_FRAGMENT_TAG = "voice_fragment";
    /**
     * -1 means no fragment has been shown yet, 0 is voice and 1 is video. The first show call
     * therefore always builds a fragment.
     */
    private int curMode = -1;
    private ChatRoomController roomData;
    private ChatRoomCallNotifier roomController = new ChatRoomCallNotifier();
    ChatRoomVoiceFragment voiceFragment;
    private VolumeToast volumeToast;
    LiveMainFragment videoFragment;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_chat_room);
        this.roomData = ChatRoomController.getInstance(MyApplication.getAppContext());
        // The session reads the launch intent and binds this activity before the controller is
        // initialised.
        bindRoomService();
        this.roomData.init();
        getRoomManager().setAlertHost((CommonAlertHost) this);
    }

    private void showVoiceMode() {
        // The guard stops the voice fragment from being rebuilt when it is already showing. Each
        // real switch creates a new fragment instance.
        if (this.curMode != 0) {
            LogUtil.i(TAG, "performVoiceMode() mCurMode:" + this.curMode);
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            this.voiceFragment = new ChatRoomVoiceFragment();
            // the mode the room was entered in (RoomEnterManager's "room_mode": 2 live, 4 game live), 1 when none
            this.voiceFragment.setRoomMode(getIntent().getIntExtra("room_mode", 1));
            tx.setCustomAnimations(R.anim.talriria_push_left_in, R.anim.talriria_push_left_out, R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
            tx.replace(R.id.fragment_container, this.voiceFragment, "voice_fragment");
            // Allowing state loss avoids an exception when a switch arrives after the state was
            // saved, but the change can then be lost on restore.
            tx.commitAllowingStateLoss();
            this.curMode = 0;
            ChatRoomManager.getInstance().getModeController().switchToVoiceMode();
        }
    }

    private void showVideoMode() {
        if (this.curMode != 1) {
            LogUtil.i(TAG, "performVideoMode() mCurMode:" + this.curMode);
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            this.videoFragment = new LiveMainFragment();
            tx.setCustomAnimations(R.anim.talriria_push_left_in, R.anim.talriria_push_left_out, R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
            tx.replace(R.id.fragment_container, this.videoFragment, "video_fragment");
            tx.commitAllowingStateLoss();
            this.curMode = 1;
            ChatRoomManager.getInstance().getModeController().switchToVideoMode();
            return;
        }
        // Already in video mode: no new fragment is built, and the existing one is only told the
        // connection is up.
        if (this.videoFragment != null) {
            this.videoFragment.onYYConnected();
        }
    }

    private void bindRoomService() {
        ChatRoomManager.getInstance().getRoomSession().handleIntent(getIntent());
        ChatRoomManager.getInstance().bindActivity((Activity) this);
    }

    public void onStart() {
        super.onStart();
        // Runs on every start: it cancels the room notification and re-enters the room. Room type
        // 5 marks a video room.
        this.roomController.cancelNotification();
        boolean mediaEnabled = ChatRoomManager.getInstance().getMemberController().isMeOwner();
        boolean isVideoRoom = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().type == 5;
        getRoomManager().enterRoom(this, isVideoRoom, mediaEnabled, ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().roomId);
        ChatRoomManager.getInstance().onActivityStart();
    }

    public void onStop() {
        super.onStop();
        ChatRoomManager.getInstance().onActivityStop();
        this.roomController.onRoomHidden();
    }

    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Each cleanup step can throw. The finally block makes sure super.onDestroy always runs,
        // but steps after a failing one are skipped.
        try {
            ChatRoomManager.getInstance().getRankingManager().setRankingListener(null);
            ChatRoomManager.getInstance().getUserCtrl().setListener(null);
            ChatRoomManager.getInstance().getRoomSession().removeObserver(this);
            ChatRoomManager.getInstance().getRoomSession().setAlertHost(null);
            removeAllCallbacks();
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChatRoomManager.getInstance().getActivityResultHandler().handleActivityResult(this, requestCode, resultCode, data);
    }

    private void removeAllCallbacks() {
        LogUtil.i(TAG, "removeAllCallbackOrDeinitAll ");
        this.roomData.release();
        LogUtil.i(TAG, "removeAllCallbackOrDeinitAll finish");
    }

    public void onRoomAction(int errorcode, int arg1) {
        // Room events that arrive after the activity is finishing are dropped.
        if (isFinished() || isFinishing()) {
            LogUtil.i(TAG, "activity is finished or is finishing. do nothing in onRoomLifeModeChanged");
            return;
        }
        // Codes 0, 3 and 4 close the activity, 1 shows voice and 2 or 5 show video. Any other code
        // is ignored.
        switch (errorcode) {
            case 0:
                this.roomController.cancelNotification();
                // falls through to finish
            case 3:
            case 4:
                finish();
                return;
            case 1:
                showVoiceMode();
                return;
            case 2:
            case 5:
                showVideoMode();
                return;
            default:
        }
    }

    public void onRoomInfoChanged() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key codes 24 and 25 are volume up and down. They are always consumed, so the default key
        // handling never runs for them.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            boolean up;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                up = true;
            } else {
                up = false;
            }
            int vol = GroupCallManager.getInstance(this).adjustVolume(up, true);
            // A result of -1 shows no toast. The toast is created once and then reused.
            if (vol != -1) {
                if (this.volumeToast == null) {
                    this.volumeToast = new VolumeToast(this);
                }
                this.volumeToast.show(vol);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        // Room modes 2 and 5 select video, the same codes onRoomAction uses. Any other mode falls
        // back to voice.
        if (getRoomManager().getLifeMode() == 2 || getRoomManager().getLifeMode() == 5) {
            showVideoMode();
        } else {
            showVoiceMode();
        }
        ChatRoomManager.getInstance().getForegroundState().setForeground(true);
        getRoomManager().addObserver((RoomStateListener) this);
    }

    public void onPause() {
        LogUtil.i(TAG, "onPause");
        super.onPause();
        ChatRoomManager.getInstance().getForegroundState().setForeground(false);
        getRoomManager().addListener((ChatRoomFragmentListener) this);
    }

    private ChatRoomSession getRoomManager() {
        return ChatRoomManager.getInstance().getRoomSession();
    }

    /** Opens the lottery dialog of the voice room screen, when that screen is shown. */
    public void showLotteryDialog() {
        if (this.voiceFragment != null) {
            this.voiceFragment.showLotteryDialog();
        }
    }
}
