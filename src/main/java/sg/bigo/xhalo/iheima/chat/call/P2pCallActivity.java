package sg.bigo.xhalo.iheima.chat.call;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.call.view.YYVideoView;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.talriria.iheima.image.avatar.CallInCircleNotificationYYAvatar;
import sg.bigo.talriria.iheima.image.avatar.CallInCircleYYAvatar;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.search.overall.SearchOverlayHelper;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.util.DirectChatNavigator;
import sg.bigo.talriria.iheima.widget.CorrugatedView;
import sg.bigo.talriria.iheima.widget.EatTouchLayout;
import sg.bigo.xhalo.iheima.widget.SlideResultListener;
import sg.bigo.talriria.iheima.widget.RingslideView;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ContactDialogHelper;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ConnectionOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.VipOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.sensor.ProximitySensor;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.talriria.iheima.chat.call.CallActivityTask;
import sg.bigo.talriria.iheima.chat.call.CallDialogDismissListener;
import sg.bigo.talriria.iheima.chat.call.CallStateListener;
import sg.bigo.talriria.iheima.chat.call.ContactActionListener;

/**
 * Full-screen call UI for one-to-one voice and video calls. It is driven by CallManager callbacks
 * and switches between five mutually exclusive layouts: outgoing (dialing), incoming (ringing),
 * voice main, video main and redial. Every perform*Layout method hides the other four before
 * showing its own, so visibility checks on these layouts are used throughout as the current call
 * phase.
 */
public class P2pCallActivity extends BaseActivity implements View.OnClickListener, CallStateListener, NotifiCationBr.NotifyCallback, SlideResultListener, ProximitySensor.ProximityCallback {

	private static final String TAG = "P2pCallActivity";

    /**
     * Only half of this is used, so the delayed accept and open-video steps run after 500 ms.
     */
    private static final int DEFAULT_DELAY_MS = 1000;
	public static final int CALL_TYPE_VOICE = 1;
	public static final int CALL_TYPE_VIDEO = 2;
	/**
	 * 1 = voice, 2 = video; the literal 1 and 2 are compared directly in several places.
	 */
	int callType = CALL_TYPE_VOICE;
	/**
	 * -1 means unknown. 0 is an incoming call where the peer is the caller, and 1 is an outgoing
	 * call where the peer is the callee. chatId is derived from the peer side, so this must be set
	 * before chatId is computed.
	 */
	private int callDirection = -1;

	P2pCallParams callParams = new P2pCallParams();

	/* UI references. */
	RelativeLayout outCallLayout;
	RelativeLayout inCallLayout;
	RelativeLayout voiceCallLayout;
	RelativeLayout redialLayout;
	RelativeLayout videoCallLayout;
	
	private RelativeLayout redialBottomLayout;
	private RelativeLayout avatarLayoutOut;
	private RelativeLayout avatarLayoutIn;

	private Button outVideoOpenBtn;
	private Button outMuteBtn;
	private Button outSpeakerBtn;
	private Button outVideoSpeakerBtn;
	private Button outVideoMuteBtn;
	private Button cameraSwitchBtn;
	private Button disabledVideoBtn;
	private ImageView videoMicStateIcon;
	private ImageView voiceMicStateIcon;
	private ImageView inVipFlag;
	private ImageView outVipFlag;
	private ImageView voiceVipFlag;
	private ImageView redialVipFlag;
	SignalLevelController controlBarHelper;
    RelativeLayout volumeAdjustLayout;
	private ImageView volumeLevelIcon;

	private TextView paramsText;
	
	YYVideoView videoView;	
    Dialog dialog;
	private View clickableOverlay;

	GenderAndAgeTextView inCallGenderAge;
	GenderAndAgeTextView outCallGenderAge;
	GenderAndAgeTextView voiceMainGenderAge;
	GenderAndAgeTextView redialGenderAge;

	boolean sessionActive;
	long chatId;
	P2pCallManager callManager;
	private AudioManager audioManager;
	private ProximitySensor callStateListener;
	private EatTouchLayout proximityLayout;
	private boolean proximityEnabled;
	private RingslideView videoSlider;
	private RingslideView voiceSlider;
	private LinearLayout videoHangUpBtnLayout;
	private LinearLayout redialCallLayout;
	private LinearLayout redialEndLayout;
	private LinearLayout redialCallLayout2;
	private LinearLayout redialEndLayout2;
	private LinearLayout redialExtraLayout;
	private LinearLayout redialBottomLinear;
	
	LinearLayout videoControlBtns;
	LinearLayout videoBottomBar;

	private LinearLayout acceptLayout;
	private LinearLayout rejectLayout;

	private RelativeLayout outHangUpLayout;
	private RelativeLayout voiceHangUpLayout;
	private RelativeLayout videoHangUpLayout;

	private Button voiceMuteBtn;
	private Button voiceVideoBtn;
	private Button voiceSpeakerBtn;
	private Button shieldBtn;
	private Button outGiftBtn;
	private Button voiceGiftBtn;
	private Button videoGiftBtn;
	private ImageButton voiceSlipperBtn;
	TextView voiceMainStatesText;
	TextView videoMainStatesText;
	CallInCircleYYAvatar voiceMainAvatar;
	CallInCircleYYAvatar redialAvatar;
	CallInCircleNotificationYYAvatar inCallAvatar;
	CallInCircleNotificationYYAvatar outCallAvatar;

	Button videoCameraSwitchBtn;
	private Button videoMuteBtn;
	private Button videoSpeakerBtn;
	Button videoOpenBtn;
	
	private boolean durationShowing = false;

	private boolean volumeKeyMutes = true;

	private Handler handler = new Handler();
	
	/**
	 * Only REASON_NORMAL and REASON_NETWORK_ERROR produce an end toast; REASON_NOT_ENOUGH_MONEY
	 * picks the dialback message in showChangeLineFailed.
	 */
	private static int REASON_NONE = 0;
	private static int REASON_NORMAL = 1;
	private static int REASON_NOT_ENOUGH_MONEY = 2;
	private static int REASON_NETWORK_ERROR = 3;

	/**
	 * Kept across showAvatarAndName calls: a URL found once is reused for later layouts of the
	 * same call. The contact's key and URL are only adopted while this URL is still empty.
	 */
	private String avatarKey = "";

	private String avatarUrl = "";

	TextView outCallNameText;
	TextView inCallNameText;
	TextView voiceMainNameText;
	TextView redialNameText;

	private TextView outCallStatesText;
	private TextView inCallStatesText;
	private TextView redialStatesText;

	TextView videoSuggestText;

	private TextView outCallVideoNameText;
	private TextView outCallVideoStatesText;
	/**
	 * Guards autoFinishRunnable so it is posted at most once until it is cancelled.
	 */
	boolean autoFinishScheduled = false;

	private TextView pauseStatusText;

	private BroadcastReceiver notifyReceiver = new LuckyGiftMoneyReceiver(this);

	private View.OnClickListener clickListener = new CallClickListener(this);

	private View.OnTouchListener touchListener = new ActivityTouchListener(this);

	private Runnable hideBarRunnable = new HideControlsRunnable(this);

	private Runnable autoFinishRunnable = new DelayedFinishRunnable(this);
	private Runnable volumeHideRunnable = new VolumeHideRunnable(this);

	/**
	 * False both before videoView is assigned in onCreate and while the view reports not ready;
	 * most video-view work is skipped in that state.
	 */
	final boolean isVideoReady() {
		return videoView != null && videoView.isSurfacesActive();
	}

	private BroadcastReceiver friendPassedReceiver = new FriendPassedReceiver(this);

	/**
	 * friendPassedReceiver is registered in onYYCreate, not onCreate, so this flag tells onDestroy
	 * whether there is anything to unregister.
	 */
	private boolean receiverRegistered = false;

	private Runnable redialRunnable = new CallOutTimeoutRunnable(this);

	/**
	 * Set once a system-call redial starts, so onPause no longer posts CallPauseRunnable while the
	 * user is in the dialer.
	 */
	private boolean systemCallDialing = false;

    private DurationUpdater durationUpdater = new DurationUpdater();

	/**
	 * Reread on every onStart so a change made in settings while the call was in the background
	 * takes effect. It defaults to enabled when the key was never written.
	 */
	private void loadProximitySetting() {
		SharedPreferences settingPref = getSharedPreferences("setting_pref",
				Context.MODE_PRIVATE);
		proximityEnabled = settingPref.getBoolean(
				"enable_proximity_sensor", true);
	}

	/**
	 * Every exit path funnels through here. It restores the default volume stream chosen by
	 * setVolumeControlStream during the call, releases the video view and detaches from
	 * CallManager callbacks. If the search overlay is showing, the main tabs are reopened on
	 * "rooms" instead of leaving the user on it.
	 */
	@Override
	public void finish() {
	    this.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        videoView.release();
        P2pCallManager.removeCallListener(this);

        if (SearchOverlayHelper.isSearchShowing()) {
            FragmentTabs
                    .backToMain(this, "rooms");
        }
        super.finish();
    }

	/**
	 * Cancels the outgoing-call timeout because the call has connected. If the remote side already
	 * has video on but our view cannot render yet, capture stays paused.
	 */
	@Override
	public void onCallAccept(){
		LogUtil.i(TAG,"[P2pCallActivity] onCallAccept remote(" + callManager.isRemoteVideoOn() + ")");
		cancelPendingRedial();
		if(!this.isVideoReady() && callManager.isRemoteVideoOn()){
			callManager.setVideoPaused(true);
            }
	}

	/**
	 * Restores the "waiting" texts on both dialing variants so a later redial starts from the
	 * waiting state, and drops any pending timeout.
	 */
	@Override
	public void onCallAlerting(){
    		if (this.outCallStatesText != null) {
    			this.outCallStatesText.setText(R.string.talriria_chat_p2p_voice_call_out_waiting_states);
    		}
    
    		if (this.outCallVideoStatesText != null) {
    			this.outCallVideoStatesText.setText(R.string.talriria_chat_p2p_video_call_out_waiting_states);
    		}
    		this.cancelPendingRedial();
	}

	/**
	 * Ignored while ringing or dialing and while the video view is not ready; only the in-call
	 * layouts react. With openning set in the voice layout, the screen moves to video and the user
	 * is then asked to open the camera.
	 */
	@Override
	public void onCallCameraOption(boolean openning){
		boolean isVoice = true;
		LogUtil.i(TAG,"## P2pCallActivity onCallReqOpenCamera open:" + openning);
		if (this.outCallLayout.getVisibility() == View.VISIBLE || this.inCallLayout.getVisibility() == View.VISIBLE || !isVideoReady()) {
			return;
		}
		if (openning) {
			isVoice = this.voiceCallLayout != null && this.voiceCallLayout.getVisibility() == View.VISIBLE;
			this.handleFirstVideoFrame();
			if (this.videoCallLayout.getVisibility() == View.VISIBLE) {
				this.videoView.setStatusText(getString(R.string.talriria_chat_p2p_call_remote_video_openning));
			}
			callManager.startVideoCapture();
			if (isVoice) {
		          showOpenCameraDialog();
		      }		
		} else {
			this.videoView.hideStatusText();
			// If the local camera is closed too, the call drops back to the voice layout (unless
			// already there). Otherwise the remote preview is hidden and the "remote closed
			// camera" hint is shown.
			if(callManager.isCameraOff()){
				if (voiceCallLayout.getVisibility() != View.VISIBLE) {
					callManager.setVideoFlag(false);
					performVoiceCallMain();
				}
			}else{
				if (videoBottomBar != null && videoBottomBar.getVisibility() == View.VISIBLE) {
					videoSuggestText.setVisibility(View.VISIBLE);
	            }
	            if (videoSuggestText != null) {
	            	videoSuggestText.setText(getString(R.string.talriria_chat_p2p_video_call_suggest_remote_closecamera));
	            }
	            videoView.showViceSurface(false);
	            videoView.showMainSurface(true);
	            callManager.setLocalVideoEnabled(false);	
	            this.videoView.setStatusBackGroundColor(this.callManager.getBackgroundColor());
			}
		}
		
	}

	@Override
	public void onCallMicOption(boolean hasVideo){
		this.showMicState();
	}

	@Override
	public void onCallPrepareEnd(int oldstate){
	}
	
	/**
	 * 1500 ms grace before autoFinishRunnable runs. The flag stops repeated end callbacks from
	 * stacking several runnables; cancelAutoFinish clears it.
	 */
	private void schedulePauseCheck() {
		if (!this.autoFinishScheduled) {
            this.autoFinishScheduled = true;
            this.mUIHandler.postDelayed(autoFinishRunnable, 1500);
        }
    }

    private void cancelAutoFinish() {
    	if (this.autoFinishScheduled) {
            this.autoFinishScheduled = false;
            this.mUIHandler.removeCallbacks(autoFinishRunnable);
        }
    }

    /**
     * A specific end code always wins over the generic reason. If neither the code nor the reason
     * matches one of the listed cases, no toast is shown at all, which covers REASON_NONE.
     */
    private void showCallEndToast(int reason, int endCode) {
		String endString = null;
		if (endCode == 6144
				|| endCode == 6400
				|| endCode == 6656
				|| endCode == 6912
				|| endCode == 7168
				|| endCode == 5888) {
			endString = getString(R.string.talriria_call_end_tips_remote_busy);
		} else if (endCode == 2560
				|| endCode == 10496) {
			endString = getString(R.string.talriria_call_end_tips_remote_offline);
		} else if (endCode == 3072) {
			endString = getString(R.string.talriria_call_end_tips_no_answer);
		} else if (endCode == 8704) {
			endString = getString(R.string.talriria_call_end_tips_remote_reject);
		} else if (reason == REASON_NORMAL) {
			endString = getString(R.string.talriria_call_end_tips_end_normal);
		} else if (reason == REASON_NETWORK_ERROR) {
			endString = getString(R.string.talriria_call_end_tips_network_error);
		} else {
			return;
		}

		Toast.makeText(getApplicationContext(), endString, Toast.LENGTH_SHORT)
				.show();
	}
	
	/**
	 * Handles the end of the call: it shows the end toast, stops the
	 * timeout, proximity lock, sensor and duration text, and clears the call state. It then
	 * chooses one of three exits: finish immediately, show the redial screen for an outgoing call
	 * ended with reason 2 or 4, or freeze the visible controls and schedule the auto finish.
	 */
	@Override
	public void onCallEnd(boolean speakerOn){
		int reason = this.callManager.getCallTypeCode();
		int endCode = this.callManager.getEndCode();
		this.showCallEndToast(reason, endCode);
        this.cancelPendingRedial();
        this.disableProximityLock();
        LogUtil.w(TAG, "onCallEnd changeCall = " + speakerOn + "  endcode = " + endCode + "  endreason = " + reason);
        if (this.callStateListener != null) {
            this.callStateListener.stop();
        }
        this.callManager.clearCallState();
        this.videoView.hideStatusText();
        this.stopDurationUpdate();
        if (speakerOn) {
        	this.finish();
		} else if (callDirection == 1 && (reason == 2 || reason == 4)) {
			// The redial screen is the fallback. It is shown when no push failure was recorded,
			// when there are no params, or when showPushFailedDialog decided no dialog was needed
			// (for example error code 0).
			if (!this.callManager.hasPushFailure() || this.callParams == null
					|| !showPushFailedDialog(this.callParams.pushResult.reason,
							this.callParams.pushResult.blockMsg, this.callParams.calleePhone)) {
				this.performRedialLayout(endCode);
			}
		} else {
			if (this.clickableOverlay != null && this.clickableOverlay.getVisibility() == View.VISIBLE) {
				this.clickableOverlay.setClickable(false);
			}
			
			// Controls stay visible but are disabled until the auto finish closes the activity, so
			// taps during the grace period do nothing.
			if (this.voiceCallLayout != null && this.voiceCallLayout.getVisibility() == View.VISIBLE) {
				this.voiceSlipperBtn.setEnabled(false);
				this.voiceMuteBtn.setEnabled(false);
				this.voiceVideoBtn.setEnabled(false);
				this.voiceSpeakerBtn.setEnabled(false);
				this.voiceHangUpLayout.setEnabled(false);
			} else if (this.videoCallLayout != null && this.videoCallLayout.getVisibility() == View.VISIBLE) {
				this.videoCameraSwitchBtn.setEnabled(false);
				this.videoMuteBtn.setEnabled(false);
				this.videoOpenBtn.setEnabled(false);
				this.videoSpeakerBtn.setEnabled(false);
				this.videoHangUpLayout.setEnabled(false);
			} else if (this.outCallLayout != null && this.outCallLayout.getVisibility() == View.VISIBLE) {
				this.outSpeakerBtn.setEnabled(false);
				this.outVideoOpenBtn.setEnabled(false);
				this.outMuteBtn.setEnabled(false);
				this.outHangUpLayout.setEnabled(false);
				this.outVideoSpeakerBtn.setEnabled(false);
				this.outVideoMuteBtn.setEnabled(false);
				this.cameraSwitchBtn.setEnabled(false);
				this.disabledVideoBtn.setEnabled(false);
				this.videoHangUpBtnLayout.setEnabled(false);
			}
			
			// A missed-call notice is only sent for a call that never became an active session and
			// is still pending.
			if (!this.sessionActive && this.callManager.isCallPending()) {
				this.callManager.sendMissedCallNotice(ChatIdUtil.uidOf(this.chatId));
			}
			this.schedulePauseCheck();
        }
	}
																	
	/**
	 * For an incoming call this only starts capture. The layout switch below applies when video is
	 * ready and the call is not incoming.
	 */
	@Override
	public void onCallEstablished(boolean hasVideo){
		LogUtil.i(TAG,"## P2pCallActivity onCallEstablished hasvideo:" + hasVideo);
		if(this.callDirection == 0){
			this.callManager.startVideoCapture();
		}else if(this.isVideoReady()){
			if(hasVideo){
				// While still on the dialing screen with remote video on, the call continues as
				// voice with the video flag cleared. Otherwise it enters the video layout once,
				// choosing between the remote-closed hint and the local preview.
				if(this.outCallLayout.getVisibility() == View.VISIBLE && this.callManager.isRemoteVideoOn()){
					performVoiceCallMain();
					this.callManager.setVideoFlag(false);
				}else{
					if(this.videoCallLayout.getVisibility() != View.VISIBLE){
		                this.performVideoMainLayout();
		                resumeCapture();
		                if(callManager.isRemoteVideoOn()){
		                	videoView.showViceSurface(false);
		                	callManager.setLocalVideoEnabled(false);
		                	if(this.videoBottomBar.getVisibility() == View.VISIBLE){
		                		videoSuggestText.setVisibility(View.VISIBLE);
		                	}
		                	videoSuggestText.setText(getString(R.string.talriria_chat_p2p_video_call_suggest_remote_closecamera));
		                }else{
		                    videoView.showViceSurface(true);
		                    callManager.setLocalVideoEnabled(true);
		                    callManager.startVideoCapture();
		                    videoSuggestText.setVisibility(View.GONE);
		                    videoView.setStatusText(getString(R.string.talriria_chat_p2p_call_remote_video_openning));
                        }
		            }
				}
			}else{
				if(this.voiceCallLayout.getVisibility() != View.VISIBLE){
					performVoiceCallMain();
				}
			}
			// Runs for every call that is not incoming once video is ready: it stops the ringing
			// state and replaces the notification text with the in-call text.
			this.showMicState();
            this.callManager.setRinging(false);
            LogUtil.d("talriria-notify", "onCallEstablished");
            callManager.setCallStatusText(getString(R.string.talriria_calling));
            callManager.showCallNotification();
		}
	}
	
	@Override
	public void onCallModeChange(int w, int h, int fps, int kbps){
	}

	/**
	 * The duration updaters are posted to the state text views so they run on the UI thread. Only
	 * the layout that is visible receives one.
	 */
	@Override
	public void onCallShowDuring(int state){
		if (handler != null) {
			handler.post(new AlertRefreshRunnable(this));
		}
		if (this.videoCallLayout.getVisibility() == View.VISIBLE) {
			 if(this.videoMainStatesText != null) {
	               this.videoMainStatesText.post(new CallDurationUpdater(this,state));
	            }
        } else if (voiceCallLayout.getVisibility() == View.VISIBLE && voiceMainStatesText != null) {
        	voiceMainStatesText.post(new CallDurationUpdaterSecondary(this,state));
        }
	}
	
	/**
	 * Reacts only outside the dialing screen, when remote video is off and our view is ready. If
	 * the remote side is ready, capture starts; otherwise the screen switches through
	 * handleFirstVideoFrame.
	 */
	@Override
	public void onCallVideoFirstFrameArrived(){
		LogUtil.i(TAG,"## P2pCallActivity onCallVideoFirstFrameArrived.");
		this.videoView.hideStatusText();
		if (outCallLayout.getVisibility() != View.VISIBLE && !callManager.isRemoteVideoOn() && isVideoReady()) {
	      if(callManager.isRemoteReady()){
	    	  callManager.startVideoCapture();
	      }else{
	    	  handleFirstVideoFrame();
	      }
		}
	}

	/**
	 * Moves from voice to video only when the voice layout is showing. The speaker is forced on
	 * for video unless a wired headset, A2DP or SCO device is connected, in which case the current
	 * route is kept.
	 */
	private void handleFirstVideoFrame() {
		if (voiceCallLayout.getVisibility() == View.VISIBLE) {
			performVideoMainLayout();
			pauseCapture();
			setVideoButtonState(videoOpenBtn);
			if (audioManager.isWiredHeadsetOn()
					|| audioManager.isBluetoothA2dpOn()
					|| audioManager.isBluetoothScoOn()) {
            } else {
            	callManager.setSpeakerOn(true);
            }
			setSpeakerButtonState(videoSpeakerBtn);
		}

		switchVideoSuggest();
	}
	
	/**
	 * For a video call on the dialing screen, the current speaker state is written back to
	 * CallManager and the video speaker button is redrawn to match it.
	 */
	@Override
	public void onCallMediaSdkBound(){
		LogUtil.i(TAG,"## P2pCallActivity onCallMediaSdkBound.");
        if (this.outCallLayout != null && this.outCallLayout.getVisibility() == View.VISIBLE) {
            if (this.callType != 1 && this.outVideoSpeakerBtn != null) {
        			this.callManager.setSpeakerOn(this.callManager.isSpeakerOn());
        			this.setSpeakerButtonState(this.outVideoSpeakerBtn);
            }
        }
	}

    @Override
    public void onCallVideoBadQuality(boolean open) {
        this.refreshVideoStateIndicator();
    }

    @Override
    public void onCallVideoConnStateChange(int errCode) {
        this.refreshVideoStateIndicator();
    }

    /**
     * Reports a camera open failure with a single OK button.
     */
    @Override
    public void onCallVideoCameraError() {
        this.showCommonAlert(0, R.string.talriria_open_camera_failed, R.string.talriria_ok, false,
                new HideAlertClickListener(this));
    }

    /**
     * Redraws all four speaker buttons. Voice-style buttons go through setSpeakerButtonDrawable,
     * which also sets the text colour, and video-style buttons through setSpeakerButtonState.
     */
    @Override
    public void onHeadsetPlug() {
    	if (this.outSpeakerBtn != null) {
			this.setSpeakerButtonDrawable(this.outSpeakerBtn);
		}
        if (this.outVideoSpeakerBtn != null) {
                this.setSpeakerButtonState(this.outVideoSpeakerBtn);
        }

        if (this.voiceSpeakerBtn != null) {
        		this.setSpeakerButtonDrawable(this.voiceSpeakerBtn);
        }
        if (this.videoSpeakerBtn != null) {
            this.setSpeakerButtonState(this.videoSpeakerBtn);
        }
    }

    /**
     * If the video layout is up while local video is off, it goes through the same toggle as
     * pressing the open-video button, then greys out the voice layout's video button.
     */
    @Override
    public void onCallRemotePause() {
        if (this.videoCallLayout.getVisibility() == View.VISIBLE && !this.callManager.isLocalVideoOn()) {
            this.handlePressVideoCallOpenVideo(this.videoOpenBtn);
        }
        this.refreshPauseNotice();
        this.disableVoiceVideoButton();
    }

    @Override
    public void onCallRemoteResume() {
        this.refreshPauseNotice();
        if (this.callManager.isSpeakerOn()) {
        	this.handlePressSpeaker(this.voiceSpeakerBtn,true);
        }
        this.enableVoiceVideoButton();
    }

    @Override
    public void onCallRemoteEndSinceSystemCall() {
    }

    /**
     * Same sequence as onCallRemotePause, and it also switches the speaker off if it was on.
     */
    @Override
    public void onCallPause() {
    	if (this.videoCallLayout.getVisibility() == View.VISIBLE && !this.callManager.isLocalVideoOn()) {
    		this.handlePressVideoCallOpenVideo(this.videoOpenBtn);
    	}
    	
    	if (this.callManager.isSpeakerOn()) {
    		handlePressSpeaker(this.voiceSpeakerBtn,true);
    	}    	
    	this.disableVoiceVideoButton();
    }
    
    @Override
    public void onCallResume() {
    	this.enableVoiceVideoButton();
    }
    
    /**
     * The three voice-button helpers below only touch voiceVideoBtn while it is visible, so calls
     * made before the voice layout exists are no-ops.
     */
    private void enableVoiceVideoButton() {
        if (this.voiceVideoBtn != null && this.voiceVideoBtn.getVisibility() == View.VISIBLE) {
            Drawable top = this.getResources().getDrawable(R.drawable.talriria_callfloat_btn_video_on_normal);
            this.voiceVideoBtn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            this.voiceVideoBtn.setTextColor(this.getResources().getColor(R.color.talriria_p2pcall_blue_txt));
            this.voiceVideoBtn.setEnabled(true);
        }
    }

    private void disableVoiceVideoButton() {
        if (this.voiceVideoBtn != null && this.voiceVideoBtn.getVisibility() == View.VISIBLE) {
            Drawable top = this.getResources().getDrawable(R.drawable.talriria_callfloat_btn_video_on_disable);
            this.voiceVideoBtn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            // ARGB white at alpha 0x66, i.e. 102/255 or about 40% opacity, to show the button as
            // disabled.
            this.voiceVideoBtn.setTextColor(0x66FFFFFF);
            this.voiceVideoBtn.setEnabled(false);
        }
    }
    
    private void setVoiceAddFriendButton() {
        if (this.voiceVideoBtn != null && this.voiceVideoBtn.getVisibility() == View.VISIBLE) {
            Drawable top = this.getResources().getDrawable(R.drawable.talriria_btn_add_friend);
            this.voiceVideoBtn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            this.voiceVideoBtn.setTextColor(this.getResources().getColor(R.color.talriria_p2pcall_blue_txt));
            this.voiceVideoBtn.setText(this.getResources().getString(R.string.talriria_menu_plus_friend));
            this.voiceVideoBtn.setEnabled(true);
        }
    }
    
    /**
     * Swaps the add-friend icon between pressed and normal on whichever of the two buttons
     * currently shows it. The dialog dismiss listener is expected to reset it with false.
     */
    public void setAddFriendPressed(boolean pressed) {
        if (pressed) {
            if (this.voiceVideoBtn != null && this.voiceVideoBtn.getVisibility() == View.VISIBLE) {
                Drawable top = this.getResources().getDrawable(R.drawable.talriria_btn_add_friend_pressed);
                this.voiceVideoBtn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            }
            if (this.outVideoOpenBtn != null && this.outVideoOpenBtn.getVisibility() == View.VISIBLE) {
                Drawable top = this.getResources().getDrawable(R.drawable.talriria_btn_add_friend_pressed);
                this.outVideoOpenBtn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            }
        } else {
            if (this.voiceVideoBtn != null && this.voiceVideoBtn.getVisibility() == View.VISIBLE) {
                Drawable top = this.getResources().getDrawable(R.drawable.talriria_btn_add_friend);
                this.voiceVideoBtn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            }
            if (this.outVideoOpenBtn != null && this.outVideoOpenBtn.getVisibility() == View.VISIBLE) {
                Drawable top = this.getResources().getDrawable(R.drawable.talriria_btn_add_friend);
                this.outVideoOpenBtn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            }
        }
    }

	/**
	 * All four flags come from onCreate, so this must not run before it. The four layouts are
	 * always switched together so the flag stays the same when the layout changes.
	 */
	final void setVipFlagsVisible(boolean show) {
		if (show) {
			inVipFlag.setVisibility(View.VISIBLE);
			outVipFlag.setVisibility(View.VISIBLE);
			voiceVipFlag.setVisibility(View.VISIBLE);
			redialVipFlag.setVisibility(View.VISIBLE);
		} else {
			inVipFlag.setVisibility(View.GONE);
			outVipFlag.setVisibility(View.GONE);
			voiceVipFlag.setVisibility(View.GONE);
			redialVipFlag.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A status line is shown only in the visible video layout, with video ready and remote video
	 * off. Its priority is reconnecting, then broken connection, then poor quality, then the
	 * "opening" text. The mic state is refreshed either way.
	 */
	private void refreshVideoStateIndicator() {
		boolean bad = callManager.isBadQuality();
		// 1: reconnecting, 3: connection broken
        int state = callManager.isVideoReconnecting() ? 1
                   : callManager.isVideoConnectionBroken() ? 3 : 0;
		LogUtil.i("P2pCallActivity", "[P2pCallActivity] handleVideoStateIndicator state(" + state + ") isbadQuality(" + bad + ")");

		if (videoCallLayout != null && videoCallLayout.getVisibility() == View.VISIBLE && isVideoReady() && !callManager.isRemoteVideoOn()) {
			if (state == 1) {
				videoView.setStatusText(getString(R.string.talriria_video_reconnecting));
			} else if (state == 3) {
				videoView.setStatusText(getString(R.string.talriria_video_conn_break));
			} else if (bad) {
				videoView.setStatusText(getString(R.string.talriria_video_poor_connection));
			} else if (!callManager.isRemoteVideoOpening()) {
				videoView.setStatusText(getString(R.string.talriria_chat_p2p_call_remote_video_openning));
			} else {
				videoView.hideStatusText();
			}
		} else {
			videoView.hideStatusText();
		}

		showMicState();
	}
	
	/**
	 * Several ids map to one action because both a button and its surrounding layout are
	 * clickable.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_call_hang_on:
		case R.id.ll_call_video_hang_on:
		case R.id.layout_voice_main_hang_on:
		case R.id.layout_video_main_hang_on:
			hangUp();
			break;
		case R.id.btn_call_out_mute:
			handlePressMute(outMuteBtn,true);
			break;
		case R.id.btn_call_out_video_mute:
		case R.id.ll_call_out_video_mute:
			handlePressMute(outVideoMuteBtn,false);
			break;
		case R.id.btn_call_out_speaker:
			handlePressSpeaker(outSpeakerBtn,true);
			break;
		case R.id.btn_call_out_video_speaker:
		case R.id.ll_call_out_video_speaker:
			handlePressSpeaker(outVideoSpeakerBtn,false);
			break;
		case R.id.btn_voice_main_mute:
			handlePressMute(voiceMuteBtn,true);
			break;
		case R.id.btn_video_main_mute:
		case R.id.ll_call_main_video_mute:
			handlePressMute(videoMuteBtn,false);
			break;
		case R.id.btn_voice_main_speaker:
			handlePressSpeaker(voiceSpeakerBtn,true);
			break;
		case R.id.btn_video_main_speaker:
		case R.id.ll_call_main_video_speaker:
			handlePressSpeaker(videoSpeakerBtn,false);
			break;
		case R.id.btn_video_main_camera_switch:
		case R.id.btn_call_camera_video_switch:
			this.callManager.switchCamera();
			break;
		case R.id.btn_video_main_open_video:
			handlePressVideoCallOpenVideo(videoOpenBtn);
			break;
		case R.id.btn_voice_main_video:
			// a stranger sees "add friend" on this button instead of "video"
			if (!sessionActive && voiceVideoBtn != null &&
				 voiceVideoBtn.getText() != null &&
				 getResources().getText(R.string.talriria_menu_plus_friend).equals(voiceVideoBtn.getText().toString()) ) {
				// The decision relies on the button's current label, so setVoiceAddFriendButton
				// and setVideoButtonNormal must keep using these exact string resources.
				showAddFriendDialog(); 
			} else {
                handlePressVoiceOpenVideo();
			}
			break;
		case R.id.btn_voice_main_slipper:
			startTimelineActivity();
			break;
		case R.id.ll_p2p_call_redial:
		case R.id.ll_p2p_call_redial2:
			redialBySystemCall();
			break;		
		case R.id.ll_p2p_call_redial_end:
		case R.id.ll_p2p_call_redial_end2:
			finish();
			break;
		case R.id.btn_call_out_open_video:
			if (!sessionActive && outVideoOpenBtn != null &&
				 outVideoOpenBtn.getText() != null &&
				 getResources().getText(R.string.talriria_menu_plus_friend).equals(outVideoOpenBtn.getText().toString())) {
				showAddFriendDialog(); 
			}
			break;
		// Leaving for a normal phone call: callbacks are detached and the call is released before
		// CallActivityTask runs 200 ms later.
		case R.id.btn_id_normal_call_mode:
        	this.cancelPendingRedial();
            P2pCallManager.removeCallListener(this);
            this.callManager.clearCallState();
            this.callManager.hangup();
        	HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "CallChangeSys", null);
            HandlerHolder.getMainHandler().postDelayed(new CallActivityTask(this), 200);
            break;
		case R.id.lv_accept:
			this.handleAcceptCall();
			break;

		case R.id.lv_reject:
			hangUp();
			break;
		case R.id.shield_call:
			// A chat id that yields uid 0 or -1 means no known uid. In that case the peer uid is
			// taken from the active call, if there is one.
			int uid = ChatIdUtil.uidOf(chatId);
			if ((uid == 0 || uid == -1) && this.callManager.hasActiveCall()) {
				uid = this.callManager.getPeerUid();
			}
			this.showShieldDialog(uid);
			break;
		case R.id.btn_call_out_gift:
		case R.id.btn_voice_main_gift:
		case R.id.btn_video_main_gift:
			int targetUid = ChatIdUtil.uidOf(chatId);
			if(((targetUid == 0) || (targetUid == -1)) && this.callManager.hasActiveCall()){
				targetUid = this.callManager.getPeerUid();
			}
			
			GiftManager.openGiftStore(this, targetUid, null, null, null, 0, 100);
			Property property = new Property();
			// The mask turns the signed int into its unsigned 32-bit value so large uids are never
			// logged as negative; for example -1 becomes 4294967295.
			property.putString("uid",String.valueOf(targetUid & 0xffffffffL));
			HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_call_send_gift", null, property);
			break;
		}
	}
	
	private void showShieldDialog(int uid){
        CommonDialog shieldDialog = new CommonDialog(P2pCallActivity.this);
        shieldDialog.addItem(getResources().getString(R.string.talriria_shield_24_hour));
        shieldDialog.addItem(getResources().getString(R.string.talriria_shield_permanent));
        shieldDialog.setCancelText(getResources().getString(R.string.talriria_cancel));
        shieldDialog.setOnItemClickListener(new ShieldItemClickListener(this, uid));
        shieldDialog.show();
	}

    /**
     * The pressed icon is set before the dialog opens. If no contact info is cached for the uid,
     * nothing opens and the icon stays pressed.
     */
    private void showAddFriendDialog() {
		int targetUid = ChatIdUtil.uidOf(chatId);
		if ((targetUid == 0 || targetUid == -1) && this.callManager.hasActiveCall()) {
			targetUid = this.callManager.getPeerUid();
		}
		this.setAddFriendPressed(true);
		ContactInfoStruct contactInfo = ContactInfoLoader.loadContactInfo(this, targetUid);
		if (contactInfo != null) {
			ContactDialogHelper.showContactDialog(this, new ContactActionListener(this,contactInfo), new CallDialogDismissListener(this));
        }
    }

	/**
	 * Same teardown as hangUp but without the missed-call notice or finish; the base class decides
	 * what follows.
	 */
	@Override
	protected void onKickOff() {
		this.callManager.clearCallState();
		P2pCallManager.removeCallListener(this);
		this.callManager.hangup();
		cancelPendingRedial();
		super.onKickOff();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_p2p_call);
		LogUtil.i(TAG,"[P2pCallActivity] onCreate");
		LogUtil.d("talriria-notify", "onCreate");
		// A missing key means the volume keys silence the ringer.
		SharedPreferences settings = getSharedPreferences("setting_pref",Context.MODE_PRIVATE);
		volumeKeyMutes = settings.getBoolean("volume_key_to_mute", true);
		videoView = (YYVideoView) findViewById(R.id.layout_p2p_call_video_view);
		outCallLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_out);
		inCallLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_in);
		voiceCallLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_voice);
		redialLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_redial);
		videoCallLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_video);
		
		// Each layout includes its own view with the same vip_flg id, so the lookup is scoped to
		// the layout.
		outVipFlag = (ImageView) outCallLayout.findViewById(R.id.vip_flg);
		inVipFlag = (ImageView) inCallLayout.findViewById(R.id.vip_flg);
		voiceVipFlag = (ImageView)voiceCallLayout.findViewById(R.id.vip_flg);
		redialVipFlag = (ImageView)redialLayout.findViewById(R.id.vip_flg);

		paramsText = (TextView) findViewById(R.id.params_text);
		
		// Marked foreground here and back to background in onDestroy; CallManager is an
		// application-wide instance that outlives this activity.
		callManager = P2pCallManager.getInstance(getApplicationContext());
		callManager.setForeground(true);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		callStateListener = new ProximitySensor(this);
		proximityLayout = (EatTouchLayout) findViewById(R.id.proximity);
        volumeAdjustLayout = (RelativeLayout) findViewById(R.id.rl_volume_adjust);
        volumeLevelIcon = (ImageView) volumeAdjustLayout.findViewById(R.id.iv_volume_level);
        videoMicStateIcon = (ImageView) videoCallLayout.findViewById(R.id.iv_main_mic_state);
        controlBarHelper = new SignalLevelController(handler, this);

        videoView.setListeners(clickListener, touchListener);
        
        // Lets an incoming call show over the lock screen and wake the device, and keeps the
        // screen on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sg.bigo.xhalo.action.NOTIFY_RETURN_LUCKYGIFT_MONEY");
		// Registered for the activity's whole lifetime; onDestroy unregisters it without checking
		// a flag.
		registerReceiver(notifyReceiver, intentFilter);
	}

	/**
	 * The volume keys are handled in three ways. While ringing with the mute setting on, they
	 * adjust the ringer through CallManager and are consumed. On the ringing or dialing screens
	 * otherwise, they go to the system. During the call, CallManager adjusts the level.
	 */
	@Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        boolean ret = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (handleBack()) {
                    return true;
                }
                ret = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
            	// while ringing, the volume keys silence the ringer
            	if (inCallLayout.getVisibility() == View.VISIBLE
            			&& volumeKeyMutes) {
            		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            			callManager.volumeDown();
            		} else {
            			callManager.volumeUp();
            		}
            		return true;
            	} else if (inCallLayout.getVisibility() == View.VISIBLE
            			|| outCallLayout.getVisibility() == View.VISIBLE) {
            		return super.onKeyDown(keyCode, event);
            	}
                // -1 hands the key to the system, and 0 or above shows the level. Any other
                // negative value is consumed without showing anything.
                int curLeve = callManager.adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP, true);
                if (curLeve == -1) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    if (curLeve >= 0) {
                        showVolumeLevel(curLeve);
                    }
                    return true;
                }
            }
            default:
                ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

	/**
	 * Returns true when the back key was consumed. Pre-connect screens simply finish. In an active
	 * video call without local video, the user is asked first. Without an active session, a
	 * leave-call alert is shown but false is returned, so the key also reaches the default
	 * handling.
	 */
	final boolean handleBack() {
		boolean ret = false;
		if (outCallLayout.getVisibility() == View.VISIBLE
				|| redialLayout.getVisibility() == View.VISIBLE
				|| inCallLayout.getVisibility() == View.VISIBLE) {
			finish();
			return true;
		}
		if (sessionActive) {
			if (videoCallLayout.getVisibility() == View.VISIBLE) {
				hideCommonAlert();
				if (!callManager.isLocalVideoOn()) {
					showCommonAlert(0,
							R.string.talriria_chat_p2p_call_no_video_tips,
							R.string.talriria_op_continue, R.string.talriria_cancel,
							new ContinueCallClickListener(this));
					ret = true;
				} else {
					finish();
					ret = true;
				}
			} else if (voiceCallLayout.getVisibility() == View.VISIBLE) {
				finish();
				ret = true;
			}
		} else {
			showCommonAlert(0, R.string.talriria_leave_call, R.string.talriria_ok,
					R.string.talriria_cancel, new LeaveCallClickListener(this));
		}
		return ret;
	}
	
    /**
     * Level 1 → 25%, 2 → 50%, 3 → 75%, anything above → 100%; 0 hides the indicator. Each new
     * level restarts the 3000 ms hide timer instead of adding a second one.
     */
    private void showVolumeLevel(int curLevel) {
        LogUtil.i(TAG, "showVolumeLevelView curLevel(" + curLevel + ")");
        if (curLevel > 0) {
            if (volumeAdjustLayout.getVisibility() != View.VISIBLE) {
                volumeAdjustLayout.setVisibility(View.VISIBLE);
            }
            if (curLevel == 1) {
                volumeLevelIcon.setImageResource(R.drawable.talriria_ic_volume_level_25);
            } else if (curLevel == 2) {
                volumeLevelIcon.setImageResource(R.drawable.talriria_ic_volume_level_50);
            } else if (curLevel == 3) {
                volumeLevelIcon.setImageResource(R.drawable.talriria_ic_volume_level_75);
            } else {
                volumeLevelIcon.setImageResource(R.drawable.talriria_ic_volume_level_100);
            }
            mUIHandler.removeCallbacks(volumeHideRunnable);
            mUIHandler.postDelayed(volumeHideRunnable, 3000);
        } else {
            volumeAdjustLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * setIntent makes handleIntent and onResume read the new extras. Without a bound service the
	 * intent is left for onYYCreate, which calls handleIntent itself.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		LogUtil.i(TAG,"onNewIntent.");
		LogUtil.d("talriria-notify", "onNewIntent");
		super.onNewIntent(intent);
		setIntent(intent);
		// A new call arriving during the end-of-call grace period must not be closed by the
		// pending auto finish.
		cancelAutoFinish();
		if (YYGlobals.isBound()) {
			videoView.pauseGLSurfaces();
			videoView.bindSurfaces();
			handleIntent();
		}
	}
	
	/**
	 * The lock overlay is removed whenever the activity is hidden. CallPauseRunnable runs 300 ms
	 * later unless a system-call redial is in progress.
	 */
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.i(TAG,"[P2pCallActivity] onPause");
		disableProximityLock();
		videoView.pauseGLSurfaces();
		if (!systemCallDialing) {
            mUIHandler.postDelayed(new CallPauseRunnable(this), 300);
        }
	}
	
	/**
	 * The sensor listener is started and stopped in pairs with onStart/onStop; the proximity
	 * setting is reloaded first so onSensorChange sees the current value.
	 */
	@Override
	protected void onStart() {
	    super.onStart();
	    LogUtil.d(TAG, "P2pCallActivity#onStart()");
	    callManager.onActivityStart();
	    loadProximitySetting();
	    callStateListener.start(this);
	}
	  
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "P2pCallActivity#onStop()");
        callManager.onActivityStop();
        callStateListener.stop();
    }
	  
	/**
	 * Both accept extras are read once and immediately reset to false, so a later resume with the
	 * same intent does not accept the call again. Either flag routes to slideResultByType(3), the
	 * normal accept path.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getIntent() != null) {
			boolean needAccept = getIntent().getBooleanExtra("cameraaccept",false);
			getIntent().putExtra("cameraaccept", false);
			LogUtil.d(TAG,"[P2pCallActivity] onNewIntent needaccept="+ needAccept);
			boolean acceptflag = getIntent().getBooleanExtra("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.accept", false);
			getIntent().putExtra("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.accept", false);
			if (needAccept || acceptflag) {
				this.callType = this.callManager.getCallMode();
				this.slideResultByType(3);
			}
		}

		LogUtil.i(TAG,"[P2pCallActivity] onResume");

		if (!isVideoReady()) {
            videoView.resumeGLSurfaces();
            mUIHandler.postDelayed(new CallResumeRunnable(this), 300);
        }

	}

	/**
	 * callStateListener is dropped here; the other users null-check it for callbacks that arrive
	 * after destroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("talriria-notify", "onDestroy");
		callStateListener = null;
		callManager.setForeground(false);
		stopDurationUpdate();
		if (receiverRegistered) {
			receiverRegistered = false;
			unregisterReceiver(friendPassedReceiver);
		}
		unregisterReceiver(notifyReceiver);
	}

	/**
	 * Runs once the service is bound. The media engine and video binding must be ready before
	 * handleIntent builds any layout.
	 */
	@Override
	public void onYYCreate() {
		super.onYYCreate();
		LogUtil.d("talriria-notify", "onYYCreate");
		callManager.initCallSession();
		videoView.bindSurfaces();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sg.bigo.xhalo.action.NEW_FRIEND_PASSED");
		registerReceiver(friendPassedReceiver, intentFilter);
		receiverRegistered = true;

		handleIntent();

		try {
			final boolean hasCallback = YYServiceHelper.isCallbackPending();
			final int deadline = YYServiceHelper.getCallbackDeadline();

			// The deadline is compared against Unix time in seconds, not milliseconds.
			if (hasCallback && deadline > System.currentTimeMillis() / 1000) {
			    onVipTrialStart();
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The lookup is skipped without any report if the service is not bound.
	 */
	private void fetchVipStatus(int uid, boolean firstTry) {
		try {
			ArrayList<Integer> uidList = new ArrayList<Integer>();
			uidList.add(uid);
			UserInfoPuller.getInstance(getApplicationContext()).pullUsers(uidList, new UserFetchCallback(this,uid,firstTry));
		} catch (YYServiceUnboundException e) {
		}
	}

	private void fetchVipInfo(int uid) {
			LogUtil.d(TAG, "fetchVipinfo");
			int[] uids = new int[1];
			uids[0] = uid;

			try {
				VipOutlets.fetchVipInfo(uids, new VipInfoCallback(this,uid));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
	}

	/**
	 * The VIP map is handled on the worker handler, not the UI thread.
	 */
	void dispatchVipInfo(final Map<Integer, VIPUserInfo> vipInfos) {
        HandlerHolder.getWorkHandler().post(new VipDispatchRunnable(this,vipInfos));
	}
	
	final void postStateRefresh() {
		mUIHandler.post(new ActivityRefreshRunnable(this));
	}

	final void onVipTrialStart() {
	}

	/**
	 * Three cases. If a call is already active, the UI resumes from CallManager's state. If the
	 * intent has a call id, it must match an existing call, otherwise the notification is cleared
	 * and the activity finishes. Otherwise direction, type and params come from the intent extras.
	 */
	private void handleIntent() {
		LogUtil.i(TAG,"## P2pCallActivity handleIntent");
		LogUtil.d("talriria-notify", "handleIntent");
		if (callManager.hasActiveCall()) {
			LogUtil.d(TAG, "resume call");
			resumeCall();
		} else {
			int callId = getIntent().getIntExtra("extra_callid", 0);
			if (callId != 0) {
				if (!callManager.hasCall(callId)) {
					Log.e("mark", "P2pCallActivity#handleIntent, call not existed!");
					NotifyUtil.clearCallingNotification(this);
					callManager.cancelCallNotification();
					finish();
					return;
				}
				callDirection = 0;
				callType = callManager.getCallMode();
				prepareOutgoingCall();
			} else {
				// Without a call id, the intent must carry extra_call_params: callParams is
				// dereferenced right below. Missing direction or type stays -1, and
				// performCallLayout then shows no layout.
				callDirection = getIntent().getIntExtra("extra_direction", -1);
				callType = getIntent().getIntExtra("extra_calltype", -1);
				callParams = (P2pCallParams) getIntent().getParcelableExtra("extra_call_params");
			}

			callManager.setCallParams(callParams);

			// The chat is always the peer's: the caller when incoming, the callee when outgoing.
			if (callDirection == 0) {
				chatId = ChatIdUtil.chatIdOf(callParams.callerUid);
			} else {
				chatId = ChatIdUtil.chatIdOf(callParams.calleeUid);
			}
			LogUtil.w(TAG, "handleIntent mChatid:" + chatId);
	        // Shown only in debug builds that are not test builds; the text depends on call mode
	        // and direction.
	        if (DebugFlags.debugEnabled && !DebugFlags.testBuild) {
	            final String string = (callParams.callMode != CALL_TYPE_VOICE 
	                            && callDirection != 0)? "\u8fd9\u662f\u76f4\u62e8\u901a\u8bdd"
	                            : "\u8fd9\u662f\u8bed\u97f3\u901a\u8bdd";
	            Toast.makeText(getApplicationContext(), string,
	                            Toast.LENGTH_SHORT).show();
	        }

			int uid = ChatIdUtil.uidOf(chatId);
			// Set before performCallLayout because the layouts read it to decide between stranger
			// and normal controls.
			sessionActive = true;
			ContactInfoStruct contactInfo = ContactInfoLoader.loadContactInfo(this, uid);
			
	        // When the outgoing call fails to start, the activity is already finishing, so the
	        // contact and notification work below is skipped.
	        if (performCallLayout()) {
	             LogUtil.d(TAG, "handleIntent mCallDirection:" + callDirection + ", mCallType:" + callType);
	             // A valid uid without cached contact info triggers a server fetch. Otherwise the
	             // notification is filled from whatever is known, with "2" as the gender when
	             // there is no contact.
	             if (contactInfo == null && uid != 0 && uid != -1) {
	                     fetchVipStatus(uid,true);
	             } else {
	            	 LogUtil.d("talriria-notify", "handleIntent notify");
	                     if (contactInfo != null && !contactInfo.isVip()) {
	                             fetchVipInfo(contactInfo.uid);
	                     }
	                     String gender = contactInfo == null ? "2" : contactInfo.gender;
	                     callManager.gender = gender;
	                     callManager.showCallNotification();
	                     callManager.setNotifyCallback(this);
	             }
	        }
		}
	}

	/**
	 * Builds params from the local side: this user is the callee and the peer is the caller. The
	 * caller uid is only set when the peer uid is known (neither 0 nor -1).
	 */
	private void prepareOutgoingCall() {
		callParams = new P2pCallParams();

		callParams.callMode = CALL_TYPE_VOICE;
		callParams.callerPhone = callManager.getLocalNumber();
		try {
			callParams.calleeUid = YYServiceHelper.getMyUid();
			callParams.calleePhone = YYServiceHelper.getMyPhone();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		if (callManager.getPeerUid() != 0 && callManager.getPeerUid() != -1) {
			callParams.callerUid = callManager.getPeerUid();
		}

		ContactInfoStruct contactInfo = ContactInfoLoader.loadContactInfo(this,
				callManager.getPeerUid());
		// Cached contact info is enough. Otherwise the uid is looked up on the server by the
		// caller's phone; a phone that fails to parse just logs.
		if (contactInfo != null) {
			LogUtil.w(TAG, "fetch ChatId return for calleeinfo exist.");
			return;
		}
		// no callee info found, just fetch from server
		ContactFetchCallback cb = new ContactFetchCallback(this);
		try {
			UserServiceOutlets.queryUserUidViaPhone(
					new long[] { PhoneNumUtil.toNumber(callParams.callerPhone) }, cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignored until the media SDK is bound, so a press that comes too early has no effect. Voice
	 * accepts into the voice layout. Video starts local capture and picks the speaker from the
	 * connected audio devices.
	 */
	private void handleAcceptCall() {
		LogUtil.i(TAG,"## P2pCallActivity handlePressAccept1 mCallType --> " + callType);
		if (!callManager.isMediaBound()) {
			LogUtil.e(TAG,"## P2pCallActivity handlePressAccept1 return for mediasdk not bounded.");
			return;
		}
		if (callType == CALL_TYPE_VOICE) {
			performVoiceCallMain();
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			callManager.acceptCall(false);
			callManager.setCallInitiated(false);
		} else {
			performVideoMainLayout();
			callManager.acceptCall(true);
			callManager.setLocalVideoEnabled(true);
			callManager.setVideoFlag(true);
			this.resumeCapture();
			callManager.setCallInitiated(true);
			videoView.setStatusText(getString(R.string.talriria_chat_p2p_call_remote_video_openning));
			callManager.startVideoCapture();
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			
			if (audioManager.isWiredHeadsetOn()
					|| audioManager.isBluetoothA2dpOn()
					|| audioManager.isBluetoothScoOn()) {
				callManager.setSpeakerOn(false);
			} else {
				callManager.setSpeakerOn(true);
			}
			setSpeakerButtonState(videoSpeakerBtn);
			
		}
	}

	/**
	 * Only for video calls: it answers in the voice layout with the video flag cleared, and
	 * CallInitRunnable runs 500 ms later.
	 */
	private void handleAcceptVideoCall() {
		LogUtil.i(TAG,"## P2pCallActivity handlePressAccept2 mCallType --> " + callType);
		if (!callManager.isMediaBound()) {
			LogUtil.e(TAG,"## P2pCallActivity handlePressAccept2 return for mediasdk not bounded.");
			return;
		}
		if (callType != CALL_TYPE_VOICE) {
			callManager.setLocalVideoEnabled(true);
			callManager.setAcceptFlag(true);
			performVoiceCallMain();
			callManager.acceptCall(false);
			callManager.setVideoFlag(false);
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			handler.postDelayed(new CallInitRunnable(this), DEFAULT_DELAY_MS/2);
		}
	}

	/**
	 * Callbacks are detached before the call is released, so end callbacks triggered by the
	 * release do not reach this activity. If the activity was the task root, the main tabs are
	 * reopened so the user is not left outside the app.
	 */
	final void hangUp() {
		this.callManager.clearCallState();
		P2pCallManager.removeCallListener(this);
		this.callManager.hangup();
		cancelPendingRedial();
		if (!sessionActive && callParams != null) {
			if (callParams.callMode == CALL_TYPE_VOICE && callManager.isCallPending()) {
				callManager.sendMissedCallNotice(ChatIdUtil.uidOf(chatId));
			}
		}

		finish();
		if (isTaskRoot()) {
			FragmentTabs.backToMain(this, "rooms");
		}
	}

	/**
	 * Toggles the current mute state. The pressed flag selects the drawable style: true for the
	 * voice-style buttons, false for the video-style ones.
	 */
	private void handlePressMute(Button btn, boolean pressed) {
		LogUtil.i(TAG,"## P2pCallActivity handlePressMute enable --> " + !callManager.isMicMuted());
		if (!callManager.isMediaBound()) {
			LogUtil.e(TAG,"## P2pCallActivity handlePressMute return for mediasdk not bounded.");
			return;
		}

        callManager.setMicMuted(!(callManager.isMicMuted()));
        if (pressed) {
            setMuteButtonDrawable(btn);
        } else {
            setMuteButtonState(btn);
        }

		showMicState();
		LogUtil.d("talriria-notify", "handlePressMute");
		callManager.showCallNotification();
	}

	/**
	 * The flag is set first so the onPause that follows leaving for another screen skips the pause
	 * runnable. A video redial finishes before starting; a voice redial opens the direct chat with
	 * the callee's phone.
	 */
	private void redialBySystemCall() {
		systemCallDialing = true;
		
		int uid = ChatIdUtil.uidOf(chatId);
		String callerPhone = callParams.calleePhone;
        if (callType == CALL_TYPE_VIDEO) {
        	finish();
        	DirectChatNavigator.startVideoCall(this,uid);
        } else {
        	DirectChatNavigator.openDirectChat(this,uid, callerPhone, callerPhone, 0, null);
        }
	}

	/**
	 * Dials the other party: the caller's phone unless the call was outgoing. An empty number
	 * falls back to the contact's phone for the peer uid, and the local "+86" prefix is stripped
	 * before dialing.
	 */
	public final void dialbackViaSystemCall() {
		final String number = (callDirection != 1) ? callParams.callerPhone : callParams.calleePhone;
		String phoneNumber = number;
		if ((TextUtils.isEmpty(phoneNumber)) && (chatId != 0L)) {
		    int uid = ChatIdUtil.uidOf(chatId);
		     if((uid==0 || uid==-1)&& this.callManager.hasActiveCall()){
		        uid = this.callManager.getPeerUid(); 
		    }
		    ContactInfoStruct contactInfo = 
		             ContactInfoLoader.loadContactInfo(this, uid);
		    if(contactInfo != null && (uid != 0 && uid != -1)) { 
		        phoneNumber = contactInfo.phone;
		    }
		}
        		
		DirectChatNavigator.callPhoneNumber(getApplicationContext(), stripCountryCode(phoneNumber),false, new P2pCallNoopListener(this));
		finish();
	}
	

	private void startTimelineActivity() {
		Intent intent = new Intent(P2pCallActivity.this,
				TimelineActivity.class);
		intent.putExtra("extra_chat_id", chatId);
		startActivity(intent);

		finish();
	}
	
	
	/**
	 * Toggles the speaker. The pressed flag selects the drawable style, as in handlePressMute.
	 */
	private void handlePressSpeaker(Button btn, boolean pressed) {
		LogUtil.i(TAG,"## P2pCallActivity handlePressSpeaker enable --> " + !callManager.isSpeakerOn());
		if (!callManager.isMediaBound()) {
			LogUtil.e(TAG,"## P2pCallActivity handlePressSpeaker return for mediasdk not bounded.");
			return;
		}

		callManager.setSpeakerOn(!(callManager.isSpeakerOn()));
		if (pressed) { 
            setSpeakerButtonDrawable(btn);
        } else {
            setSpeakerButtonState(btn);
        }
		
		LogUtil.d("talriria-notify", "handlePressSpeaker");
		callManager.showCallNotification();
	}

	/**
	 * Toggles local video. A closed local camera means this press opens it. The result is written
	 * to setVideoFlag only after the views and suggestion text are updated. Closing while remote
	 * video is also off keeps the video layout, with a "local camera closed" hint.
	 */
	private void handlePressVideoCallOpenVideo(Button btn) {
		if (!callManager.isMediaBound()) {
			LogUtil.e(TAG,"## P2pCallActivity handlePressVideoCallOpenVideo return for mediasdk not bounded.");
			return;
		}

		boolean enableVideo = callManager.isCameraOff();
		if (enableVideo) {
			videoView.showViceSurface(true);
			videoView.setDummyVisible(true);
			callManager.setLocalVideoEnabled(true);
			this.resumeCapture();
			if (callManager.isRemoteVideoOn()) {
				videoSuggestText.setText(getString(R.string.talriria_chat_p2p_video_call_suggest_remote_closecamera));
				if (videoBottomBar.getVisibility() == View.VISIBLE) {
					videoSuggestText.setVisibility(View.VISIBLE);
				}
				videoView.showMainSurface(false);
			} else {
				videoSuggestText.setVisibility(View.GONE);
				videoView.showMainSurface(true);
			}
		} else {
			videoView.showViceSurface(false);
			this.pauseCapture();
			if (callManager.isRemoteVideoOn()) {
				videoView.showMainSurface(false);
				performVoiceCallMain();
			} else {
				callManager.setLocalVideoEnabled(true);
				videoSuggestText.setText(getString(R.string.talriria_chat_p2p_video_call_suggest_local_closecamera));
				if (videoBottomBar.getVisibility() == View.VISIBLE) {
					videoSuggestText.setVisibility(View.VISIBLE);
				}
			}
		}
		videoView.setStatusBackGroundColor(this.callManager.getBackgroundColor());
		setVideoButtonState(btn);
		callManager.setVideoFlag(enableVideo);

		showMicState();
	}

	/**
	 * The speaker is forced on when entering video, except with a wired headset, A2DP or SCO
	 * device. OpenVideoRunnable follows 500 ms later.
	 */
	final void handlePressVoiceOpenVideo() {
		if (!callManager.isMediaBound()) {
			LogUtil.e(TAG,"## P2pCallActivity handlePressVoiceCallOpenVideo return for mediasdk not bounded.");
			return;
		}
        if (callManager.isRemoteVideoOn()) {
            callManager.setLocalVideoEnabled(false);
        } else {
            callManager.setLocalVideoEnabled(true);
        }
		this.performVideoMainLayout();
		this.videoView.setStatusBackGroundColor(this.callManager.getBackgroundColor());
		callManager.setVideoFlag(true);
		mUIHandler.postDelayed(new OpenVideoRunnable(this), DEFAULT_DELAY_MS/2);

		if (callManager.isRemoteVideoOn()) {
			videoSuggestText.setText(getString(R.string.talriria_chat_p2p_video_call_suggest_remote_closecamera));
			if (videoBottomBar.getVisibility() == View.VISIBLE) {
				videoSuggestText.setVisibility(View.VISIBLE);
			}
			videoView.showViceSurface(false);
		} else {
			videoSuggestText.setVisibility(View.GONE);
		}
		setVideoButtonDrawable(voiceVideoBtn);

		if (audioManager.isWiredHeadsetOn()
				|| audioManager.isBluetoothA2dpOn()
				|| audioManager.isBluetoothScoOn()) {
		} else {
			callManager.setSpeakerOn(true);
		}

		setSpeakerButtonState(videoSpeakerBtn);
		this.showMicState();
	}

	/**
	 * The camera switch button is hidden with capture; resumeCapture shows it again only when the
	 * video bar is visible.
	 */
	final void pauseCapture() {
	    LogUtil.i(TAG, "[P2pCallActivity] pauseCapture");
	    callManager.pauseCapture();
	    callManager.setVideoPaused(true);
	
	    if (videoCameraSwitchBtn != null) {
	        if (videoCameraSwitchBtn.getVisibility() == View.VISIBLE) {
	            videoCameraSwitchBtn.setVisibility(View.GONE);
	        }
	    }
	}

	/**
	 * Returns false only when an outgoing call could not be started. The ringing state is set only
	 * for incoming calls.
	 */
	private boolean performCallLayout() {
		LogUtil.i(TAG,"## P2pCallActivity performCallLayout mCallDirection(" + callDirection + ") mCallType(" + callType + ") mChatId(" + chatId + ")");
		String stateText = null;
		switch (callDirection) {
		case 0: // incoming
			stateText = getString(R.string.talriria_chat_p2p_voice_call_in_states);
			if (callType == CALL_TYPE_VOICE) {
				performVoiceCallIn();
			} else {
				stateText = getString(R.string.talriria_chat_p2p_video_call_in_states);
				performVideoCallIn();
			}
			callManager.setChatId(chatId);
			callManager.setRinging(true);
			callManager.setCallStatusText(stateText);
			callManager.setSessionActive(sessionActive);
			break;
		case 1: // outgoing
			boolean calling = performCallOut(callType, true);
			if (!calling) {
				return calling;
			}
			stateText = getString(R.string.talriria_chat_p2p_voice_call_out_waiting_states);
			if (callType != CALL_TYPE_VOICE) {
                stateText = getString(R.string.talriria_chat_p2p_video_call_out_waiting_states);
            }
			callManager.setChatId(chatId);
			callManager.setRinging(false);
			callManager.setCallStatusText(stateText);
			callManager.setSessionActive(sessionActive);
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * clearViewClick and this helper are not used within this file.
	 */
	void bindClickListener(View v) {
		v.setOnClickListener(new ChooseCallModeClickListener(this,v));
	}
	
	private void clearViewClick(final View v) {
	}

	/**
	 * Defaults to the private-line failure text; only REASON_NOT_ENOUGH_MONEY switches to the
	 * balance message.
	 */
	private void showChangeLineFailed(int reason, final String options) {
		String message = getString(R.string.talriria_change_to_private_line_failed_suggest_systemcall);
		if (reason == REASON_NOT_ENOUGH_MONEY) {
			message = getString(R.string.talriria_chat_p2p_dialback_suggest_not_enough_money);
		}
		showCallDialog(this, 0, message,
				R.string.talriria_dialback_go_phone_call,
				new TeleCallClickListener(this,options), false);
	}
	
	/**
	 * Views are looked up every time the dialing screen is entered, so the fields always point
	 * into outCallLayout. The layout starts with its four main buttons invisible, and they are
	 * shown once the call type is known.
	 */
	boolean performCallOut(int mediatype, boolean enableRedial) {
		LogUtil.d("talriria-notify", "performCallOut");
		voiceCallLayout.setVisibility(View.GONE);
		videoCallLayout.setVisibility(View.GONE);
		inCallLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);

		// Dialing
		outCallLayout.setVisibility(View.VISIBLE);
		
		RelativeLayout topMinuter = (RelativeLayout) outCallLayout.findViewById(R.id.rl_top_voice);
		RelativeLayout topVideo = (RelativeLayout) outCallLayout.findViewById(R.id.rl_top_video);
		RelativeLayout bottomMinuter = (RelativeLayout) outCallLayout.findViewById(R.id.rl_bottom_voice);
		LinearLayout bottomVideo = (LinearLayout) outCallLayout.findViewById(R.id.rl_bottom_video);
	
		outCallAvatar = (CallInCircleNotificationYYAvatar) outCallLayout.findViewById(R.id.iv_call_out_avatar);
		outCallNameText = (TextView) outCallLayout.findViewById(R.id.txt_call_out_name);
		outCallStatesText = (TextView) outCallLayout.findViewById(R.id.txt_call_out_states);
		
		outSpeakerBtn = (Button) outCallLayout.findViewById(R.id.btn_call_out_speaker);
		outSpeakerBtn.setOnClickListener(this);
		outGiftBtn = (Button) outCallLayout.findViewById(R.id.btn_call_out_gift);
		outGiftBtn.setOnClickListener(this);
		outVideoOpenBtn = (Button) outCallLayout.findViewById(R.id.btn_call_out_open_video);
		outVideoOpenBtn.setEnabled(false);
		outVideoOpenBtn.setOnClickListener(this);

		outMuteBtn = (Button) outCallLayout.findViewById(R.id.btn_call_out_mute);
		outMuteBtn.setOnClickListener(this);

		outHangUpLayout = (RelativeLayout) outCallLayout.findViewById(R.id.layout_call_hang_on);
		outHangUpLayout.setOnClickListener(this);
		
		this.avatarLayoutOut = ( RelativeLayout ) outCallLayout.findViewById(R.id.layout_avatar_l);
		CorrugatedView slideCallView = (CorrugatedView) outCallLayout.findViewById(R.id.slidecallview);
		slideCallView.start();
		
		this.outCallGenderAge = (GenderAndAgeTextView) outCallLayout.findViewById(R.id.tv_gender_age);
		
		outSpeakerBtn.setVisibility(View.INVISIBLE);
		outMuteBtn.setVisibility(View.INVISIBLE);
		outVideoOpenBtn.setVisibility(View.INVISIBLE);
		outGiftBtn.setVisibility(View.INVISIBLE);

		outCallVideoNameText = (TextView) outCallLayout.findViewById(R.id.txt_call_out_video_name);
		outCallVideoStatesText = (TextView) outCallLayout.findViewById(R.id.txt_call_out_video_states);
		
		outVideoSpeakerBtn = (Button) outCallLayout.findViewById(R.id.btn_call_out_video_speaker);
		outVideoSpeakerBtn.setOnClickListener(this);
		outCallLayout.findViewById(R.id.ll_call_out_video_speaker).setOnClickListener(this);
		
		outVideoMuteBtn = (Button) outCallLayout.findViewById(R.id.btn_call_out_video_mute);
		outVideoMuteBtn.setOnClickListener(this);
		outCallLayout.findViewById(R.id.ll_call_out_video_mute).setOnClickListener(this);
		
		cameraSwitchBtn = (Button) outCallLayout.findViewById(R.id.btn_call_camera_video_switch);
		cameraSwitchBtn.setOnClickListener(this);
		
		disabledVideoBtn = (Button) outCallLayout.findViewById(R.id.btn_call_video_dis_enable);
		disabledVideoBtn.setEnabled(false);
		disabledVideoBtn.setVisibility(View.GONE);
		videoHangUpBtnLayout = (LinearLayout)outCallLayout.findViewById(R.id.ll_call_video_hang_on);
		videoHangUpBtnLayout.setOnClickListener(this);

		// Type, direction and listener are set before startCall so callbacks fired while the call
		// starts already find this activity ready.
		this.callType = mediatype;
		this.callDirection = 1;
		P2pCallManager.addCallListener(this);

		if (enableRedial) {
			// callMode 2 disables the video button. The same flag picks the direct-call or IP-call
			// wait time for the timeout below.
			boolean canOpenVideo = callParams.callMode != 2;
			outVideoOpenBtn.setEnabled(canOpenVideo);
			int startRet = this.callManager.startCall(this.callType != 1, false);
			// A start result of 0 means the call did not start: a no-network toast is shown, a
			// reconnect is tried if the service and network allow, and the activity finishes.
			if (startRet == 0) {
				boolean connected = LinkdOutlet.isLinkdConnected();
				if(!connected) {	
					Toast.makeText(getApplicationContext(), R.string.talriria_chat_no_network, Toast.LENGTH_SHORT).show();
					if (YYGlobals.isBound() && NetworkUtil.isNetworkReady(this)) {
	                    ConnectionOutlet.connect((LoginResultListener) null);
	                }
				}
				finish();
				return false;
			}
			
			long waittime = canOpenVideo ? (long) AppPreferences.getDefDirectCallWaitTs(this): AppPreferences
	                    .getDefIpCallWaitTs(this);
			
			// Cancelled by cancelPendingRedial on connect, end, hang-up or kick-off; otherwise
			// CallOutTimeoutRunnable fires after the wait time.
			handler.postDelayed(redialRunnable, waittime); 
		}
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		if (this.callType == CALL_TYPE_VOICE) {
		    this.startAvatarFlash(avatarLayoutOut);
			showAvatarAndName(outCallAvatar, outCallNameText, outCallGenderAge);
			if (this.callManager.isWaitingForMedia()) {
	            outCallStatesText.setText(R.string.talriria_chat_p2p_voice_call_out_waiting_states);
	        } else {
	        		outCallStatesText.setText(R.string.talriria_chat_p2p_voice_call_out_states);
	        }
	        
			if (avatarLayoutOut != null) {
				avatarLayoutOut.setVisibility(View.VISIBLE);
			}
			topMinuter.setVisibility(View.VISIBLE);
			bottomMinuter.setVisibility(View.VISIBLE);
			topVideo.setVisibility(View.GONE);
			bottomVideo.setVisibility(View.GONE);
			outSpeakerBtn.setVisibility(View.VISIBLE);
			outMuteBtn.setVisibility(View.VISIBLE);
			outVideoOpenBtn.setVisibility(View.VISIBLE);
			outGiftBtn.setVisibility(View.VISIBLE);
	        
		} else {
		    outCallLayout.setBackgroundColor(getResources().getColor(R.color.talriria_transparent));
		    showAvatarAndName(outCallAvatar, outCallVideoNameText, outCallGenderAge);
		        if (this.callManager.isWaitingForMedia()) {
		        	outCallVideoStatesText.setText(R.string.talriria_chat_p2p_video_call_out_waiting_states);
		        	} else {
	            outCallVideoStatesText.setText(R.string.talriria_chat_p2p_video_call_out_states);
		        }
		
			if (avatarLayoutOut != null) {
				avatarLayoutOut.setVisibility(View.GONE);
			}
			topMinuter.setVisibility(View.GONE);
			bottomMinuter.setVisibility(View.VISIBLE);
			topVideo.setVisibility(View.VISIBLE);
			bottomVideo.setVisibility(View.GONE);
			outSpeakerBtn.setVisibility(View.VISIBLE);
			outMuteBtn.setVisibility(View.VISIBLE);
			outVideoOpenBtn.setVisibility(View.VISIBLE);
			outGiftBtn.setVisibility(View.VISIBLE);
			outVideoOpenBtn.setEnabled(false);
		}

		setMuteButtonDrawable(this.outMuteBtn);
		setSpeakerButtonDrawable(this.outSpeakerBtn);
		// Local video is always off while dialing; video calls enable it once answered.
		callManager.setLocalVideoEnabled(false);
		videoView.setRenderers();

		if (this.callType == CALL_TYPE_VOICE) {
			LogUtil.i(TAG,"## P2pCallActivity performCallOutWithMediaBounded mCallType == 1");
			this.cameraSwitchBtn.setVisibility(View.GONE);
			videoView.showViceSurface(false);
			videoView.showMainSurface(false);
			pauseCapture();
			this.setSpeakerButtonDrawable(this.outSpeakerBtn);
		} else {
			LogUtil.i(TAG,"## P2pCallActivity performCallOutWithMediaBounded mCallType == 2");
			
			if (this.callManager.isCameraSwitchable()) {
                this.cameraSwitchBtn.setVisibility(View.VISIBLE);
            } else {
                this.cameraSwitchBtn.setVisibility(View.GONE);
            }

            videoView.showViceSurface(false);
            if (this.isVideoReady()) {
                videoView.showMainSurface(true);
                videoView.setDummyVisible(true);
            }
            resumeCapture();

			// For video, the speaker goes on unless a headset or Bluetooth route is active or
			// CallManager suppresses it.
			if (audioManager.isWiredHeadsetOn()
					|| audioManager.isBluetoothA2dpOn()
					|| audioManager.isBluetoothScoOn() || P2pCallManager.getInstance(getApplicationContext()).isSpeakerSuppressed()) {
			} else {
                LogUtil.d("talriria-notify", "enableSpeaker");
				callManager.setSpeakerOn(true);
			}

			this.setSpeakerButtonDrawable(this.outSpeakerBtn);
		}

		return true;
	}

	private void setStrangerAddFriendButton() {
		LogUtil.d(TAG, "setStrangerAddFriendButton-"+sessionActive+"--"+outVideoOpenBtn);
		if (outVideoOpenBtn != null && outVideoOpenBtn.getVisibility() == View.VISIBLE) {
			Drawable top = getResources().getDrawable(R.drawable.talriria_btn_add_friend);
			outVideoOpenBtn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			outVideoOpenBtn.setTextColor(getResources().getColor(R.color.talriria_p2pcall_blue_txt));
			outVideoOpenBtn.setText(getResources().getString(R.string.talriria_menu_plus_friend));
			outVideoOpenBtn.setEnabled(true);
		} 
	}

	final void setStrangerVideoButtonDisabled() {
		if (this.outVideoOpenBtn != null && this.outVideoOpenBtn.getVisibility() == View.VISIBLE) {
			Drawable top = this.getResources().getDrawable(R.drawable.talriria_callfloat_btn_video_on_disable);
			this.outVideoOpenBtn.setCompoundDrawablesWithIntrinsicBounds(null, top,null, null);
			this.outVideoOpenBtn.setTextColor(this.getResources().getColor(R.color.talriria_p2pcall_blue_txt));
			this.outVideoOpenBtn.setText(this.getResources().getString(R.string.talriria_chat_p2p_call_video));
			this.outVideoOpenBtn.setEnabled(false);
		}
	}

    final void setVideoButtonNormal() {
        if (this.voiceVideoBtn != null && this.voiceVideoBtn.getVisibility() == View.VISIBLE) {
            Drawable top = this.getResources().getDrawable(R.drawable.talriria_callfloat_btn_video_on_normal);
            this.voiceVideoBtn.setCompoundDrawablesWithIntrinsicBounds(null, top,null, null);
            this.voiceVideoBtn.setTextColor(this.getResources().getColor(R.color.talriria_p2pcall_blue_txt));
            this.voiceVideoBtn.setText(this.getResources().getString(R.string.talriria_chat_p2p_call_video));
            this.voiceVideoBtn.setEnabled(true);
        }
    }
	
	/**
	 * The end codes for which the redial screen also shows the server-refused dialog.
	 */
	private boolean isVideoRejectCode(int endCode) {
		return endCode == 25856 ||
				endCode == 26112 ||
				endCode == 26368 ||
			    endCode == 26624 ;
	}
	
	/**
	 * The gender/age view is copied from the screen that was showing for this direction, before
	 * showAvatarAndName fills the name and avatar. An empty callee phone selects the alternate
	 * bottom bar, with its own redial and end buttons.
	 */
	private void performRedialLayout(int endCode) {
		voiceCallLayout.setVisibility(View.GONE);
		videoCallLayout.setVisibility(View.GONE);
		inCallLayout.setVisibility(View.GONE);
		outCallLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.VISIBLE);
		redialNameText = (TextView) redialLayout.findViewById(R.id.txt_call_redial_name);
		redialStatesText = (TextView) redialLayout.findViewById(R.id.txt_call_redial_states);
		redialAvatar = (CallInCircleYYAvatar) redialLayout.findViewById(R.id.iv_call_redial_avatar);
		redialBottomLayout= (RelativeLayout) redialLayout.findViewById(R.id.rl_p2p_call_redial_bottom);
		redialBottomLinear= (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial_bottom);
		
		this.redialGenderAge = (GenderAndAgeTextView) redialLayout.findViewById(R.id.tv_gender_age);
		
		videoView.showViceSurface(false);
		videoView.showMainSurface(false);
		if (callDirection == 0
				&& (inCallAvatar != null && inCallNameText != null) ) {
			redialGenderAge.copyFrom(this.inCallGenderAge);
		} else if (callDirection == 1
				&& (outCallAvatar != null && outCallNameText != null) ) {
			redialGenderAge.copyFrom(this.outCallGenderAge);
		}
		this.showAvatarAndName(redialAvatar, redialNameText, this.redialGenderAge);
		redialStatesText.setText(R.string.talriria_chat_p2p_call_end_noconnected);
		final boolean disabled = (TextUtils.isEmpty(callParams.calleePhone));
		if (disabled) {
			redialBottomLayout.setVisibility(View.GONE);
			redialBottomLinear.setVisibility(View.VISIBLE);
			redialCallLayout2 = (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial2);
			redialCallLayout2.setOnClickListener(this);
			redialEndLayout2 = (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial_end2);
			redialEndLayout2.setOnClickListener(this);
		}else {
			redialBottomLayout.setVisibility(View.VISIBLE);
			redialBottomLinear.setVisibility(View.GONE);
			redialCallLayout = (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial);
			redialCallLayout.setOnClickListener(this);
			redialEndLayout = (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial_end);
			redialEndLayout.setOnClickListener(this);	
		}
		if (this.isVideoRejectCode(endCode)) {
			showServerRefusedDialog(endCode);
		}
	}
	
	
	/**
	 * Picks the layout after returning to an ongoing call. Both flags on, or local on while remote
	 * on, gives the voice layout. Local on alone gives video with capture paused. Local off gives
	 * video with capture resumed.
	 */
	final void resumeCallingLayout() {
		LogUtil.i(TAG, "[P2pCallActivity] resumeCallingLayout remote(" + callManager.isRemoteVideoOn()
						+ ") local(" + callManager.isLocalVideoOn() + ")");
		if (callManager.isRemoteVideoOn() && callManager.isLocalVideoOn()) {
			callType = CALL_TYPE_VOICE;
			performVoiceCallMain();
			if (videoSuggestText != null) {
				videoSuggestText.setText(getString(R.string.talriria_chat_p2p_video_call_suggest_local_closecamera));
			}
		} else {
			callType = CALL_TYPE_VIDEO;
			if (callManager.isLocalVideoOn()) {
				if (callManager.isRemoteVideoOn()) {
					performVoiceCallMain();
					if (videoSuggestText != null) {
						videoSuggestText.setText(getString(R.string.talriria_chat_p2p_video_call_suggest_local_closecamera));
					}
				} else {
					performVideoMainLayout();
					videoView.showViceSurface(false);
					callManager.setLocalVideoEnabled(true);
					videoView.setStatusBackGroundColor(callManager.getBackgroundColor());
					videoSuggestText.setText(getString(R.string.talriria_chat_p2p_video_call_suggest_local_closecamera));
				}
				pauseCapture();
			} else {
				performVideoMainLayout();
				if (callManager.isRemoteVideoOn()) {
					videoSuggestText.setText(getString(R.string.talriria_chat_p2p_video_call_suggest_remote_closecamera));
					videoView.showViceSurface(false);
					callManager.setLocalVideoEnabled(false);
				} else {
					callManager.setLocalVideoEnabled(true);
					videoSuggestText.setVisibility(View.GONE);
				}
				videoView.setStatusBackGroundColor(callManager.getBackgroundColor());
				resumeCapture();
			}
		}
		this.showMicState();
	}
	
	/**
	 * All state comes from CallManager rather than the intent. The layout is rebuilt 300 ms later
	 * by CallStateRefreshRunnable.
	 */
	private void resumeCall() {
		if (!callManager.hasActiveCall()) {
			NotifyUtil.clearCallingNotification(this);
			callManager.cancelCallNotification();
			finish();
		} else {
			callParams = callManager.getCallParams();
			sessionActive = true;
			callDirection = callManager.getCallDirection();
			callType = callDirection == 0 ? callManager.getCallMode() : callManager.getCallType();
			if (callDirection == 0) {
				chatId = ChatIdUtil.chatIdOf(callParams.callerUid);
			} else {
				chatId = ChatIdUtil.chatIdOf(callParams.calleeUid);
			}
			mUIHandler.postDelayed(new CallStateRefreshRunnable(this), 300);
		}
	}

	/**
	 * Ringing layout for a video call: the ring stream follows the volume keys until accept, and
	 * the video view renders but stays hidden with the preview off.
	 */
	final void performVideoCallIn() {
		LogUtil.d("talriria-notify", "performVoiceCallIn");
		outCallLayout.setVisibility(View.GONE);
		voiceCallLayout.setVisibility(View.GONE);
		videoCallLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);

		inCallLayout.setVisibility(View.VISIBLE);
		RelativeLayout topMinuter = (RelativeLayout) inCallLayout.findViewById(R.id.rl_bottom_video);
		RelativeLayout bottomMinuter = (RelativeLayout) inCallLayout.findViewById(R.id.rl_bottom_voice);
		topMinuter.setVisibility(View.VISIBLE);
		bottomMinuter.setVisibility(View.GONE);
        
		videoSlider = (RingslideView) inCallLayout.findViewById(R.id.scv_contnet_video);
		// Non-session calls always use slide mode 2.
		if (!sessionActive) {
		    videoSlider.disableDirection(2);
		}
		videoSlider.setRightResourseId(R.drawable.talriria_callingfloat_accept_video);
		videoSlider.setmISlideResult(this);
	    videoSlider.setVisibility(View.INVISIBLE);
		
	    inCallAvatar = (CallInCircleNotificationYYAvatar) inCallLayout.findViewById(R.id.iv_call_in_avatar);
		inCallNameText = (TextView) inCallLayout.findViewById(R.id.txt_call_in_name);
		inCallStatesText = (TextView) inCallLayout.findViewById(R.id.txt_call_in_states);
		
		inCallGenderAge = (GenderAndAgeTextView) inCallLayout.findViewById(R.id.tv_gender_age);
		
		showAvatarAndName(inCallAvatar, inCallNameText,inCallGenderAge);

		inCallStatesText.setText(R.string.talriria_chat_p2p_video_call_in_states);
		avatarLayoutIn = (RelativeLayout) inCallLayout.findViewById(R.id.layout_avatar_l);
		startAvatarFlash(avatarLayoutIn);

        P2pCallManager.addCallListener(this);
        setVolumeControlStream(AudioManager.STREAM_RING);

		acceptLayout = (LinearLayout) this.findViewById(R.id.lv_accept);
		rejectLayout = (LinearLayout) this.findViewById(R.id.lv_reject);
		shieldBtn = (Button) this.findViewById(R.id.shield_call);
		acceptLayout.setOnClickListener(this);
		rejectLayout.setOnClickListener(this);
		shieldBtn.setOnClickListener(this);
		
		if (isVideoReady()) {
			videoView.showViceSurface(false);
			videoView.showMainSurface(false);
			videoView.setDummyVisible(false);
			videoView.setRenderers();
			callManager.setLocalVideoEnabled(false);
		}
	}

	/**
	 * The video layout keeps its control bar up (no auto hide). If the pause hint is needed, the
	 * duration text starts after 3000 ms; stopDurationUpdate first makes sure only one updater is
	 * queued.
	 */
	private void performVideoMainLayout() {
		outCallLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);
		voiceCallLayout.setVisibility(View.GONE);
		inCallLayout.setVisibility(View.GONE);
		videoCallLayout.setVisibility(View.VISIBLE);

		videoMainStatesText = (TextView) videoCallLayout.findViewById(R.id.txt_video_main_states);
		videoSuggestText = (TextView) videoCallLayout.findViewById(R.id.txt_video_suggest);

		videoCameraSwitchBtn = (Button) videoCallLayout.findViewById(R.id.btn_video_main_camera_switch);
		videoCameraSwitchBtn.setOnClickListener(this);
		if (!callManager.isCameraSwitchable()) {
			videoCameraSwitchBtn.setVisibility(View.GONE);
		}

		videoMuteBtn = (Button) videoCallLayout.findViewById(R.id.btn_video_main_mute);
		videoMuteBtn.setOnClickListener(this);
		
		videoCallLayout.findViewById(R.id.ll_call_main_video_mute).setOnClickListener(this);
		videoHangUpLayout =  (RelativeLayout) videoCallLayout.findViewById(R.id.layout_video_main_hang_on);
		videoHangUpLayout.setOnClickListener(this);
		videoGiftBtn = (Button) videoCallLayout.findViewById(R.id.btn_video_main_gift);
		videoGiftBtn.setOnClickListener(this);
		videoOpenBtn = (Button) videoCallLayout.findViewById(R.id.btn_video_main_open_video);
		videoOpenBtn.setOnClickListener(this);
		videoSpeakerBtn = (Button) videoCallLayout.findViewById(R.id.btn_video_main_speaker);
		videoSpeakerBtn.setOnClickListener(this);
		videoCallLayout.findViewById(R.id.ll_call_main_video_speaker).setOnClickListener(this);
		
		videoBottomBar = (LinearLayout) videoCallLayout.findViewById(R.id.rl_bottom);
		videoControlBtns = (LinearLayout) videoCallLayout.findViewById(R.id.ll_video_control_btns);
		
		videoView.showViceSurface(true);
		videoView.showMainSurface(true);
		videoView.setDummyVisible(true);
		videoView.setRenderers();
		setMuteButtonState(videoMuteBtn);
		setSpeakerButtonState(videoSpeakerBtn);
		setVideoButtonState(videoOpenBtn);
		showVideoBottomBar(true);
		
		if(callManager.isPauseHintNeeded()) {
			stopDurationUpdate();
			paramsText.setVisibility(View.VISIBLE);
			mUIHandler.postDelayed(durationUpdater, 3000);
			durationShowing = true;
		} else {
			paramsText.setVisibility(View.GONE);
		}
		controlBarHelper.setAutoHide(false);
		controlBarHelper.bindView(videoCallLayout);
	}

	/**
	 * Voice slider mode 4 is replaced by 2 for non-session calls. Capture is paused and local
	 * video disabled while ringing.
	 */
	final void performVoiceCallIn() {
		LogUtil.d("talriria-notify", "performVoiceCallIn");
		outCallLayout.setVisibility(View.GONE);
		voiceCallLayout.setVisibility(View.GONE);
		videoCallLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);

		inCallLayout.setVisibility(View.VISIBLE);
		RelativeLayout topMinuter = (RelativeLayout) inCallLayout.findViewById(R.id.rl_bottom_video);
		RelativeLayout bottomMinuter = (RelativeLayout) inCallLayout.findViewById(R.id.rl_bottom_voice);
		topMinuter.setVisibility(View.GONE);
		bottomMinuter.setVisibility(View.VISIBLE);
		
        voiceSlider = (RingslideView) inCallLayout.findViewById(R.id.scv_contnet_voice);
        voiceSlider.disableDirection(4);
        if (!sessionActive) {
            voiceSlider.disableDirection(2);
        }
        voiceSlider.setmISlideResult(this);
        voiceSlider.setVisibility(View.INVISIBLE);
        
        acceptLayout = (LinearLayout) this.findViewById(R.id.lv_accept);
        rejectLayout = (LinearLayout) this.findViewById(R.id.lv_reject);
        shieldBtn = (Button) this.findViewById(R.id.shield_call);
        acceptLayout.setOnClickListener(this);
        rejectLayout.setOnClickListener(this);
        shieldBtn.setOnClickListener(this);
		
        inCallGenderAge = (GenderAndAgeTextView) inCallLayout.findViewById(R.id.tv_gender_age);
        
		inCallAvatar = (CallInCircleNotificationYYAvatar) inCallLayout.findViewById(R.id.iv_call_in_avatar);
		inCallNameText = (TextView) inCallLayout.findViewById(R.id.txt_call_in_name);
		inCallStatesText = (TextView) inCallLayout.findViewById(R.id.txt_call_in_states);
		showAvatarAndName(inCallAvatar, inCallNameText,inCallGenderAge);

		inCallStatesText.setText(R.string.talriria_chat_p2p_voice_call_in_states);
		avatarLayoutIn = (RelativeLayout) inCallLayout.findViewById(R.id.layout_avatar_l);
		startAvatarFlash(avatarLayoutIn);

        P2pCallManager.addCallListener(this);
        setVolumeControlStream(AudioManager.STREAM_RING);

		videoView.showViceSurface(false);
		videoView.showMainSurface(false);
		videoView.setDummyVisible(false);
		callManager.setVideoPaused(true);
		callManager.setLocalVideoEnabled(false);
		videoView.setRenderers();
	}

	/**
	 * Entering voice always turns the speaker off and pauses capture. For non-session calls the
	 * video button becomes add-friend, unless the call mode is video, in which case it is greyed
	 * out.
	 */
	private void performVoiceCallMain() {
		outCallLayout.setVisibility(View.GONE);
		videoCallLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);
		inCallLayout.setVisibility(View.GONE);
		voiceCallLayout.setVisibility(View.VISIBLE);

		voiceMainNameText = (TextView) voiceCallLayout.findViewById(R.id.txt_voice_main_name);
		voiceMainStatesText = (TextView) voiceCallLayout.findViewById(R.id.txt_voice_main_states);

		voiceSlipperBtn = (ImageButton) voiceCallLayout.findViewById(R.id.btn_voice_main_slipper);
		voiceSlipperBtn.setOnClickListener(this);

		voiceMuteBtn = (Button) voiceCallLayout.findViewById(R.id.btn_voice_main_mute);
		voiceMuteBtn.setOnClickListener(this);

		voiceGiftBtn = (Button) voiceCallLayout.findViewById(R.id.btn_voice_main_gift);
		voiceGiftBtn.setOnClickListener(this);
		voiceVideoBtn = (Button) voiceCallLayout.findViewById(R.id.btn_voice_main_video);
		voiceVideoBtn.setOnClickListener(this);
		voiceSpeakerBtn = (Button) voiceCallLayout.findViewById(R.id.btn_voice_main_speaker);
		voiceSpeakerBtn.setOnClickListener(this);
		voiceHangUpLayout = (RelativeLayout) voiceCallLayout.findViewById(R.id.layout_voice_main_hang_on);
		voiceHangUpLayout.setOnClickListener(this);

		voiceMainAvatar = (CallInCircleYYAvatar) voiceCallLayout
				.findViewById(R.id.iv_voice_main_avatar);
		
		this.pauseStatusText = (TextView) voiceCallLayout.findViewById(R.id.txt_voice_pause_status);
		
		this.voiceMainGenderAge = (GenderAndAgeTextView) voiceCallLayout.findViewById(R.id.tv_gender_age);
		
		if (callManager.isRemotePaused() || callManager.isLocalPaused()) {
            disableVoiceVideoButton();
        }
		if(callParams != null && callParams.callMode == CALL_TYPE_VIDEO) {
			disableVoiceVideoButton();
		}
		if (!sessionActive) {
			voiceSlipperBtn.setVisibility(View.GONE);
			if (callParams != null && callParams.callMode == CALL_TYPE_VIDEO) {
				disableVoiceVideoButton();
			} else {
				setVoiceAddFriendButton();
			}
		}
		if (callDirection == 0
				&& (inCallAvatar != null && inCallNameText != null)) {
			voiceMainGenderAge.copyFrom(this.inCallGenderAge);
		} else if (callDirection == 1
				&& (outCallAvatar != null && outCallNameText != null)) {
			voiceMainGenderAge.copyFrom(this.outCallGenderAge); 
		}
		
		voiceMicStateIcon = (ImageView) voiceCallLayout.findViewById(R.id.iv_voicemain_mic_state);
		showAvatarAndName(voiceMainAvatar, voiceMainNameText, this.voiceMainGenderAge);

		videoView.showViceSurface(false);
		videoView.showMainSurface(false);
		videoView.setRenderers();
		pauseCapture();
		callManager.setSpeakerOn(false);
		setMuteButtonDrawable(voiceMuteBtn);
		setSpeakerButtonDrawable(voiceSpeakerBtn);
		// The video icon is drawn only for session voice calls; other cases keep the disabled or
		// add-friend look set above.
		if (sessionActive && callParams != null && callParams.callMode == CALL_TYPE_VOICE) {
            this.setVideoButtonDrawable(voiceVideoBtn);
		}
		// stopDurationUpdate runs first so re-entering the layout does not queue a second
		// durationUpdater.
		if(callManager.isPauseHintNeeded()) {
			stopDurationUpdate();
			paramsText.setVisibility(View.VISIBLE);
			mUIHandler.postDelayed(durationUpdater, 3000);
			durationShowing = true;
		} else {
			paramsText.setVisibility(View.GONE);
		}

		videoView.hideStatusText();
		controlBarHelper.setAutoHide(true);
		controlBarHelper.bindView(voiceCallLayout);
		
		this.voiceCallLayout.findViewById(R.id.btn_back).
		     setOnClickListener(new HangUpClickListener(this));
		
		refreshPauseNotice();
	}
	
	/**
	 * The video-style buttons (outVideoMuteBtn, videoMuteBtn) carry the icon as a top compound
	 * drawable; the others use it as the background. Other buttons are compared by identity, so
	 * the field must already point at the current view.
	 */
	private void setMuteButtonState(Button muteBtn) {
		if (muteBtn != null) {
			if (callManager.isMicMuted()) {
				if (muteBtn == this.outVideoMuteBtn
						|| muteBtn == this.videoMuteBtn) {
					muteBtn.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.talriria_callfloat_btn_mute_pressed,
							0, 0);
				} else {
					muteBtn.setBackgroundResource(R.drawable.talriria_callfloat_btn_mute_pressed);
				}
			} else {
                if (muteBtn == this.outVideoMuteBtn || muteBtn == this.videoMuteBtn) {
                    muteBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.talriria_callfloat_btn_mute_normal, 0, 0);
                } else {
                    muteBtn.setBackgroundResource(R.drawable.talriria_callfloat_btn_mute_normal);
                }
			}
		}
	}

    /**
     * Same split as setMuteButtonState: compound drawable for the two video speaker buttons,
     * background for the rest.
     */
    private void setSpeakerButtonState(Button btn) {
		if (btn != null) {
			if (!callManager.isSpeakerOn()) {
				if (btn == this.outVideoSpeakerBtn
						|| btn == this.videoSpeakerBtn) {
					btn.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.talriria_callfloat_btn_speaker_internal,
							0, 0);
				} else {
					btn.setBackgroundResource(R.drawable.talriria_callfloat_btn_speaker_internal);
				}
			} else {
				if (btn == this.outVideoSpeakerBtn
						|| btn == this.videoSpeakerBtn) {
					btn.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.talriria_callfloat_btn_speaker_external,
							0, 0);
				} else {
					btn.setBackgroundResource(R.drawable.talriria_callfloat_btn_speaker_external);
				}
			}
		}
	}

	void setVideoButtonState(Button btn) {
		if (btn != null) {
			if (!callManager.isLocalVideoOn()) {
				btn.setCompoundDrawablesWithIntrinsicBounds(
						0,
						R.drawable.talriria_callfloat_btn_video_on_pressed,
						0, 0);
			} else {
				btn.setCompoundDrawablesWithIntrinsicBounds(
						0,
						R.drawable.talriria_callfloat_btn_video_on_normal,
						0, 0);
			}
		}
	}
    
    /**
     * Unlike setMuteButtonState, this also sets the text colour and uses the "_2" icons for the
     * video-style buttons.
     */
    private void setMuteButtonDrawable(Button btn) {
        if (btn != null) {
            if (callManager.isMicMuted()) {
                btn.setCompoundDrawablesWithIntrinsicBounds(null, (btn == outVideoMuteBtn || btn == videoMuteBtn) ? getResources().getDrawable(R.drawable.talriria_callfloat_btn_mute_pressed_2) : getResources().getDrawable(R.drawable.talriria_callfloat_btn_mute_pressed), null, null);
                btn.setTextColor(this.getResources().getColor(R.color.talriria_white));
            } else {
                btn.setCompoundDrawablesWithIntrinsicBounds(null, (btn == outVideoMuteBtn || btn == videoMuteBtn) ? getResources().getDrawable(R.drawable.talriria_callfloat_btn_mute_normal_2) : getResources().getDrawable(R.drawable.talriria_callfloat_btn_mute_normal), null, null);
                btn.setTextColor(this.getResources().getColor(R.color.talriria_p2pcall_blue_txt));
            }
        }
    }
    
    private void setSpeakerButtonDrawable(Button btn) {
        if (btn != null) {
            if (!callManager.isSpeakerOn()) {
                btn.setCompoundDrawablesWithIntrinsicBounds(null, (btn == outVideoSpeakerBtn || btn == videoSpeakerBtn) ? getResources().getDrawable(R.drawable.talriria_icon_handsfree_unselected) : getResources().getDrawable(R.drawable.talriria_callfloat_btn_speaker_internal) , null, null);
                btn.setTextColor(this.getResources().getColor(R.color.talriria_p2pcall_blue_txt));
            } else {
                btn.setCompoundDrawablesWithIntrinsicBounds(null, (btn == outVideoSpeakerBtn || btn == videoSpeakerBtn) ? getResources().getDrawable(R.drawable.talriria_icon_handsfree_selected) : getResources().getDrawable(R.drawable.talriria_callfloat_btn_speaker_external), null, null);
                btn.setTextColor(this.getResources().getColor(R.color.talriria_white));
            }
        }
    }
	
    private void setVideoButtonDrawable(Button btn) {
        if (btn != null) {
            if (!callManager.isLocalVideoOn()) {
                Drawable top = this.getResources().getDrawable(R.drawable.talriria_callfloat_btn_video_on_pressed);
                btn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                btn.setTextColor(this.getResources().getColor(R.color.talriria_white));
            } else {
                Drawable top = this.getResources().getDrawable(R.drawable.talriria_callfloat_btn_video_on_normal);
                btn.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                btn.setTextColor(this.getResources().getColor(R.color.talriria_p2pcall_blue_txt));
            }
        }
    }

    /**
     * The camera switch button reappears only if the video layout and its bottom bar are both
     * visible and the device can switch cameras.
     */
    final void resumeCapture() {
        LogUtil.i(TAG, "[P2pCallActivity] resumeCapture");
        callManager.resumeCapture();
        callManager.setVideoPaused(false);
        if (videoCallLayout.getVisibility() == View.VISIBLE
                && videoBottomBar.getVisibility() == View.VISIBLE
                && callManager.isCameraSwitchable()) {
            videoCameraSwitchBtn.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * An incoming call that cannot be recovered goes back to ringing. A pending call rebuilds the
	 * in-call layout. On the dialing screen only rendering restarts, and capture resumes for
	 * video.
	 */
	final void refreshCallState() {
		if (callManager.getCallDirection() == 0 
				&& !callManager.isCallAccepted()) {
            if (callManager.getCallMode() == CALL_TYPE_VOICE) {
                performVoiceCallIn();
            } else {
                performVideoCallIn();
            }
        } else if (callManager.isCallPending()) {
            resumeCallingLayout();
        } else if (outCallLayout != null && outCallLayout.getVisibility() == View.VISIBLE) {
            videoView.setRenderers();
            videoView.setDummyVisible(true);
            if (callType == CALL_TYPE_VIDEO) {
                videoView.showMainSurface(true);
                this.resumeCapture();
            }
        }
        this.showMicState();
    }

	private void startAvatarFlash(View layout) {
		if (layout != null) {
			Animation sAnimation = AnimationUtils.loadAnimation(this,R.anim.talriria_avatar_bg_flash);
			layout.setAnimation(sAnimation);
			sAnimation.start();
		}
	}
	
	/**
	 * Name priority: remark, then the simple-contact name, then the contact name. Without a uid in
	 * video mode, the phone book name for the callee phone is used, else the phone itself. "2" is
	 * the default gender and is replaced by the contact's gender while still "2". When the
	 * activity is finishing the views are skipped, but CallManager still receives the name and
	 * avatar URL.
	 */
	private void showAvatarAndName(YYAvatar avatar, TextView nameText, GenderAndAgeTextView genderAgeView) {
		String tempName = "";
		int toUid = ChatIdUtil.uidOf(chatId);
		if ((toUid == 0 || toUid == -1)&& this.callManager.hasActiveCall()) {
			toUid = this.callManager.getPeerUid();
        }
		String gender = "2";
		String age = "";
		if (toUid != 0 && toUid != -1) {
			SimpleContactStruct simpleInfo = ContactInfoLoader.loadSimpleContact(this, toUid);
			ContactInfoStruct contactInfo = ContactInfoLoader.loadContactInfo(this, toUid);
			if (simpleInfo != null) {
				tempName = simpleInfo.displayName;
				avatarUrl = simpleInfo.avatar;
				gender = contactInfo != null && contactInfo.gender != null ? contactInfo.gender : gender;
			}
			if (contactInfo != null) {
				// a remark set by the user wins over the contact's own name
				if (contactInfo != null && !TextUtils.isEmpty(contactInfo.remark)) {
                    tempName = contactInfo.remark;
                } else if (TextUtils.isEmpty(tempName)) {
					tempName = contactInfo.name;
                }
				// The key is only adopted together with an empty URL, yet at load time a non-empty
				// key wins over the URL.
				if (TextUtils.isEmpty(avatarUrl)) {
                    avatarUrl = contactInfo.avatarUrl;
					avatarKey = contactInfo.headIconUrl;
                }
				if (TextUtils.isEmpty(age))
				{
					age = String.valueOf(contactInfo.age);
				}
				if ("2".equals(gender))
				{
					gender = contactInfo.gender;
				}
					
				if (contactInfo.isVip()) {
					setVipFlagsVisible(true);
					onVipTrialStart();
				} else {					
					fetchVipInfo(contactInfo.uid);		
				}
			} else {
				fetchVipStatus(toUid,false);
			}
		} else if (callParams.callMode == CALL_TYPE_VIDEO) {
			String phone = callParams.calleePhone;
			if (!TextUtils.isEmpty(phone)) {
				tempName = ContactManager.getInstance().getNameByNumber(phone);
			}
			
			if (TextUtils.isEmpty(tempName)) {
				tempName = phone;
			}
			if (!TextUtils.isEmpty(tempName)) {
				// Removes a leading "0086" (4 chars) or "+86" (3 chars) from the shown number; for
				// example "+8613800000000" becomes "13800000000".
				if (tempName.startsWith("0086")) {
					tempName = tempName.substring(4);
				} else if (tempName.startsWith("+86")) {
					tempName = tempName.substring(3);
				}
			}
		}
		if (TextUtils.isEmpty(tempName)) {
			tempName = getString(R.string.talriria_chat_p2p_call_unknown_people);
		}
	
		callManager.setDisplayName(tempName);
		LogUtil.d(TAG, "showAvatarAndName toUid(" + toUid + ") displayName("
						+ tempName + ")");
		
		if(!this.isFinished()) {
			if (avatar != null && nameText != null && genderAgeView != null) {
				nameText.setText(tempName);
				genderAgeView.setGenderAndAge(gender, age);
				if (!TextUtils.isEmpty(avatarKey)) {
					avatar.setAvatarImage(avatarKey, gender);
				} else if (!TextUtils.isEmpty(avatarUrl)) {
					avatar.setAvatarImage(avatarUrl, gender);
				} else {
					avatar.setAvatarImage(avatarUrl, gender);
				}
			}
		}
		callManager.setAvatarUrl(avatarUrl);
	}
	
	/**
	 * Every call restarts the 5000 ms hide timer; the earlier one is removed first so only one is
	 * queued. The bars are only changed while the video layout is visible.
	 */
	final void showVideoBottomBar(boolean visible) {
		controlBarHelper.setShowWhenWeak(visible);
		if (videoCallLayout.getVisibility() == View.VISIBLE) {			
			if (visible) {
				videoControlBtns.setVisibility(View.VISIBLE);
				videoBottomBar.setVisibility(View.VISIBLE);
				videoMainStatesText.setVisibility(View.VISIBLE);
				videoOpenBtn.setVisibility(View.VISIBLE);
				// The hint text is shown whenever either side has its camera closed.
				if (callManager.isRemoteVideoOn() || callManager.isCameraOff()) {
					videoSuggestText.setVisibility(View.VISIBLE);
				} else {
					videoSuggestText.setVisibility(View.GONE);
				}

				if (callManager.isLocalVideoOn()) {
					videoCameraSwitchBtn.setVisibility(View.GONE);
				} else if (callManager.isCameraSwitchable()) {
					videoCameraSwitchBtn.setVisibility(View.VISIBLE);
				}
				controlBarHelper.setShowWhenWeak(visible);
				controlBarHelper.updateVisibility(true);
				LogUtil.d(TAG, "showVideoMainBottomBar show");
			} else {
				videoBottomBar.setVisibility(View.GONE);
				videoCameraSwitchBtn.setVisibility(View.GONE);
				videoSuggestText.setVisibility(View.GONE);
				videoMainStatesText.setVisibility(View.GONE);
				videoOpenBtn.setVisibility(View.GONE);
				videoControlBtns.setVisibility(View.GONE);
				controlBarHelper.updateVisibility(false);
				LogUtil.d(TAG, "showVideoMainBottomBar hide");
			}
		}
		handler.removeCallbacks(hideBarRunnable);
		handler.postDelayed(hideBarRunnable, 5000);
	}
	
	/**
	 * With the local camera closed, the small preview is hidden and the main view shows. Otherwise
	 * both views show and the hint is removed.
	 */
	final void switchVideoSuggest() {
		LogUtil.i(TAG, "## P2pCallActivity switchVideoSuggest.");
		if (videoCallLayout.getVisibility() == View.VISIBLE) {
			if (callManager.isCameraOff()) {
				LogUtil.i(TAG, "## P2pCallActivity switchVideoSuggest 1.");
				if (videoBottomBar.getVisibility() == View.VISIBLE) {
					videoSuggestText.setVisibility(View.VISIBLE);
				}
				videoView.showViceSurface(false);
				videoView.showMainSurface(true);
				callManager.setLocalVideoEnabled(true);
			} else {
				LogUtil.i(TAG, "## P2pCallActivity switchVideoSuggest 2.");
				videoSuggestText.setVisibility(View.GONE);
				videoView.showViceSurface(true);
				videoView.showMainSurface(true);
				callManager.setLocalVideoEnabled(true);
			}
			videoView.setStatusBackGroundColor(callManager.getBackgroundColor());
		}
	}

	/**
	 * The mic icons follow isLocalMicActive, not the mute flag; the mute flag only goes to the
	 * video view.
	 */
	final void showMicState() {
		LogUtil.i(TAG, "showMicState");
		boolean micOff = callManager.isMicMuted();
		boolean micActive = callManager.isMicEnabled();
		videoView.showViceMicState(micOff);
		
		showMainMicState(micActive);
		showVoiceMainMicState(micActive);
	}

	private void showVoiceMainMicState(boolean value) {
        if (voiceMicStateIcon != null) {
            LogUtil.i(TAG, "showVoiceMainMicState show(" + value + ")");
            if (value) {
                voiceMicStateIcon.setVisibility(View.VISIBLE);
            } else {
                voiceMicStateIcon.setVisibility(View.GONE);
            }
        }
    }

	private void showMainMicState(boolean value) {
		if (videoMicStateIcon != null) {
			LogUtil.i(TAG, "showMianMicState show(" + value + ")");
			if (value) {
				videoMicStateIcon.setVisibility(View.VISIBLE);
			} else {
				videoMicStateIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The overlay swallows touches while the phone is held to the ear, and full screen is turned
	 * on and off together with it.
	 */
	private void enableProximityLock() {
        proximityLayout.setVisibility(View.VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

	private void disableProximityLock() {
        proximityLayout.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

	/**
	 * The video layout never uses the lock and removes it if it is up. Elsewhere the lock follows
	 * the sensor only when the setting is on.
	 */
	@Override
	public void onSensorChange(boolean near) {
		if (videoCallLayout != null && videoCallLayout.getVisibility() == View.VISIBLE) {
            if (proximityLayout != null && proximityLayout.getVisibility() == View.VISIBLE) {
                disableProximityLock();
            }
        } else {
        		if (proximityEnabled) {
                    if (near) {
                        enableProximityLock();
                    } else {
                        disableProximityLock();
                    }
        		}
        }
	}

	/**
	 * Cancels the updater only if it was started. The text is hidden unless the activity has
	 * already finished.
	 */
	private void stopDurationUpdate() {
		if (durationShowing) {
			mUIHandler.removeCallbacks(durationUpdater);
			durationShowing = false;
		}
		if (paramsText != null && !isFinished()) {
			paramsText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 25856 and 26112 share the stranger-limit text. 26624 has its own text. The remaining reject
	 * code uses the total-limit text with a different button.
	 */
	private void showServerRefusedDialog(int endCode) {

		LogUtil.i(TAG, "showServerRefusedDialog endcode:" + endCode);
		hideCommonAlert();
		
		SendRequestClickListener clickListener = new SendRequestClickListener(this);
		if (endCode == 25856
				|| endCode == 26112) {
			showCommonAlert(0, R.string.talriria_chat_p2p_refused_for_stranger_limit, R.string.talriria_chat_p2p_refused_request_add_friend, true, clickListener);
		} else if (endCode == 26624) {
			showCommonAlert(0, R.string.talriria_chat_p2p_refused_for_oneway_friend_video, R.string.talriria_chat_p2p_refused_request_add_friend, true, clickListener);
		} else {
			showCommonAlert(0, R.string.talriria_chat_p2p_refused_for_stranger_total_limit, R.string.talriria_chat_p2p_refused_goto_addfriend, true, clickListener);
		}
	}

	private void showOpenCameraDialog() {
		hideCommonAlert();
		
		AlertButtonClickListener clickListener = new AlertButtonClickListener(this);
		showCommonAlert(0, getString(R.string.talriria_chat_p2p_suggest_opencamera), R.string.talriria_ok, R.string.talriria_cancel, clickListener);
	}
	
	private void showNotEnoughMoneyDialog() {
		hideCommonAlert();
		
		showCommonAlert(0, getString(R.string.talriria_chat_p2p_dialback_suggest_not_enough_money), R.string.talriria_dialback_go_phone_call, new ReturnCallClickListener(this));
		setCommonAlertOnCancelListener(new FinishOnDialogCancelListener(this));
	}

	private void showCallDialog(Context ctx, int titleId, String message, int n, final View.OnClickListener clickListener, final boolean finish) {
		CommonAlertDialog alertDialog = new CommonAlertDialog(ctx);
	    if (titleId != 0) {
	        alertDialog.setTitle(ctx.getText(titleId));
	    }
	    alertDialog.setMessage(Html.fromHtml(message));
	    alertDialog.setPositiveButton(ctx.getText(n), new DialogActionClickListener(this, alertDialog, clickListener, finish));
		alertDialog.setNegativeButton(ctx.getString(android.R.string.cancel), new DialogDismissClickListener(this, alertDialog, finish));
	    alertDialog.setCancelable(true);
	    alertDialog.show();
	}

    /**
     * Removing a runnable that is not queued has no effect, so this is called on every exit path.
     */
    final void cancelPendingRedial() {
        handler.removeCallbacks(redialRunnable);
    }

    /**
     * Same teardown as a normal end, then the redial screen. 256 is not a reject code, so no
     * refused dialog is shown.
     */
    final void handlePeerOffline() {
        LogUtil.i(TAG, "handle4PeerOffline.");
        cancelPendingRedial();
        videoView.hideStatusText();
        disableProximityLock();
        if (callStateListener != null) {
            callStateListener.stop();
        }
        stopDurationUpdate();
        P2pCallManager.removeCallListener(this);
        this.callManager.clearCallState();
        this.callManager.hangup();
        performRedialLayout(256);
    }
    
	/**
	 * 1 = reject, 2 = reject with the automatic reply and open the chat, 3 = accept with the
	 * current call type, 4 = accept a video call as voice. Other values are ignored.
	 */
	@Override
	public void slideResultByType(int index) {
		if (index == 1) {
			hangUp();
		}else if (index == 2) {
			hangUp();
			try {
				sendHandoffMessage();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(P2pCallActivity.this, 
					TimelineActivity.class);
			intent.putExtra("extra_chat_id", chatId);
			startActivity(intent);
		}else if (index == 3) {
			handleAcceptCall();
		}else if (index == 4) {
			handleAcceptVideoCall();
		}
	}

	/**
	 * Falls back to the built-in reply when the setting is unset or empty; the text is encoded
	 * before sending.
	 */
	private void sendHandoffMessage() throws YYServiceUnboundException {
		SharedPreferences sf = getSharedPreferences("setting_pref",
				Context.MODE_PRIVATE);
		String autoMsg = sf.getString("handoff_auto_msg",
				null);
		if(TextUtils.isEmpty(autoMsg)){
			autoMsg = this.getResources().getString(R.string.talriria_setting_message_handoff_automsg_default);
		}
		callManager.sendTextMessage(chatId, NetworkUtil.encodeText(autoMsg));
	}

	@Override
	public void onVoiceAccepted() {
		LogUtil.d("talriria-notify", "acceptVoice");
		finish();
	}

	@Override
	public void onHandoffRequested() {
		LogUtil.d("talriria-notify", "handoff");
		P2pCallManager.removeCallListener(this);
		this.callManager.hangup();
		finish();
		if (isTaskRoot()) {
			FragmentTabs.backToMain(this, "rooms");
		}
	}

	@Override
	public void onSpeakerToggled(boolean isSpeaker) {
		LogUtil.d("talriria-notify", "speaker");
		setSpeakerButtonDrawable(voiceSpeakerBtn);
		setSpeakerButtonState(videoSpeakerBtn);
		setSpeakerButtonDrawable(outSpeakerBtn);
		setSpeakerButtonState(outVideoSpeakerBtn);
	}

	@Override
	public void onMuteToggled(boolean isMute) {
		LogUtil.d("talriria-notify", "mute");
		setMuteButtonDrawable(voiceMuteBtn);
		setMuteButtonState(videoMuteBtn);
		setMuteButtonDrawable(outMuteBtn);
		setMuteButtonState(outVideoMuteBtn);
	}
	
	@Override
	public void onCallMsRecorderDataAllZero(boolean isRecorderData) {
	    LogUtil.i(TAG, "onCallMsRecorderDataAllZero reset=" + isRecorderData);
	    refreshPauseNotice();
	}
	
	@Override
	public void onCallMsVoiceQuality(boolean isNormal) {
	    LogUtil.i(TAG, "onCallMsVoiceQuality isNormal(" + isNormal + ")");
	    refreshPauseNotice();
	}
	
	/**
	 * A remote pause always shows its notice. The local recorder and weak-quality notices show
	 * only in the voice layout. The text stays hidden when the remote side is not paused, the
	 * recorder is fine and the voice quality is good.
	 */
	private void refreshPauseNotice() {
		boolean isVoice = voiceCallLayout != null && voiceCallLayout.getVisibility() == View.VISIBLE; 
		if (pauseStatusText != null) {
			boolean hidden = false;
			
			if (!callManager.isRemotePaused() && !callManager.isRecorderProblem() && callManager.isNetworkOk()) {
				hidden = true;
			} else {
				if (callManager.isRemotePaused()) {
					pauseStatusText.setText(R.string.talriria_remote_pause_notice);
				} else {
					if (!isVoice) {
						hidden = true;
					} else {
						if (callManager.isRecorderProblem()) {
							pauseStatusText.setText(R.string.talriria_chat_p2p_local_recorder_has_problem);
						} else {
							pauseStatusText.setText(R.string.talriria_chat_p2p_local_voice_quality_weak);
                        }
						hidden = false;
					}
				}
			}
			if (hidden) {
				pauseStatusText.setVisibility(View.GONE);
			}
			else {
				pauseStatusText.setVisibility(View.VISIBLE);
				Drawable d = getResources().getDrawable(R.drawable.talriria_switch_privte_line_left_icon);
                pauseStatusText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
			}
		}
	}
	
	private boolean showAddFriendSuggestion(boolean showSendRequest) {
		ContactInfoStruct strangerInfo = ContactInfoLoader.loadContactInfo(this, ChatIdUtil.uidOf(chatId));
		if (strangerInfo == null) {
			return false;
		}
		hideCommonAlert();
		showCommonAlertForcely(0, R.string.talriria_chat_p2p_suggest_add_good_friend, 
		                R.string.talriria_add_friend, R.string.talriria_cancel, 
		                new ContactAlertClickListener(this,strangerInfo,showSendRequest));
		return true;
	}
    
   /**
    * Only numbers of at most 14 characters are stripped, i.e. up to 11 digits after the prefix.
    * For example "+862112345678" becomes "2112345678", while "+8613812345678" is kept.
    */
   public String stripCountryCode(String phoneNumber) {
       // drop a "+86" prefix unless it belongs to a mobile number ("+861...")
       if (!TextUtils.isEmpty(phoneNumber) &&
               !phoneNumber.startsWith("+861") &&
               phoneNumber.startsWith("+86") &&
               phoneNumber.length() <= 14) {
           phoneNumber = phoneNumber.substring(3);
       }
       
       return phoneNumber;
   }
   
   /**
    * Returns whether a dialog was shown; on false the caller shows the redial screen instead.
    * Error code 0 never shows a dialog. Codes 1021–1023 offer a system call only when the phone
    * number is not empty, and unknown codes get the server-forbid text.
    */
   private boolean showPushFailedDialog(int errCode, String errMsg, String callerPhone) {
       LogUtil.e(TAG, "showPushFailedSuggestDialog reason(" + errCode + ") blockMsg("
               + errMsg + ")" + " calleePhone(" + callerPhone + ")");
       
       boolean hasObGotoSystemCall = false;
       boolean needShowObDialog = false;
       String message = null;
       
       if (!TextUtils.isEmpty("")) {
           message = "";
           needShowObDialog = true;
       } else if (errCode == 0) {
           message = "";
           needShowObDialog = false;
       } else if (errCode == 1018) {
           message = getString(R.string.talriria_push_failed_suggest_airplane_mode);
           needShowObDialog = true;
       } else if (errCode == 1019) {
           message = getString(R.string.talriria_push_failed_suggest_sim_absent);
           needShowObDialog = true;
       } else if (errCode == 1020) {
           message = getString(R.string.talriria_push_failed_suggest_caller_not_bound);
           needShowObDialog = true;
       } else if (errCode == 1021) {
           message = getString(R.string.talriria_push_failed_suggest_caller_region_not_support);
           needShowObDialog = true;
           hasObGotoSystemCall = !TextUtils.isEmpty(callerPhone);
       } else if (errCode == 1022) {
           message = getString(R.string.talriria_push_failed_suggest_caller_phone_not_support);
           needShowObDialog = true;
           hasObGotoSystemCall = !TextUtils.isEmpty(callerPhone);
       } else if (errCode == 1023) {
           message = getString(R.string.talriria_push_failed_suggest_callee_phone_not_support);
           needShowObDialog = true;
           hasObGotoSystemCall = !TextUtils.isEmpty(callerPhone);
       } else if (errCode == 1029) {
           message = getString(R.string.talriria_push_failed_current_call_credit_not_enough_forbiden);
           needShowObDialog = true;
       } else {
           message = getString(R.string.talriria_push_failed_suggest_forbit_by_svr);
           needShowObDialog = true;
       }
       if (needShowObDialog) {
           hideCommonAlert();
           if (hasObGotoSystemCall) {
               showCommonAlert(0, message, R.string.talriria_dialback_go_phone_call,
                       R.string.talriria_cancel, new DialbackClickListener(this));
               setCommonAlertOnCancelListener(new FinishOnCancelListener(this));
           } else {
               showCommonAlert(0, message, R.string.talriria_ok, new FinishClickListener(this));
               setCommonAlertOnCancelListener(new FinishOnDismissCancelListener(this));
           }
       }
       
       return needShowObDialog;
   }

	public interface ContactLookupListener {
		void onContactLoaded(String name, long lastSeen);
	}

	/**
	 * displayName stays null when the phone book has no name. The returned string is not used; the
	 * result goes to the callback on the UI side.
	 */
	private class ContactInfoTask extends AsyncTask<String, Integer, String> {

		private String displayName;
        private long contactLastSeen;
		private String phoneNumber;
		private ContactLookupListener callback;

		public ContactInfoTask(String phoneNumber, ContactLookupListener cb) {
			this.phoneNumber = phoneNumber;
			this.callback = cb;
		}

		@Override
		protected String doInBackground(String... params) {
			String name = ContactManager.getInstance().getNameByNumber(phoneNumber);
			long lastSeen = ContactManager.getInstance().getLastSeenByNumber(phoneNumber);
			if (TextUtils.isEmpty(name) == false) {
				displayName = name;
			}
			contactLastSeen = lastSeen;
			return "";
		}
		
		@Override
		protected String getTaskName() {
			return "P2pCallActivity#GetContactInfoTask";
		}

		@Override
		protected void onPostExecute(String result) {
			callback.onContactLoaded(displayName, contactLastSeen);
		}

	}
	
    /**
     * Reschedules itself every 1000 ms while the voice or video layout is showing and the hint is
     * still needed. Once either condition fails it stops on its own, but durationShowing stays
     * true until stopDurationUpdate.
     */
    private class DurationUpdater implements Runnable {
        @Override
        public void run() {
            if ((voiceCallLayout.getVisibility() == View.VISIBLE
                    || videoCallLayout.getVisibility() == View.VISIBLE)
                    && callManager.isPauseHintNeeded()) {
                paramsText.setText(callManager.getDurationText());
                mUIHandler.postDelayed(durationUpdater, 1000);
            }
        }
    }
}
