package com.yy.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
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
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.call.view.YYVideoView;
import com.yy.iheima.config.PayOrderStore;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactAvatarCache;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ContactDao;
import sg.bigo.talriria.iheima.gift.GiftManager;
import com.yy.iheima.image.AvatarImageCache;
import sg.bigo.talriria.iheima.image.avatar.CallInCircleNotificationYYAvatar;
import sg.bigo.talriria.iheima.image.avatar.CallInCircleYYAvatar;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.CallLogManager;
import com.yy.iheima.outlets.ChargeOutlet;
import com.yy.iheima.outlets.FeedbackOutlet;
import com.yy.iheima.outlets.ProfileOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.search.overall.OverallSearchHelper;
import com.yy.iheima.stat.HiidoConstants;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.BitmapUtils;
import com.yy.iheima.util.CallLauncher;
import sg.bigo.talriria.iheima.widget.CorrugatedView;
import sg.bigo.talriria.iheima.widget.EatTouchLayout;
import com.yy.iheima.widget.OnSlideActionListener;
import sg.bigo.talriria.iheima.widget.RingslideView;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.outlet.CallSession;
import com.yy.sdk.outlet.HangupReason;
import com.yy.sdk.sensor.AudioRouteMonitor;
import com.yy.sdk.service.PushRegistry;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import com.yy.sdk.util.Checks;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import com.yy.sdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.talriria.R;

public class P2pCallActivity extends BaseActivity implements View.OnClickListener, CallStateListener,
		NotifiCationBr.NotificationListener, OnSlideActionListener, AudioRouteMonitor.ProximityListener {
	private static final String NEW_FRIEND_PASSED_ACTION = "sg.bigo.talriria.action.NEW_FRIEND_PASSED";
	private static final String TAG = "P2pCallActivity";

	private static int sStateIdle = 0;
	private static int sStateCalling = 1;
	private static int sStateRinging = 2;
	private static int sStateConnected = 3;

	RelativeLayout callOutLayout;

	private RelativeLayout outAvatarLayout;

	private RelativeLayout inAvatarLayout;

	RelativeLayout callInLayout;

	RelativeLayout voiceLayout;

	RelativeLayout videoLayout;

	RelativeLayout redialLayout;

	private RelativeLayout redialBottomLayout;

	TextView voiceStatesText;

	TextView videoStatesText;

	TextView callOutNameText;

	private TextView callOutStatesText;

	private TextView callOutVideoNameText;

	private TextView callOutVideoStatesText;

	TextView callInNameText;

	private TextView callInStatesText;

	TextView voiceNameText;

	TextView videoSuggestText;

	TextView redialNameText;

	private TextView redialStatesText;

	private Button callOutVideoButton;

	private Button callOutMuteButton;

	private Button callOutSpeakerButton;

	private Button callOutVideoSpeakerButton;

	private Button callOutVideoMuteButton;

	private Button cameraSwitchButton;

	private ImageView videoMicIcon;

	private ImageView voiceMicIcon;

	private ImageView callInVipFlag;

	private ImageView callOutVipFlag;

	private ImageView voiceVipFlag;

	private ImageView redialVipFlag;

	private RingslideView videoAcceptSlider;

	private RingslideView voiceAcceptSlider;

	ControlBar controlBar;

	RelativeLayout volumeLayout;

	private ImageView volumeImage;

	YYVideoView videoView;

	private View overlayView;

	GenderAndAgeTextView callInGenderAge;

	GenderAndAgeTextView callOutGenderAge;

	GenderAndAgeTextView voiceGenderAge;

	GenderAndAgeTextView redialGenderAge;

	private Button videoDisableButton;

	Button videoCameraSwitchButton;

	private Button videoMuteButton;

	private Button videoSpeakerButton;

	Button videoOpenButton;

	private Button voiceMuteButton;

	private Button voiceVideoButton;

	private Button voiceSpeakerButton;

	private Button shieldButton;

	private Button callOutGiftButton;

	private Button voiceGiftButton;

	private Button videoGiftButton;

	private ImageButton voiceSlipperButton;

	private LinearLayout callOutVideoHangOnLayout;

	private LinearLayout redialButtonsLayout;

	private LinearLayout redialEndLayout;

	private LinearLayout redialButtonsLayout2;

	private LinearLayout redialEndLayout2;

	private LinearLayout redialBottomButtons;

	LinearLayout videoControlButtons;

	LinearLayout videoBottomLayout;

	private LinearLayout acceptLayout;

	private LinearLayout rejectLayout;

	private RelativeLayout callOutHangOnLayout;

	private RelativeLayout voiceHangOnLayout;

	private RelativeLayout videoHangOnLayout;

	boolean isFriend;	// 此次通话为拨打的陌生人还是好友

	long chatId;

	private AudioManager audioManager;

	CallManager callManager;

	private AudioRouteMonitor sensorMonitor;

	private EatTouchLayout proximityLayout;

	private boolean proximityEnabled;

	private TextView pauseStatusText;

	CallInCircleYYAvatar voiceAvatar;

	CallInCircleYYAvatar redialAvatar;

	CallInCircleNotificationYYAvatar callInAvatar;

	CallInCircleNotificationYYAvatar callOutAvatar;

	private TextView paramsText;

	/* 1为语音通话，2为视频通话 */
	int callType = 1;

	private int callDirection = -1;	// 默认为-1。0为来电。1为去电。

	CallParams callParams = new CallParams();

	private boolean volumeKeyMute = true;

	private Handler handler = new Handler();

	String avatarPath = "";
	String avatarUrl = "";
	private View.OnClickListener clickListener = new CallClickListener(this);
	private View.OnTouchListener touchListener = new CallTouchListener(this);
	private Runnable autoHideBarTask = new AutoHideBarTask(this);
	boolean deferredPending = false;
	private Runnable deferredTask = new DeferredTask(this);
	private Runnable volumeHideTask = new VolumeHideTask(this);
	private boolean receiverRegistered = false;
	private BroadcastReceiver newFriendReceiver = new NewFriendReceiver(this);
	private boolean redialRequested = false;
	private boolean paramsShown = false;
	private P2pCallActivity.ParamsTextUpdater paramsUpdater = new P2pCallActivity.ParamsTextUpdater();
	private Runnable callTimeoutTask = new CallTimeoutTask(this);

	final boolean isVideoReady() {
		return videoView != null && videoView.isReady(); // 加一层保护防止此时videoview为null
	}

	private void loadProximityPref() {
		proximityEnabled = getSharedPreferences("setting_pref", MODE_PRIVATE).getBoolean("enable_proximity_sensor", true);
	}

	@Override
	public void finish() {
		setVolumeControlStream(Integer.MIN_VALUE);
		videoView.release();
		CallManager.removeListener(this);
		if (OverallSearchHelper.shouldReturnToRooms()) {
			FragmentTabs.startMainUiWithTab(this, "rooms");
		}
		super.finish();
	}

	/**
	 * 远程用户通话接受时的回调
	 */
	@Override
	public void onCallAccepted() {
		AppLog.v(TAG, "[P2pCallActivity] onCallAccept remote(" + callManager.isRemoteVideoClosed() + ")");
		cancelCallTimeout();
		if (!isVideoReady() && callManager.isRemoteVideoClosed()) {
			callManager.setCapturePaused(true);
		}
	}

	/**
	 * 主叫时，通话呼叫等待时的回调。
	 */
	@Override
	public void onCallWaiting() {
		if (callOutStatesText != null) {
			callOutStatesText.setText(R.string.chat_p2p_voice_call_out_waiting_states);
		}
		if (callOutVideoStatesText != null) {
			callOutVideoStatesText.setText(R.string.chat_p2p_video_call_out_waiting_states);
		}
		cancelCallTimeout();
	}

	/**
	 * 远程要求开启相机的回调。
	 * @param openCam true为开启相机，false为关闭相机。
	 */
	@Override
	public void onCallReqOpenCamera(boolean openCam) {
		AppLog.v(TAG, "## P2pCallActivity onCallReqOpenCamera open:" + openCam);
		if (callOutLayout.getVisibility() == View.VISIBLE) return;
		// 接听的时候也有可能请求开启视频
		if (callInLayout.getVisibility() == View.VISIBLE) return;
		if (!isVideoReady()) return;

		boolean suggestReqOpenCam = true;
		if (openCam) {
			if (voiceLayout == null || voiceLayout.getVisibility() != View.VISIBLE) {
				suggestReqOpenCam = false;
			}
			showVideoAfterConnect();
			if (videoLayout.getVisibility() == View.VISIBLE) {
				videoView.showTips(getString(R.string.chat_p2p_call_remote_video_openning));
			}
			callManager.startRemoteVideo();
			if (suggestReqOpenCam) {
				showOpenCameraSuggest();
			}
		} else {
			videoView.hideTips();
			if (callManager.isLocalCameraOff()) {
				if (voiceLayout.getVisibility() != View.VISIBLE) {
					callManager.setVideoEnabled(false);
					performVoiceMainLayout();
				}
			} else {
				if (videoBottomLayout != null && videoBottomLayout.getVisibility() == View.VISIBLE) {
					videoSuggestText.setVisibility(View.VISIBLE);
				}
				if (videoSuggestText != null) {
					videoSuggestText.setText(getString(R.string.chat_p2p_video_call_suggest_remote_closecamera));
				}
				videoView.setRemoteVideoVisible(false);
				videoView.setVideoVisible(true);
				callManager.setVideoRenderEnabled(false);
				videoView.setSwapped(callManager.isViewSwapped());
			}
		}
	}

	@Override
	public void onCallMuteChanged(boolean mute) {
		showMicState();
	}

	private void scheduleBarHide() {
		if (!deferredPending) {
			deferredPending = true;
			uiHandler.postDelayed(deferredTask, 1500L);
		}
	}

	private void cancelBarHide() {
		if (deferredPending) {
			deferredPending = false;
			uiHandler.removeCallbacks(deferredTask);
		}
	}

	private void showCallEndTips(int reason, int endCode) {
		String tips;
		if (endCode == 6144 || endCode == 6400 || endCode == 6656 || endCode == 6912 || endCode == 7168
				|| endCode == 5888) {
			tips = getString(R.string.call_end_tips_remote_busy);
		} else if (endCode == 2560 || endCode == 10496) {
			tips = getString(R.string.call_end_tips_remote_offline);
		} else if (endCode == 3072) {
			tips = getString(R.string.call_end_tips_no_answer);
		} else if (endCode == 8704) {
			tips = getString(R.string.call_end_tips_remote_reject);
		} else if (reason == 1) {
			tips = getString(R.string.call_end_tips_end_normal);
		} else if (reason == 3) {
			tips = getString(R.string.call_end_tips_network_error);
		} else {
			return;
		}
		Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 通话结束的回调。
	 * @param switchCall 是否切换到其他通话方式
	 */
	@Override
	public void onCallEnd(CallSession cs, boolean switchCall) {
		int reason = callManager.getEndReason();
		int endCode = callManager.getEndCode();
		showCallEndTips(reason, endCode);

		cancelCallTimeout();
		hideProximityLayer();
		AppLog.i(TAG, "onCallEnd changeCall = " + switchCall + "  endcode = " + endCode + "  endreason = " + reason);
		if (sensorMonitor != null) {
			sensorMonitor.stop();
		}
		callManager.stopRing();
		videoView.hideTips();
		cancelParamsUpdate();
		if (switchCall) {
			finish();
		} else if (cs != null && cs.isDialBackCall() && endCode == 1536) {
			showNotEnoughMoneyDialog();
		} else if (callDirection == 1 && (reason == 2 || reason == 4)) {
			if (cs == null || cs.isDialBackCall() || !callManager.isPushFailed() || callParams == null
					|| !showPushFailedDialog(callParams.pushFailReason, callParams.pushFailMsg, callParams.calleePhone)) {
				showRedialLayout(endCode);
			}
		} else {
			if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
				overlayView.setClickable(false);
			}
			if (voiceLayout != null && voiceLayout.getVisibility() == View.VISIBLE) {
				voiceSlipperButton.setEnabled(false);
				voiceMuteButton.setEnabled(false);
				voiceVideoButton.setEnabled(false);
				voiceSpeakerButton.setEnabled(false);
				voiceHangOnLayout.setEnabled(false);
			} else if (videoLayout != null && videoLayout.getVisibility() == View.VISIBLE) {
				videoCameraSwitchButton.setEnabled(false);
				videoMuteButton.setEnabled(false);
				videoOpenButton.setEnabled(false);
				videoSpeakerButton.setEnabled(false);
				videoHangOnLayout.setEnabled(false);
			} else if (callOutLayout != null && callOutLayout.getVisibility() == View.VISIBLE) {
				callOutSpeakerButton.setEnabled(false);
				callOutVideoButton.setEnabled(false);
				callOutMuteButton.setEnabled(false);
				callOutHangOnLayout.setEnabled(false);
				callOutVideoSpeakerButton.setEnabled(false);
				callOutVideoMuteButton.setEnabled(false);
				cameraSwitchButton.setEnabled(false);
				videoDisableButton.setEnabled(false);
				callOutVideoHangOnLayout.setEnabled(false);
			}
			if (cs != null && !cs.isDialBackCall() && !isFriend && callManager.isCallStarted()) {
				callManager.recordStrangerCall(ChatHelper.uidFromChatId(chatId));
			}
			// 主叫放弃的时候，Activity还在前台，在这里调度BarHide事件
			scheduleBarHide();
		}
	}

	/**
	 * 通话接通时的回调。
	 * @param hasVideo 是否带视频。
	 */
	@Override
	public void onCallEstablished(boolean hasVideo) {
		AppLog.v(TAG, "## P2pCallActivity onCallEstablished hasvideo:" + hasVideo);

		if (callDirection == 0) {
			callManager.startRemoteVideo();
		} else if (isVideoReady()) {
			if (hasVideo) {
				if (callOutLayout.getVisibility() == View.VISIBLE && callManager.isRemoteVideoClosed()) {
					performVoiceMainLayout();
					callManager.setVideoEnabled(false);
				} else if (videoLayout.getVisibility() != View.VISIBLE) {
					performVideoMainLayout();
					resumeCapture();
					if (callManager.isRemoteVideoClosed()) {
						videoView.setRemoteVideoVisible(false);
						callManager.setVideoRenderEnabled(false);
						if (videoBottomLayout.getVisibility() == View.VISIBLE) {
							videoSuggestText.setVisibility(View.VISIBLE);
						}
						videoSuggestText.setText(getString(R.string.chat_p2p_video_call_suggest_remote_closecamera));
					} else {
						videoView.setRemoteVideoVisible(true);
						callManager.setVideoRenderEnabled(true);
						callManager.startRemoteVideo();
						videoSuggestText.setVisibility(View.GONE);
						videoView.showTips(getString(R.string.chat_p2p_call_remote_video_openning));
					}
				}
			} else if (voiceLayout.getVisibility() != View.VISIBLE) {
				performVoiceMainLayout();
			}
			showMicState();

			callManager.setNotifyIncoming(false);
			AppLog.d("talriria-notify", "onCallEstablished");
			callManager.setNotifyText(getString(com.yy.iheima.R.string.calling));
			callManager.updateNotification(); // 通话接通时 通知栏提示通话中
		}
	}

	/**
	 * 通话状态出现变化时的回调。
	 */
	@Override
	public void onCallStatusChanged(int state) {
		if (handler != null) {
			handler.post(new StatusRefreshRunnable(this));
		}
		if (videoLayout.getVisibility() == View.VISIBLE) {
			if (videoStatesText != null) {
				videoStatesText.post(new VideoStatusRunnable(this, state));
			}
		} else if (voiceLayout.getVisibility() == View.VISIBLE && voiceStatesText != null) {
			voiceStatesText.post(new VoiceStatusRunnable(this, state));
		}
	}

	/**
	 * 远程通话用户第一帧视频到达的回调。
	 */
	@Override
	public void onVideoFirstFrame(CallSession callSession) {
		AppLog.v(TAG, "## P2pCallActivity onCallVideoFirstFrameArrived.");
		videoView.hideTips();
		if (callOutLayout.getVisibility() == View.VISIBLE) return;
		if (callManager.isRemoteVideoClosed()) return;
		if (!isVideoReady()) return;
		if (callManager.isRemoteVideoPending()) {
			callManager.startRemoteVideo();
		} else {
			showVideoAfterConnect();
		}
	}

	/**
	 * 从语音界面切换到视频界面并设置视频提示。
	 */
	private void showVideoAfterConnect() {
		if (voiceLayout.getVisibility() == View.VISIBLE) {
			performVideoMainLayout();
			pauseCapture();
			updateOpenVideoButton(videoOpenButton);
			// 没有插入耳机或蓝牙时，打开扬声器
			if (!audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothA2dpOn()
					&& !audioManager.isBluetoothScoOn()) {
				callManager.setSpeakerOn(true);
			}
			updateVideoSpeakerButton(videoSpeakerButton);
		}
		switchVideoSuggest();
	}

	/**
	 * 媒体服务绑定成功时的回调
	 */
	@Override
	public void onMediaSdkBound() {
		AppLog.v(TAG, "## P2pCallActivity onCallMediaSdkBound.");
		if (callOutLayout != null && callOutLayout.getVisibility() == View.VISIBLE && callType != 1
				&& callOutVideoSpeakerButton != null) {
			callManager.setSpeakerOn(callManager.isSpeakerOn());
			updateVideoSpeakerButton(callOutVideoSpeakerButton);
		}
	}

	/**
	 * 视频质量刷新的回调
	 * @param isBadQuality true为视频质量差
	 */
	@Override
	public void onCallVideoQuality(boolean isBadQuality) {
		updateVideoIndicator();
	}

	/**
	 * 视频状态刷新的回调
	 * @param state 当前视频状态
	 */
	@Override
	public void onCallVideoState(int state) {
		updateVideoIndicator();
	}

	/**
	 * 打开相机出错的情况下的回调
	 */
	@Override
	public void onOpenCameraFailed() {
		showAlert(0, R.string.open_camera_failed, R.string.ok, false, new CameraFailedListener(this));
	}

	@Override
	public void onCallRefreshButtons() {
		if (callOutSpeakerButton != null) {
			updateSpeakerButton(callOutSpeakerButton);
		}
		if (callOutVideoSpeakerButton != null) {
			updateVideoSpeakerButton(callOutVideoSpeakerButton);
		}
		if (voiceSpeakerButton != null) {
			updateSpeakerButton(voiceSpeakerButton);
		}
		if (videoSpeakerButton != null) {
			updateVideoSpeakerButton(videoSpeakerButton);
		}
	}

	@Override
	public void onCallRemoteVideoChanged() {
		if (videoLayout.getVisibility() == View.VISIBLE && !callManager.isLocalVideoPaused()) {
			handlePressVideoCallOpenVideo(videoOpenButton);
		}
		refreshPauseStatus();
		disableVideoButton();
	}

	@Override
	public void onCallReconnected() {
		refreshPauseStatus();
		if (callManager.isSpeakerOn()) {
			handlePressSpeaker(voiceSpeakerButton, true);
		}
		enableVideoButton();
	}

	@Override
	public void onCallNoOp() {
	}

	@Override
	public void onCallRemoteAudioChanged() {
		if (videoLayout.getVisibility() == View.VISIBLE && !callManager.isLocalVideoPaused()) {
			handlePressVideoCallOpenVideo(videoOpenButton);
		}
		if (callManager.isSpeakerOn()) {
			handlePressSpeaker(voiceSpeakerButton, true);
		}
		disableVideoButton();
	}

	@Override
	public void onCallRefreshVideoButton() {
		enableVideoButton();
	}

	private void enableVideoButton() {
		if (voiceVideoButton != null && voiceVideoButton.getVisibility() == View.VISIBLE) {
			Drawable topDrawable = getResources().getDrawable(R.drawable.callfloat_btn_video_on_normal);
			voiceVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			voiceVideoButton.setTextColor(getResources().getColor(R.color.p2pcall_blue_txt));
			voiceVideoButton.setEnabled(true);
		}
	}

	private void disableVideoButton() {
		if (voiceVideoButton != null && voiceVideoButton.getVisibility() == View.VISIBLE) {
			Drawable topDrawable = getResources().getDrawable(R.drawable.callfloat_btn_video_on_disable);
			voiceVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			voiceVideoButton.setTextColor(0x66FFFFFF);
			voiceVideoButton.setEnabled(false);
		}
	}

	private void showAddFriendButton() {
		if (voiceVideoButton != null && voiceVideoButton.getVisibility() == View.VISIBLE) {
			Drawable topDrawable = getResources().getDrawable(R.drawable.btn_add_friend);
			voiceVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			voiceVideoButton.setTextColor(getResources().getColor(R.color.p2pcall_blue_txt));
			voiceVideoButton.setText(getResources().getString(R.string.menu_plus_friend));
			voiceVideoButton.setEnabled(true);
		}
	}

	private void setAddFriendPressed(boolean pressed) {
		Drawable topDrawable;
		if (pressed) {
			if (voiceVideoButton != null && voiceVideoButton.getVisibility() == View.VISIBLE) {
				topDrawable = getResources().getDrawable(R.drawable.btn_add_friend_pressed);
				voiceVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			}
			if (callOutVideoButton != null && callOutVideoButton.getVisibility() == View.VISIBLE) {
				topDrawable = getResources().getDrawable(R.drawable.btn_add_friend_pressed);
				callOutVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			}
		} else {
			if (voiceVideoButton != null && voiceVideoButton.getVisibility() == View.VISIBLE) {
				topDrawable = getResources().getDrawable(R.drawable.btn_add_friend);
				voiceVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			}
			if (callOutVideoButton != null && callOutVideoButton.getVisibility() == View.VISIBLE) {
				topDrawable = getResources().getDrawable(R.drawable.btn_add_friend);
				callOutVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			}
		}
	}

	private void updateVideoIndicator() {
		int state = callManager.getVideoState();
		boolean isbadQuality = callManager.isVideoQualityBad();
		AppLog.v(TAG, "[P2pCallActivity] handleVideoStateIndicator state(" + state + ") isbadQuality(" + isbadQuality + ")");
		if (videoLayout != null && videoLayout.getVisibility() == View.VISIBLE && isVideoReady() && !callManager.isRemoteVideoClosed()) {
			if (state == 1) {
				videoView.showTips(getString(R.string.video_reconnecting));
			} else if (state == 3) {
				videoView.showTips(getString(R.string.video_conn_break));
			} else if (isbadQuality) {
				videoView.showTips(getString(R.string.video_poor_connection));
			} else if (!callManager.isRemoteVideoReady()) {
				videoView.showTips(getString(R.string.chat_p2p_call_remote_video_openning));
			} else {
				videoView.hideTips();
			}
		} else {
			videoView.hideTips();
		}
		showMicState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_reject:
			handleHangUp();
			break;

		case R.id.lv_accept:
			handleAcceptCall();
			break;

		case R.id.btn_id_normal_call_mode: {
			cancelCallTimeout();
			CallManager.removeListener(this);
			callManager.hangup(HangupReason.HANGUP_MANUAL_SWITCH_CALL);
			callManager.finishCall(false, this);
			HiidoSDK.instance().reportTimesEvent(HiidoConstants.UID, "CallChangeSys", null);
			ThreadUtils.getWorkerHandler().postDelayed(new SwitchCallRunnable(this), 200L);
			break;
		}

		case R.id.shield_call: {
			int uid = ChatHelper.uidFromChatId(chatId);
			showShieldDialog((uid == 0 || uid == -1) && callManager.isCallActive() ? callManager.getPeerUid() : uid);
			break;
		}

		case R.id.btn_call_out_gift:
		case R.id.btn_video_main_gift:
		case R.id.btn_voice_main_gift: {
			int uid = ChatHelper.uidFromChatId(chatId);
			if ((uid == 0 || uid == -1) && callManager.isCallActive()) {
				uid = callManager.getPeerUid();
			}
			GiftManager.getInstance().showSendGift(this, uid);

			Property property = new Property();
			property.putString("uid", String.valueOf(uid & 0xffffffffL));
			HiidoSDK.instance().reportTimesEvent(HiidoConstants.UID, "yy_call_send_gift", null, property);
			break;
		}

			/**
			 * 拨打电话界面
			 */
		case R.id.btn_call_out_open_video:
			if (!isFriend && callOutVideoButton != null && callOutVideoButton.getText() != null
					&& getResources().getText(R.string.menu_plus_friend).equals(callOutVideoButton.getText().toString())) {
				showContactDialog();
			}
			break;

		case R.id.btn_call_out_speaker:
			handlePressSpeaker(callOutSpeakerButton, true);
			break;

		case R.id.btn_call_out_mute:
			handlePressMute(callOutMuteButton, true);
			break;

		case R.id.layout_call_hang_on:
		case R.id.ll_call_video_hang_on:
		case R.id.layout_video_main_hang_on:
		case R.id.layout_voice_main_hang_on:
			handleHangUp();
			break;

		case R.id.ll_call_out_video_speaker:
		case R.id.btn_call_out_video_speaker:
			handlePressSpeaker(callOutVideoSpeakerButton, false);
			break;

		case R.id.ll_call_out_video_mute:
		case R.id.btn_call_out_video_mute:
			handlePressMute(callOutVideoMuteButton, false);
			break;

		case R.id.btn_call_camera_video_switch:
		case R.id.btn_video_main_camera_switch:
			callManager.switchCamera();
			break;

		case R.id.ll_p2p_call_redial_end:
		case R.id.ll_p2p_call_redial_end2:
			finish();
			break;

		case R.id.ll_p2p_call_redial:
		case R.id.ll_p2p_call_redial2:
			handleRedial();
			break;

			/**
			 * 视频通话界面
			 */
		case R.id.btn_video_main_open_video:
			handlePressVideoCallOpenVideo(videoOpenButton);
			break;

		case R.id.ll_call_main_video_speaker:
		case R.id.btn_video_main_speaker:
			handlePressSpeaker(videoSpeakerButton, false);
			break;

		case R.id.ll_call_main_video_mute:
		case R.id.btn_video_main_mute:
			handlePressMute(videoMuteButton, false);
			break;

			/**
			 * 语音通话界面
			 */
		case R.id.btn_voice_main_slipper:
			openTimelineAndFinish();
			break;

		case R.id.btn_voice_main_video:
			if (!isFriend && voiceVideoButton != null && voiceVideoButton.getText() != null
					&& getResources().getText(R.string.menu_plus_friend).equals(voiceVideoButton.getText().toString())) {
				showContactDialog();
				break;
			}
			handlePressVoiceVideo();
			break;

		case R.id.btn_voice_main_speaker:
			handlePressSpeaker(voiceSpeakerButton, true);
			break;

		case R.id.btn_voice_main_mute:
			handlePressMute(voiceMuteButton, true);
			break;

		default:
			break;
		}
	}

	private void showShieldDialog(int uid) {
		ActionSheetDialog actionMenu = new ActionSheetDialog(this);
		actionMenu.addItem(getResources().getString(R.string.shield_24_hour));
		actionMenu.addItem(getResources().getString(R.string.shield_permanent));
		actionMenu.setCancelItem(getResources().getString(R.string.cancel));
		actionMenu.setOnItemClickListener(new ShieldOptionListener(this, uid));
		actionMenu.show();
	}

	private void showContactDialog() {
		int uid = ChatHelper.uidFromChatId(chatId);
		int peerUid = (uid == 0 || uid == -1) && callManager.isCallActive() ? callManager.getPeerUid() : uid;

		setAddFriendPressed(true);

		ContactInfoStruct contactInfo = ContactDao.getContactInfo(this, peerUid);
		if (contactInfo != null) {
			ConfirmDialog.showConfirm(this,
					new ContactDialogConfirmListener(this, contactInfo),
					new ContactDialogCancelListener(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p2p_call);
		AppLog.v(TAG, "[P2pCallActivity] onCreate");
		AppLog.d("talriria-notify", "onCreate");
		volumeKeyMute = getSharedPreferences("setting_pref", MODE_PRIVATE).getBoolean("volume_key_to_mute", true);

		videoView = (YYVideoView) findViewById(R.id.layout_p2p_call_video_view);
		callOutLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_out);
		callInLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_in);
		voiceLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_voice);
		redialLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_redial);
		videoLayout = (RelativeLayout) findViewById(R.id.layout_p2p_call_video);
		callOutVipFlag = (ImageView) callOutLayout.findViewById(R.id.vip_flg);
		callInVipFlag = (ImageView) callInLayout.findViewById(R.id.vip_flg);
		voiceVipFlag = (ImageView) voiceLayout.findViewById(R.id.vip_flg);
		redialVipFlag = (ImageView) redialLayout.findViewById(R.id.vip_flg);

		paramsText = (TextView) findViewById(R.id.params_text);

		callManager = CallManager.getInstance(getApplicationContext());
		callManager.setUiVisible(true);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorMonitor = new AudioRouteMonitor(this);
		proximityLayout = (EatTouchLayout) findViewById(R.id.proximity);

		volumeLayout = (RelativeLayout) findViewById(R.id.rl_volume_adjust);
		volumeImage = (ImageView) volumeLayout.findViewById(R.id.iv_volume_level);
		videoMicIcon = (ImageView) videoLayout.findViewById(R.id.iv_main_mic_state);
		controlBar = new ControlBar(handler, this);
		videoView.setListeners(clickListener, touchListener);
		// 显示在锁屏上面
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onExitCall() {
		callManager.stopRing();
		CallManager.removeListener(this);
		callManager.leaveCall();
		cancelCallTimeout();
		super.onExitCall();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (handleBackPressed()) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (callInLayout.getVisibility() == View.VISIBLE && volumeKeyMute) {
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					callManager.onRingVolumeDown();
				} else {
					callManager.onRingVolumeUp();
				}
				return true;
			} else {
				if (callInLayout.getVisibility() == View.VISIBLE || callOutLayout.getVisibility() == View.VISIBLE) {
					return super.onKeyDown(keyCode, event);
				}
				int volumeLevel = callManager.adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP, true);
				if (volumeLevel == -1) {
					return super.onKeyDown(keyCode, event);
				} else {
					if (volumeLevel >= 0) {
						showVolumeLevel(volumeLevel);
					}
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final boolean handleBackPressed() {
		if (callOutLayout.getVisibility() == View.VISIBLE || redialLayout.getVisibility() == View.VISIBLE
				|| callInLayout.getVisibility() == View.VISIBLE) {
			finish();
			return true;
		} else {
			if (isFriend) {
				if (videoLayout.getVisibility() == View.VISIBLE) {
					hideCommonAlert();
					if (!callManager.isLocalVideoPaused()) {
						showConfirmAlert(0,
								R.string.chat_p2p_call_no_video_tips,
								R.string.op_continue, R.string.cancel,
								new NoVideoTipsListener(this));
						return true;
					} else {
						finish();
						return true;
					}
				} else if (voiceLayout.getVisibility() == View.VISIBLE) {
					finish();
					return true;
				}
			} else {
				if (callParams != null && callParams.callMode == 2) {
					finish();
					return true;
				} else {
					showConfirmAlert(0, R.string.leave_call,
							R.string.ok, R.string.cancel,
							new LeaveCallListener(this));
					return false;
				}
			}
		}
		return false;
	}

	private void showVolumeLevel(int curLevel) {
		AppLog.v(TAG, "showVolumeLevelView curLevel(" + curLevel + ")");
		if (curLevel > 0) {
			if (volumeLayout.getVisibility() != View.VISIBLE) {
				volumeLayout.setVisibility(View.VISIBLE);
			}
			if (curLevel == 1) {
				volumeImage.setImageResource(R.drawable.ic_volume_level_25);
			} else if (curLevel == 2) {
				volumeImage.setImageResource(R.drawable.ic_volume_level_50);
			} else if (curLevel == 3) {
				volumeImage.setImageResource(R.drawable.ic_volume_level_75);
			} else {
				volumeImage.setImageResource(R.drawable.ic_volume_level_100);
			}
			uiHandler.removeCallbacks(volumeHideTask);
			uiHandler.postDelayed(volumeHideTask, 3000L);
		} else {
			volumeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		AppLog.v(TAG, "onNewIntent.");
		AppLog.d("talriria-notify", "onNewIntent");
		super.onNewIntent(intent);
		setIntent(intent);
		cancelBarHide();
		if (!ServiceStatus.isBound()) return;
		videoView.pauseVideo();
		videoView.attachVideo();
		handleIntent();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLog.v(TAG, "[P2pCallActivity] onPause");
		hideProximityLayer();
		videoView.pauseVideo();
		if (!redialRequested) {
			uiHandler.postDelayed(new PauseDelayedRunnable(this), 300L);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.d(TAG, "");
		callManager.onUiStart();
		loadProximityPref();
		sensorMonitor.start(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.d(TAG, "");
		callManager.onUiStop();
		sensorMonitor.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 作为锁屏启动的情况需要在这里处理
		if (getIntent() != null) {
			boolean needaccept = getIntent().getBooleanExtra("cameraaccept", false);
			getIntent().putExtra("cameraaccept", false);
			AppLog.d(TAG, "[P2pCallActivity] onNewIntent needaccept=" + needaccept);

			boolean needaccept1 = getIntent().getBooleanExtra("com.yy.iheima.ipcoutlets.notificationbr.accept", false);
			getIntent().putExtra("com.yy.iheima.ipcoutlets.notificationbr.accept", false);

			if (needaccept || needaccept1) {
				callType = callManager.getMediaType();
				onCallActionSelected(3);
			}
		}
		AppLog.v(TAG, "[P2pCallActivity] onResume");
		boolean showdelayed = !isVideoReady();
		if (showdelayed) {
			videoView.resumeVideo();
			uiHandler.postDelayed(new ResumeDelayedRunnable(this), 300L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.d("talriria-notify", "onDestroy");
		sensorMonitor = null;
		callManager.setUiVisible(false);
		cancelParamsUpdate();
		if (receiverRegistered) {
			receiverRegistered = false;
			unregisterReceiver(newFriendReceiver);
		}
	}

	@Override
	public void onYYCreate() {
		super.onYYCreate();
		AppLog.d("talriria-notify", "onYYCreate");
		callManager.prepareMedia();

		videoView.attachVideo();
		IntentFilter itf = new IntentFilter();
		itf.addAction(NEW_FRIEND_PASSED_ACTION);
		registerReceiver(newFriendReceiver, itf);
		receiverRegistered = true;

		handleIntent();

		try {
			boolean isVip = AccountOutlet.isVip();
			int vipExpire = AccountOutlet.getVipExpireTime();
			if (isVip && vipExpire > System.currentTimeMillis() / 1000L) {
				applyVipBackground();
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	private void requestCallerInfo(int uid, boolean loadAvatar) {
		try {
			ArrayList<Integer> data = new ArrayList<Integer>();
			data.add(Integer.valueOf(uid));
			CallLogManager.getInstance(getApplicationContext()).fetchCallerInfo(data, new CallerInfoCallback(this, uid, loadAvatar));
		} catch (YYServiceUnboundException e) {
		}
	}

	private void fetchVipInfo(int uid) {
		AppLog.d(TAG, "fetchVipinfo");
		int[] uids = {uid};
		try {
			ChargeOutlet.fetchVipInfo(uids, new VipInfoCallback(this, uid));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	private void onVipInfoLoaded(Map<Integer, VIPUserInfo> vipInfos) {
		ThreadUtils.getMainHandler().post(new VipInfoRunnable(this, vipInfos));
	}

	/**
	 * 通过UI线程进行界面刷新。
	 */
	final void refreshLayoutOnUiThread() {
		uiHandler.post(new LayoutRefreshRunnable(this));
	}

	final void applyVipBackground() {
		if (callType == 1) {
			callOutLayout.setBackgroundResource(R.drawable.vip_call_bg);
		}
		callInLayout.setBackgroundResource(R.drawable.vip_call_bg);
		voiceLayout.setBackgroundResource(R.drawable.vip_call_bg);
		redialLayout.setBackgroundResource(R.drawable.vip_call_bg);
	}

	final void setVipFlagsVisible(boolean visible) {
		if (visible) {
			callInVipFlag.setVisibility(View.VISIBLE);
			callOutVipFlag.setVisibility(View.VISIBLE);
			voiceVipFlag.setVisibility(View.VISIBLE);
			redialVipFlag.setVisibility(View.VISIBLE);
		} else {
			callInVipFlag.setVisibility(View.GONE);
			callOutVipFlag.setVisibility(View.GONE);
			voiceVipFlag.setVisibility(View.GONE);
			redialVipFlag.setVisibility(View.GONE);
		}
	}

	private void handleIntent() {
		AppLog.v(TAG, "## P2pCallActivity handleIntent");
		AppLog.d("talriria-notify", "handleIntent");
		boolean resume = getIntent().getBooleanExtra("extra_resume_call", false);
		if (!resume && !callManager.isCallActive()) {
			int callid = getIntent().getIntExtra("extra_callid", 0);
			if (callid != 0) {
				if (!callManager.attachCall(callid)) {
					Log.e("mark", "");
					PushRegistry.cancelIncomingCall(this);
					callManager.clearCall();
					finish();
					return;
				}
				chatId = ChatHelper.chatIdFromUid(callManager.getPeerUid());
				callDirection = 0;
				callType = callManager.getMediaType();
				fetchChatIdForCall();
			} else {
				chatId = getIntent().getLongExtra("extra_chat_id", 0L);
				callDirection = getIntent().getIntExtra("extra_direction", -1);
				callType = getIntent().getIntExtra("extra_calltype", -1);
				callParams = (CallParams) getIntent().getParcelableExtra("extra_call_params");
			}
			if (callParams == null) {
				callParams = new CallParams();
			}
			callManager.setCallParams(callParams);
			AppLog.i(TAG, "handleIntent mChatid:" + chatId);

			if (DebugFlags.IS_DEBUG && !DebugFlags.IS_RELEASE) {
				String voiceCallTips;

				if (callParams.callMode == 1 || callDirection == 0) {
					voiceCallTips = "这是语音通话";
				} else {
					voiceCallTips = "这是直拨通话";
				}

				Toast.makeText(getApplicationContext(), voiceCallTips, Toast.LENGTH_SHORT).show();
			}

			int uid = ChatHelper.uidFromChatId(chatId);
			isFriend = true;
			ContactInfoStruct contactInfo = ContactDao.getContactInfo(this, uid);
			if (performCallLayout()) {
				AppLog.d(TAG, "handleIntent mCallDirection:" + callDirection + ", mCallType:" + callType);
				if (contactInfo == null && uid != 0 && uid != -1) {
					requestCallerInfo(uid, true);
				} else {
					AppLog.d("talriria-notify", "handleIntent notify");
					if (contactInfo != null && !contactInfo.isVip()) {
						fetchVipInfo(contactInfo.uid);
					}
					String gender = contactInfo == null ? "2" : contactInfo.gender;
					callManager.setPeerGender(gender);
					callManager.updateNotification();
					callManager.setNotificationListener(this);
				}
			}
		} else {
			AppLog.d(TAG, "resume call");
			resumeCall();
		}
	}

	/**
	 * 来电时确定通话的chatid
	 */
	private void fetchChatIdForCall() {
		int peerUid = callManager.getPeerUid();
		int peerType = callManager.getPeerType();
		String phone = callManager.getPeerPhone();
		callParams = new CallParams();
		callParams.callerUid = peerUid;
		callParams.callerPhone = phone;
		if (peerType == 0) {
			callParams.peerUid = peerUid;
			chatId = ChatHelper.chatIdFromUid(peerUid);
		} else {
			if (TextUtils.isEmpty(phone)) {
				chatId = 0L;
				return;
			}
			int uid = ContactAvatarCache.getInstance().getUidByPhone(phone);
			if (uid != 0) {
				chatId = ChatHelper.chatIdFromUid(uid);
				callParams.peerUid = uid;
				return;
			}
		}

		try {
			callParams.calleeUid = AccountOutlet.getUid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (ContactDao.getContactInfo(this, peerUid) != null && peerUid != 0) {
			AppLog.i(TAG, "fetchChatId return for calleeinfo exist.");
		} else {
			ChatIdCallback callback = new ChatIdCallback(this);
			try {
				ProfileOutlet.fetchUserInfo(new long[] {}, callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void handleAcceptCall() {
		CallManager cm = callManager;
		AppLog.v(TAG, "## P2pCallActivity handlePressAccept1 mCallType --> " + callType);
		if (!cm.isMediaSdkBound()) {
			AppLog.e(TAG, "## P2pCallActivity handlePressAccept1 return for mediasdk not bounded.");
			return;
		}
		if (callType == 1) {
			performVoiceMainLayout();
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			cm.acceptCall();
		} else {
			performVideoMainLayout();
			cm.setVideoRenderEnabled(true);
			cm.setVideoEnabled(true);
			resumeCapture();
			cm.acceptCall();
			videoView.showTips(getString(R.string.chat_p2p_call_remote_video_openning));

			cm.startRemoteVideo();

			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			// 没有耳机或蓝牙耳机时打开扬声器
			if (!audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothA2dpOn()
					&& !audioManager.isBluetoothScoOn()) {
				cm.setSpeakerOn(true);
			} else {
				cm.setSpeakerOn(false);
			}
			updateVideoSpeakerButton(videoSpeakerButton);
		}
	}

	private void handleAcceptVideoCall() {
		CallManager cm = callManager;
		AppLog.v(TAG, "## P2pCallActivity handlePressAccept2 mCallType --> " + callType);
		if (!cm.isMediaSdkBound()) {
			AppLog.e(TAG, "## P2pCallActivity handlePressAccept2 return for mediasdk not bounded.");
			return;
		}

		// 当前被叫类型为视频通话时，以语音方式接听
		if (callType != 1) {
			cm.setVideoRenderEnabled(true);
			cm.setAnswerAsVoice(true);
			performVoiceMainLayout();
			cm.setVideoEnabled(false);
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			handler.postDelayed(new AcceptCallRunnable(this), 500L);
		}
	}

	final void handleHangUp() {
		callManager.stopRing();
		CallManager.removeListener(this);
		callManager.leaveCall();
		cancelCallTimeout();
		if (!isFriend && callParams != null && callParams.callMode == 1 && callManager.isCallStarted()) {
			callManager.recordStrangerCall(ChatHelper.uidFromChatId(chatId));
		}
		finish();
		// 当前Activity为所属Task的根Activity
		if (isTaskRoot()) {
			FragmentTabs.startMainUiWithTab(this, "rooms");
		}
	}

	private void handlePressMute(Button button, boolean voiceui) {
		AppLog.v(TAG, "## P2pCallActivity handlePressMute enable --> " + !callManager.isMuted());
		if (!callManager.isMediaSdkBound()) {
			AppLog.e(TAG, "## P2pCallActivity handlePressMute return for mediasdk not bounded.");
			return;
		}
		callManager.setMuted(!callManager.isMuted());
		if (voiceui) {
			updateMuteButton(button);
		} else {
			updateVideoMuteButton(button);
		}
		showMicState();
		AppLog.d("talriria-notify", "handlePressMute");
		callManager.updateNotification(); // 同步通知栏状态
	}

	private void handleRedial() {
		redialRequested = true;
		int uid = ChatHelper.uidFromChatId(chatId);
		String phone = callParams.calleePhone;
		if (callType == 2) {
			finish();
			CallLauncher.redialVideoCall(this, uid);
		} else {
			CallLauncher.redialCall(this, uid, phone, phone, null, true, true);
		}
	}

	final void sendSmsToCallee() {
		String phone = callParams.calleePhone;
		if (callDirection != 1) {
			phone = callParams.callerPhone;
		}

		if (TextUtils.isEmpty(phone) && chatId != 0L) {
			int uid = ChatHelper.uidFromChatId(chatId);
			if ((uid == 0 || uid == -1) && callManager.isCallActive()) {
				uid = callManager.getPeerUid();
			}
			ContactInfoStruct contact = ContactDao.getContactInfo(this, uid);
			if (contact != null && uid != 0 && uid != -1) {
				phone = contact.phone;
			}
		}
		CallLauncher.callPhone(getApplicationContext(), stripCountryCode(phone), false, new CallLaunchCallback(this));
		finish();
	}

	private void openTimelineAndFinish() {
		Intent intent = new Intent(this, TimelineActivity.class);
		intent.putExtra("extra_chat_id", chatId);
		startActivity(intent);
		finish();
	}

	private void handlePressSpeaker(Button button, boolean voiceui) {
		AppLog.v(TAG, "## P2pCallActivity handlePressSpeaker enable --> " + !callManager.isSpeakerOn());
		if (!callManager.isMediaSdkBound()) {
			AppLog.e(TAG, "## P2pCallActivity handlePressSpeaker return for mediasdk not bounded.");
			return;
		}
		callManager.setSpeakerOn(!callManager.isSpeakerOn());
		if (voiceui) {
			updateSpeakerButton(button);
		} else {
			updateVideoSpeakerButton(button);
		}
		AppLog.d("talriria-notify", "handlePressSpeaker");
		callManager.updateNotification(); // 同步通知栏状态
	}

	private void handlePressVideoCallOpenVideo(Button button) {
		if (!callManager.isMediaSdkBound()) {
			AppLog.e(TAG, "## P2pCallActivity handlePressVideoCallOpenVideo return for mediasdk not bounded.");
			return;
		}

		boolean enable = callManager.isLocalCameraOff();
		if (enable) {
			videoView.setRemoteVideoVisible(true);
			videoView.setPreviewVisible(true);
			callManager.setVideoRenderEnabled(true);
			resumeCapture();
			if (callManager.isRemoteVideoClosed()) {
				videoSuggestText.setText(getString(R.string.chat_p2p_video_call_suggest_remote_closecamera));
				if (videoBottomLayout.getVisibility() == View.VISIBLE) {
					videoSuggestText.setVisibility(View.VISIBLE);
				}
				videoView.setVideoVisible(false);
			} else {
				videoSuggestText.setVisibility(View.GONE);
				videoView.setVideoVisible(true);
			}
		} else {
			videoView.setRemoteVideoVisible(false);
			pauseCapture();
			if (callManager.isRemoteVideoClosed()) {
				videoView.setVideoVisible(false);
				performVoiceMainLayout();
			} else {
				callManager.setVideoRenderEnabled(true);
				videoSuggestText.setText(getString(R.string.chat_p2p_video_call_suggest_local_closecamera));
				if (videoBottomLayout.getVisibility() == View.VISIBLE) {
					videoSuggestText.setVisibility(View.VISIBLE);
				}
			}
		}
		videoView.setSwapped(callManager.isViewSwapped());
		callManager.notifyLocalVideoChanged();
		updateOpenVideoButton(button);
		callManager.setVideoEnabled(enable);
		showMicState();
	}

	final void handlePressVoiceVideo() {
		if (!callManager.isMediaSdkBound()) {
			AppLog.e(TAG, "## P2pCallActivity handlePressVoiceCallOpenVideo return for mediasdk not bounded.");
			return;
		}

		if (callManager.isRemoteVideoClosed()) {
			callManager.setVideoRenderEnabled(false);
		} else {
			callManager.setVideoRenderEnabled(true);
		}
		performVideoMainLayout();
		videoView.setSwapped(callManager.isViewSwapped());
		callManager.setVideoEnabled(true);
		// 并通知对方
		uiHandler.postDelayed(new VideoOpenRunnable(this), 500L);
		if (callManager.isRemoteVideoClosed()) {
			videoSuggestText.setText(getString(R.string.chat_p2p_video_call_suggest_remote_closecamera));
			if (videoBottomLayout.getVisibility() == View.VISIBLE) {
				videoSuggestText.setVisibility(View.VISIBLE);
			}
			videoView.setRemoteVideoVisible(false);
		} else {
			videoSuggestText.setVisibility(View.GONE);
		}

		updateVoiceVideoButton(voiceVideoButton);
		// 语音切换视频，打开扬声器
		if (!audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothA2dpOn()
				&& !audioManager.isBluetoothScoOn()) {
			callManager.setSpeakerOn(true);
		}
		updateVideoSpeakerButton(videoSpeakerButton);
		showMicState();
	}

	final void pauseCapture() {
		AppLog.v(TAG, "[P2pCallActivity] pauseCapture");
		callManager.pauseCapture();
		callManager.setCapturePaused(true);
		if (videoCameraSwitchButton != null && videoCameraSwitchButton.getVisibility() == View.VISIBLE) {
			videoCameraSwitchButton.setVisibility(View.GONE);
		}
	}

	private boolean performCallLayout() {
		AppLog.v(TAG, "## P2pCallActivity performCallLayout mCallDirection(" + callDirection + ") mCallType(" + callType + "" + chatId + ")");
		boolean result = true;
		switch (callDirection) {
		case 1:// 拨打
			result = performCallOut(callType, true);
			if (result) {
				String callnotify = getString(R.string.chat_p2p_voice_call_out_waiting_states);
				if (callType != 1) {
					callnotify = getString(R.string.chat_p2p_video_call_out_waiting_states);
				}
				callManager.setChatId(chatId);
				callManager.setNotifyIncoming(false);
				callManager.setNotifyText(callnotify);
				callManager.setPeerFriend(isFriend);
			}
			break;
		case 0:// 接听
			String callnotify = getString(R.string.chat_p2p_voice_call_in_states);
			if (callType == 1) {
				performVoiceCallIn();
			} else {
				callnotify = getString(R.string.chat_p2p_video_call_in_states);
				performVideoCallIn();
			}
			callManager.setChatId(chatId);
			callManager.setNotifyIncoming(true);
			callManager.setNotifyText(callnotify);
			callManager.setPeerFriend(isFriend);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * @return false 表示call out失败
	 */
	private boolean performCallOut(int callType, boolean scheduleTimeout) {
		AppLog.d("talriria-notify", "performCallOut");
		voiceLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);
		callInLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);
		callOutLayout.setVisibility(View.VISIBLE);

		RelativeLayout voiceFlsgUpLayout = (RelativeLayout) callOutLayout.findViewById(R.id.rl_top_voice);
		RelativeLayout videoFlsgUpLayout = (RelativeLayout) callOutLayout.findViewById(R.id.rl_top_video);

		RelativeLayout voiceFlsgDownLayout = (RelativeLayout) callOutLayout.findViewById(R.id.rl_bottom_voice);
		LinearLayout videoFlagDownLayout = (LinearLayout) callOutLayout.findViewById(R.id.rl_bottom_video);

		callOutAvatar = (CallInCircleNotificationYYAvatar) callOutLayout.findViewById(R.id.iv_call_out_avatar);
		callOutNameText = (TextView) callOutLayout.findViewById(R.id.txt_call_out_name);
		callOutStatesText = (TextView) callOutLayout.findViewById(R.id.txt_call_out_states);
		callOutSpeakerButton = (Button) callOutLayout.findViewById(R.id.btn_call_out_speaker);
		callOutSpeakerButton.setOnClickListener(this);

		callOutGiftButton = (Button) callOutLayout.findViewById(R.id.btn_call_out_gift);
		callOutGiftButton.setOnClickListener(this);

		callOutVideoButton = (Button) callOutLayout.findViewById(R.id.btn_call_out_open_video);
		callOutVideoButton.setEnabled(false);
		callOutVideoButton.setOnClickListener(this);

		callOutMuteButton = (Button) callOutLayout.findViewById(R.id.btn_call_out_mute);
		callOutMuteButton.setOnClickListener(this);
		callOutHangOnLayout = (RelativeLayout) callOutLayout.findViewById(R.id.layout_call_hang_on);
		callOutHangOnLayout.setOnClickListener(this);
		outAvatarLayout = (RelativeLayout) callOutLayout.findViewById(R.id.layout_avatar_l);
		((CorrugatedView) callOutLayout.findViewById(R.id.slidecallview)).startWave();

		callOutGenderAge = (GenderAndAgeTextView) callOutLayout.findViewById(R.id.tv_gender_age);

		callOutSpeakerButton.setVisibility(View.INVISIBLE);
		callOutMuteButton.setVisibility(View.INVISIBLE);
		callOutVideoButton.setVisibility(View.INVISIBLE);
		callOutGiftButton.setVisibility(View.INVISIBLE);

		// 视频呼出布局
		callOutVideoNameText = (TextView) callOutLayout.findViewById(R.id.txt_call_out_video_name);
		callOutVideoStatesText = (TextView) callOutLayout.findViewById(R.id.txt_call_out_video_states);
		callOutVideoSpeakerButton = (Button) callOutLayout.findViewById(R.id.btn_call_out_video_speaker);
		callOutVideoSpeakerButton.setOnClickListener(this);
		callOutLayout.findViewById(R.id.ll_call_out_video_speaker).setOnClickListener(this);
		callOutVideoMuteButton = (Button) callOutLayout.findViewById(R.id.btn_call_out_video_mute);
		callOutVideoMuteButton.setOnClickListener(this);
		callOutLayout.findViewById(R.id.ll_call_out_video_mute).setOnClickListener(this);
		cameraSwitchButton = (Button) callOutLayout.findViewById(R.id.btn_call_camera_video_switch);
		cameraSwitchButton.setOnClickListener(this);
		videoDisableButton = (Button) callOutLayout.findViewById(R.id.btn_call_video_dis_enable);
		videoDisableButton.setEnabled(false);
		videoDisableButton.setVisibility(View.GONE);
		callOutVideoHangOnLayout = (LinearLayout) callOutLayout.findViewById(R.id.ll_call_video_hang_on);
		callOutVideoHangOnLayout.setOnClickListener(this);

		this.callType = callType;
		callDirection = 1;

		CallManager.setListener(this);

		if (scheduleTimeout) {
			boolean enable = true;
			if (callParams.callMode == 2) {
				enable = false;
			}
			callOutVideoButton.setEnabled(enable);

			if (!callManager.startCall(this.callType != 1)) {
				if (!FeedbackOutlet.isConnected()) {
					Toast.makeText(getApplicationContext(), R.string.chat_no_network, Toast.LENGTH_SHORT).show();
					if (ServiceStatus.isBound() && Checks.isNetworkAvailable(this)) {
						FeedbackOutlet.connect((ResultListener) null);
					}
				}
				finish();
				return false;
			}
			int outtime = callParams != null && callParams.timeout > 0 ? callParams.timeout
					: enable ? PayOrderStore.getCallTimeout(this) : PayOrderStore.getDirectCallTimeout(this);
			handler.postDelayed(callTimeoutTask, outtime);
		}
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		if (this.callType == 1) {
			startAvatarAnimation(outAvatarLayout);
			showAvatarAndName(callOutAvatar, callOutNameText, callOutGenderAge);

			if (callManager.isRemoteRinging()) {
				callOutStatesText.setText(R.string.chat_p2p_voice_call_out_waiting_states);
			} else {
				callOutStatesText.setText(R.string.chat_p2p_voice_call_out_states);
			}
			if (outAvatarLayout != null) {
				outAvatarLayout.setVisibility(View.VISIBLE);
			}
			voiceFlsgUpLayout.setVisibility(View.VISIBLE);
			voiceFlsgDownLayout.setVisibility(View.VISIBLE);
			videoFlsgUpLayout.setVisibility(View.GONE);
			videoFlagDownLayout.setVisibility(View.GONE);

			callOutSpeakerButton.setVisibility(View.VISIBLE);
			callOutMuteButton.setVisibility(View.VISIBLE);
			callOutVideoButton.setVisibility(View.VISIBLE);
			callOutGiftButton.setVisibility(View.VISIBLE);

		} else {
			callOutLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
			showAvatarAndName(callOutAvatar, callOutVideoNameText, callOutGenderAge);
			if (callManager.isRemoteRinging()) {
				callOutVideoStatesText.setText(R.string.chat_p2p_video_call_out_waiting_states);
			} else {
				callOutVideoStatesText.setText(R.string.chat_p2p_video_call_out_states);
			}
			if (outAvatarLayout != null) {
				outAvatarLayout.setVisibility(View.GONE);
			}
			voiceFlsgUpLayout.setVisibility(View.GONE);
			voiceFlsgDownLayout.setVisibility(View.VISIBLE);
			videoFlsgUpLayout.setVisibility(View.VISIBLE);
			videoFlagDownLayout.setVisibility(View.GONE);

			callOutSpeakerButton.setVisibility(View.VISIBLE);
			callOutMuteButton.setVisibility(View.VISIBLE);
			callOutVideoButton.setVisibility(View.VISIBLE);
			callOutGiftButton.setVisibility(View.VISIBLE);
			// 视频呼出时不能再发起视频
			callOutVideoButton.setEnabled(false);

		}
		updateMuteButton(callOutMuteButton);
		updateSpeakerButton(callOutSpeakerButton);
		callManager.setVideoRenderEnabled(false);
		videoView.refresh();

		if (this.callType == 1) {
			AppLog.v(TAG, "## P2pCallActivity performCallOutWithMediaBounded mCallType == 1");
			cameraSwitchButton.setVisibility(View.GONE);
			videoView.setRemoteVideoVisible(false);
			videoView.setVideoVisible(false);
			pauseCapture();
			updateSpeakerButton(callOutSpeakerButton);
		} else {
			AppLog.v(TAG, "## P2pCallActivity performCallOutWithMediaBounded mCallType == 2");
			if (callManager.canSwitchCamera()) {
				cameraSwitchButton.setVisibility(View.VISIBLE);
			} else {
				cameraSwitchButton.setVisibility(View.GONE);
			}
			videoView.setRemoteVideoVisible(false);
			if (isVideoReady()) {
				videoView.setVideoVisible(true);
				videoView.setPreviewVisible(true);
			}
			resumeCapture();
			// 没有耳机或蓝牙耳机时打开扬声器
			if (!audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothA2dpOn()
					&& !audioManager.isBluetoothScoOn()
					&& !CallManager.getInstance(getApplicationContext()).isHeadsetConnected()) {
				AppLog.d("talriria-notify", "enableSpeaker");
				callManager.setSpeakerOn(true);
			}
			updateSpeakerButton(callOutSpeakerButton);
		}
		return true;
	}

	/**
	 * 重置呼出界面的视频通话按钮
	 */
	final void resetCallOutVideoButton() {
		if (callOutVideoButton != null && callOutVideoButton.getVisibility() == View.VISIBLE) {
			Drawable topDrawable = getResources().getDrawable(R.drawable.callfloat_btn_video_on_disable);
			callOutVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			callOutVideoButton.setTextColor(getResources().getColor(R.color.p2pcall_blue_txt));
			callOutVideoButton.setText(getResources().getString(R.string.chat_p2p_call_video));
			callOutVideoButton.setEnabled(false);
		}
	}

	/**
	 * 重置语音界面的视频通话按钮
	 */
	final void resetVoiceVideoButton() {
		if (voiceVideoButton != null && voiceVideoButton.getVisibility() == View.VISIBLE) {
			Drawable topDrawable = getResources().getDrawable(R.drawable.callfloat_btn_video_on_normal);
			voiceVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			voiceVideoButton.setTextColor(getResources().getColor(R.color.p2pcall_blue_txt));
			voiceVideoButton.setText(getResources().getString(R.string.chat_p2p_call_video));
			voiceVideoButton.setEnabled(true);
		}
	}

	private boolean isRefusedVideoCode(int endcode) {
		return endcode == 25856 || endcode == 26112 || endcode == 26368 || endcode == 26624;
	}

	private void showRedialLayout(int endcode) {
		voiceLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);
		callInLayout.setVisibility(View.GONE);
		callOutLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.VISIBLE);
		redialNameText = (TextView) redialLayout.findViewById(R.id.txt_call_redial_name);
		redialStatesText = (TextView) redialLayout.findViewById(R.id.txt_call_redial_states);

		redialAvatar = (CallInCircleYYAvatar) redialLayout.findViewById(R.id.iv_call_redial_avatar);

		redialBottomLayout = (RelativeLayout) redialLayout.findViewById(R.id.rl_p2p_call_redial_bottom);
		redialBottomButtons = (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial_bottom);

		redialGenderAge = (GenderAndAgeTextView) redialLayout.findViewById(R.id.tv_gender_age);
		Bitmap userAvataBitmap = null;
		CharSequence userName = null;
		videoView.setRemoteVideoVisible(false);
		videoView.setVideoVisible(false);

		if (callDirection == 0 && callInAvatar != null && callInNameText != null) {
			// 来电时直接取来电界面的头像
			userAvataBitmap = callInAvatar.getBitmap();
			userName = callInNameText.getText();
			redialGenderAge.copyFrom(callInGenderAge);
		} else if (callDirection == 1 && callOutAvatar != null && callOutNameText != null) {
			// 去电时直接取呼出界面的头像
			userAvataBitmap = callOutAvatar.getBitmap();
			userName = callOutNameText.getText();
			redialGenderAge.copyFrom(callOutGenderAge);
		}

		if (userAvataBitmap == null || TextUtils.isEmpty(userName)) {
			showAvatarAndName(redialAvatar, redialNameText, redialGenderAge);
		} else {
			redialAvatar.setImageBitmap(userAvataBitmap);
			redialNameText.setText(userName);
		}

		redialStatesText.setText(R.string.chat_p2p_call_end_noconnected);
		// 没有提供直拨号码时使用另一套底部按钮
		if (TextUtils.isEmpty(callParams.calleePhone)) {
			redialBottomLayout.setVisibility(View.GONE);
			redialBottomButtons.setVisibility(View.VISIBLE);
			redialButtonsLayout2 = (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial2);
			redialButtonsLayout2.setOnClickListener(this);
			redialEndLayout2 = (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial_end2);
			redialEndLayout2.setOnClickListener(this);
		} else {
			redialBottomLayout.setVisibility(View.VISIBLE);
			redialBottomButtons.setVisibility(View.GONE);
			redialButtonsLayout = (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial);
			redialButtonsLayout.setOnClickListener(this);
			redialEndLayout = (LinearLayout) redialLayout.findViewById(R.id.ll_p2p_call_redial_end);
			redialEndLayout.setOnClickListener(this);
		}
		/* 在通话被服务器拒绝时,显示拒绝理由 */
		if (isRefusedVideoCode(endcode)) {
			showServerRefusedDialog(endcode);
		}
	}

	final void resumeCallingLayout() {
		AppLog.v(TAG, "[P2pCallActivity] resumeCallingLayout remote(" + callManager.isRemoteVideoClosed() + ") local(" + callManager.isLocalVideoPaused() + ")");
		if (callManager.isRemoteVideoClosed() && callManager.isLocalVideoPaused()) {
			callType = 1;
			performVoiceMainLayout();
			if (videoSuggestText != null) {
				videoSuggestText.setText(getString(R.string.chat_p2p_video_call_suggest_local_closecamera));
			}
		} else {
			callType = 2;
			if (callManager.isLocalVideoPaused()) {
				if (callManager.isRemoteVideoClosed()) {
					performVoiceMainLayout();
					if (videoSuggestText != null) {
						videoSuggestText.setText(getString(R.string.chat_p2p_video_call_suggest_local_closecamera));
					}
				} else {
					performVideoMainLayout();
					videoView.setRemoteVideoVisible(false);
					callManager.setVideoRenderEnabled(true);
					videoView.setSwapped(callManager.isViewSwapped());
					videoSuggestText.setText(getString(R.string.chat_p2p_video_call_suggest_local_closecamera));
				}
				pauseCapture();
			} else {
				performVideoMainLayout();
				if (callManager.isRemoteVideoClosed()) {
					videoSuggestText.setText(getString(R.string.chat_p2p_video_call_suggest_remote_closecamera));
					videoView.setRemoteVideoVisible(false);
					callManager.setVideoRenderEnabled(false);
				} else {
					callManager.setVideoRenderEnabled(true);
					videoSuggestText.setVisibility(View.GONE);
				}
				videoView.setSwapped(callManager.isViewSwapped());
				resumeCapture();
			}
		}
		showMicState();
	}

	private void resumeCall() {
		if (!callManager.isCallActive()) {
			PushRegistry.cancelIncomingCall(this);
			callManager.clearCall();
			finish();
			return;
		}
		int toUid = callManager.getPeerUid();
		if (callParams.peerUid != 0 && callParams.peerUid != -1) {
			toUid = callParams.peerUid;
		} else {
			int type = callManager.getPeerType();
			if (type != 0) {
				String phone = callManager.getPeerPhone();
				if (!TextUtils.isEmpty(phone)) {
					int uid = ContactAvatarCache.getInstance().getUidByPhone(phone);
					if (uid != 0) {
						toUid = uid;
						callParams.peerUid = uid;
					}
				}
			}
		}
		chatId = ChatHelper.chatIdFromUid(toUid);
		isFriend = true;
		callDirection = callManager.getDirection();
		callType = callManager.getMediaType();
		callParams = callManager.getCallParams();
		uiHandler.postDelayed(new ResumeCallRunnable(this), 300L);
	}

	final void performVideoCallIn() {
		AppLog.d("talriria-notify", "performVoiceCallIn");
		callOutLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);
		callInLayout.setVisibility(View.VISIBLE);

		RelativeLayout videoFlagDownLayout = (RelativeLayout) callInLayout.findViewById(R.id.rl_bottom_video);
		RelativeLayout voiceFlagDownLayout = (RelativeLayout) callInLayout.findViewById(R.id.rl_bottom_voice);

		videoFlagDownLayout.setVisibility(View.VISIBLE);
		voiceFlagDownLayout.setVisibility(View.GONE);

		videoAcceptSlider = (RingslideView) callInLayout.findViewById(R.id.scv_contnet_video);
		if (!isFriend) {
			videoAcceptSlider.addHintType(2);
		}
		videoAcceptSlider.setAcceptDrawable(R.drawable.callingfloat_accept_video);
		videoAcceptSlider.setOnSlideActionListener(this);
		videoAcceptSlider.setVisibility(View.INVISIBLE);

		callInAvatar = (CallInCircleNotificationYYAvatar) callInLayout.findViewById(R.id.iv_call_in_avatar);
		callInNameText = (TextView) callInLayout.findViewById(R.id.txt_call_in_name);
		callInStatesText = (TextView) callInLayout.findViewById(R.id.txt_call_in_states);
		callInGenderAge = (GenderAndAgeTextView) callInLayout.findViewById(R.id.tv_gender_age);
		showAvatarAndName(callInAvatar, callInNameText, callInGenderAge);
		callInStatesText.setText(R.string.chat_p2p_video_call_in_states);
		inAvatarLayout = (RelativeLayout) callInLayout.findViewById(R.id.layout_avatar_l);
		startAvatarAnimation(inAvatarLayout);

		CallManager.setListener(this);

		setVolumeControlStream(AudioManager.STREAM_RING);

		// 触屏处理按钮
		acceptLayout = (LinearLayout) findViewById(R.id.lv_accept);
		rejectLayout = (LinearLayout) findViewById(R.id.lv_reject);
		shieldButton = (Button) findViewById(R.id.shield_call);
		acceptLayout.setOnClickListener(this);
		rejectLayout.setOnClickListener(this);
		shieldButton.setOnClickListener(this);

		// 加一层判断，防止videoview是null的情况
		if (isVideoReady()) {
			videoView.setRemoteVideoVisible(false);
			videoView.setVideoVisible(false);
			videoView.setPreviewVisible(false);
			videoView.refresh();
			callManager.setVideoRenderEnabled(false);
		}
	}

	private void performVideoMainLayout() {
		callOutLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.GONE);
		callInLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.VISIBLE);

		videoStatesText = (TextView) videoLayout.findViewById(R.id.txt_video_main_states);
		videoSuggestText = (TextView) videoLayout.findViewById(R.id.txt_video_suggest);
		videoCameraSwitchButton = (Button) videoLayout.findViewById(R.id.btn_video_main_camera_switch);
		videoCameraSwitchButton.setOnClickListener(this);
		if (!callManager.canSwitchCamera()) {
			videoCameraSwitchButton.setVisibility(View.GONE);
		}
		videoMuteButton = (Button) videoLayout.findViewById(R.id.btn_video_main_mute);
		videoMuteButton.setOnClickListener(this);
		videoLayout.findViewById(R.id.ll_call_main_video_mute).setOnClickListener(this);
		videoHangOnLayout = (RelativeLayout) videoLayout.findViewById(R.id.layout_video_main_hang_on);
		videoHangOnLayout.setOnClickListener(this);
		videoGiftButton = (Button) videoLayout.findViewById(R.id.btn_video_main_gift);
		videoGiftButton.setOnClickListener(this);
		videoOpenButton = (Button) videoLayout.findViewById(R.id.btn_video_main_open_video);
		videoOpenButton.setOnClickListener(this);
		videoSpeakerButton = (Button) videoLayout.findViewById(R.id.btn_video_main_speaker);
		videoSpeakerButton.setOnClickListener(this);
		videoLayout.findViewById(R.id.ll_call_main_video_speaker).setOnClickListener(this);

		videoBottomLayout = (LinearLayout) videoLayout.findViewById(R.id.rl_bottom);
		videoControlButtons = (LinearLayout) videoLayout.findViewById(R.id.ll_video_control_btns);
		videoView.setRemoteVideoVisible(true);
		videoView.setVideoVisible(true);
		videoView.setPreviewVisible(true);// 布局切换时，重新刷新当前的视频预览界面。
		videoView.refresh();
		updateVideoMuteButton(videoMuteButton);
		updateVideoSpeakerButton(videoSpeakerButton);
		updateOpenVideoButton(videoOpenButton);
		showVideoMainBottomBar(true);
		if (callManager.isDebugInfoEnabled()) {
			cancelParamsUpdate();
			paramsText.setVisibility(View.VISIBLE);
			uiHandler.postDelayed(paramsUpdater, 3000L);
			paramsShown = true;
		} else {
			paramsText.setVisibility(View.GONE);
		}

		controlBar.setVoiceMode(false);
		controlBar.attach(videoLayout);
	}

	final void performVoiceCallIn() {
		AppLog.d("talriria-notify", "performVoiceCallIn");
		callOutLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);
		callInLayout.setVisibility(View.VISIBLE);

		RelativeLayout videoFlagDownLayout = (RelativeLayout) callInLayout.findViewById(R.id.rl_bottom_video);
		RelativeLayout voiceFlagDownLayout = (RelativeLayout) callInLayout.findViewById(R.id.rl_bottom_voice);

		videoFlagDownLayout.setVisibility(View.GONE);
		voiceFlagDownLayout.setVisibility(View.VISIBLE);
		voiceAcceptSlider = (RingslideView) callInLayout.findViewById(R.id.scv_contnet_voice);
		voiceAcceptSlider.addHintType(4);
		if (!isFriend) {
			voiceAcceptSlider.addHintType(2);
		}

		voiceAcceptSlider.setOnSlideActionListener(this);
		voiceAcceptSlider.setVisibility(View.INVISIBLE);

		// 触屏处理按钮
		acceptLayout = (LinearLayout) findViewById(R.id.lv_accept);
		rejectLayout = (LinearLayout) findViewById(R.id.lv_reject);
		shieldButton = (Button) findViewById(R.id.shield_call);
		acceptLayout.setOnClickListener(this);
		rejectLayout.setOnClickListener(this);
		shieldButton.setOnClickListener(this);

		callInGenderAge = (GenderAndAgeTextView) callInLayout.findViewById(R.id.tv_gender_age);

		callInAvatar = (CallInCircleNotificationYYAvatar) callInLayout.findViewById(R.id.iv_call_in_avatar);
		callInNameText = (TextView) callInLayout.findViewById(R.id.txt_call_in_name);
		callInStatesText = (TextView) callInLayout.findViewById(R.id.txt_call_in_states);

		showAvatarAndName(callInAvatar, callInNameText, callInGenderAge);
		callInStatesText.setText(R.string.chat_p2p_voice_call_in_states);

		inAvatarLayout = (RelativeLayout) callInLayout.findViewById(R.id.layout_avatar_l);
		startAvatarAnimation(inAvatarLayout);

		CallManager.setListener(this);
		setVolumeControlStream(AudioManager.STREAM_RING);
		videoView.setRemoteVideoVisible(false);
		videoView.setVideoVisible(false);
		videoView.setPreviewVisible(false);
		callManager.setCapturePaused(true);
		callManager.setVideoRenderEnabled(false);
		videoView.refresh();
	}

	private void performVoiceMainLayout() {
		CharSequence userName = null;
		Bitmap userAvatarBitmap = null;
		callOutLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);
		redialLayout.setVisibility(View.GONE);
		callInLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.VISIBLE);

		voiceNameText = (TextView) voiceLayout.findViewById(R.id.txt_voice_main_name);
		voiceStatesText = (TextView) voiceLayout.findViewById(R.id.txt_voice_main_states);
		voiceSlipperButton = (ImageButton) voiceLayout.findViewById(R.id.btn_voice_main_slipper);
		voiceSlipperButton.setOnClickListener(this);
		voiceMuteButton = (Button) voiceLayout.findViewById(R.id.btn_voice_main_mute);
		voiceMuteButton.setOnClickListener(this);

		voiceGiftButton = (Button) voiceLayout.findViewById(R.id.btn_voice_main_gift);
		voiceGiftButton.setOnClickListener(this);
		voiceVideoButton = (Button) voiceLayout.findViewById(R.id.btn_voice_main_video);
		voiceVideoButton.setOnClickListener(this);
		voiceSpeakerButton = (Button) voiceLayout.findViewById(R.id.btn_voice_main_speaker);
		voiceSpeakerButton.setOnClickListener(this);
		voiceHangOnLayout = (RelativeLayout) voiceLayout.findViewById(R.id.layout_voice_main_hang_on);

		voiceHangOnLayout.setOnClickListener(this);
		voiceAvatar = (CallInCircleYYAvatar) voiceLayout.findViewById(R.id.iv_voice_main_avatar);
		pauseStatusText = (TextView) voiceLayout.findViewById(R.id.txt_voice_pause_status);
		voiceGenderAge = (GenderAndAgeTextView) voiceLayout.findViewById(R.id.tv_gender_age);

		if (callManager.isRemotePaused() || callManager.isVideoUnsupported()) {
			disableVideoButton();
		}
		if (callParams != null && callParams.callMode == 2) {
			disableVideoButton();
		}
		if (!isFriend) {
			voiceSlipperButton.setVisibility(View.GONE);
			if (callParams != null && callParams.callMode == 2) {
				disableVideoButton();
			} else {
				showAddFriendButton();
			}
		} else {
			int type = callManager.getPeerType();
			if (type != -1 && type != 0) {
				disableVideoButton();
			}
		}
		if (callDirection == 0 && callInAvatar != null && callInNameText != null) {
			// 来电
			userAvatarBitmap = callInAvatar.getBitmap();
			userName = callInNameText.getText();
			voiceGenderAge.copyFrom(callInGenderAge);
		} else if (callDirection == 1 && callOutAvatar != null && callOutNameText != null) {
			// 去电
			userAvatarBitmap = callOutAvatar.getBitmap();
			userName = callOutNameText.getText();
			voiceGenderAge.copyFrom(callOutGenderAge);
		}

		voiceMicIcon = (ImageView) voiceLayout.findViewById(R.id.iv_voicemain_mic_state);

		if (userAvatarBitmap != null && !TextUtils.isEmpty(userName)) {
			voiceAvatar.setImageBitmap(userAvatarBitmap);
			voiceNameText.setText(userName);
		} else {
			showAvatarAndName(voiceAvatar, voiceNameText, voiceGenderAge);
		}

		videoView.setRemoteVideoVisible(false);
		videoView.setVideoVisible(false);
		videoView.refresh();
		pauseCapture();
		callManager.setSpeakerOn(false);
		updateMuteButton(voiceMuteButton);
		updateSpeakerButton(voiceSpeakerButton);
		if (isFriend && callParams != null && callParams.callMode == 1) {
			updateVoiceVideoButton(voiceVideoButton);
		}

		if (callManager.isDebugInfoEnabled()) {
			cancelParamsUpdate();
			paramsText.setVisibility(View.VISIBLE);
			uiHandler.postDelayed(paramsUpdater, 3000L);
			paramsShown = true;
		} else {
			paramsText.setVisibility(View.GONE);
		}

		videoView.hideTips();

		controlBar.setVoiceMode(true);
		controlBar.attach(voiceLayout);// 语音界面状态初始化
		voiceLayout.findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		refreshPauseStatus();
	}

	private void updateVideoMuteButton(Button button) {
		if (button != null) {
			if (callManager.isMuted()) {
				if (button != callOutVideoMuteButton && button != videoMuteButton) {
					button.setBackgroundResource(R.drawable.callfloat_btn_mute_pressed);
				} else {
					button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.callfloat_btn_mute_pressed, 0, 0);
				}
			} else if (button != callOutVideoMuteButton && button != videoMuteButton) {
				button.setBackgroundResource(R.drawable.callfloat_btn_mute_normal);
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.callfloat_btn_mute_normal, 0, 0);
			}
		}
	}

	private void updateVideoSpeakerButton(Button button) {
		if (button != null) {
			if (!callManager.isSpeakerOn()) {
				if (button != callOutVideoSpeakerButton && button != videoSpeakerButton) {
					button.setBackgroundResource(R.drawable.callfloat_btn_speaker_internal);
				} else {
					button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.callfloat_btn_speaker_internal, 0, 0);
				}
			} else if (button != callOutVideoSpeakerButton && button != videoSpeakerButton) {
				button.setBackgroundResource(R.drawable.callfloat_btn_speaker_external);
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.callfloat_btn_speaker_external, 0, 0);
			}
		}
	}

	private void updateOpenVideoButton(Button button) {
		if (button != null) {
			if (!callManager.isLocalVideoPaused()) {
				button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.callfloat_btn_video_on_pressed, 0, 0);
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.callfloat_btn_video_on_normal, 0, 0);
			}
		}
	}

	private void updateMuteButton(Button button) {
		if (button != null) {
			Drawable topDrawable;
			if (callManager.isMuted()) {
				topDrawable = button != callOutVideoMuteButton && button != videoMuteButton
						? getResources().getDrawable(R.drawable.callfloat_btn_mute_pressed)
						: getResources().getDrawable(R.drawable.callfloat_btn_mute_pressed_2);
				button.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
				button.setTextColor(getResources().getColor(R.color.white));
			} else {
				topDrawable = button != callOutVideoMuteButton && button != videoMuteButton
						? getResources().getDrawable(R.drawable.callfloat_btn_mute_normal)
						: getResources().getDrawable(R.drawable.callfloat_btn_mute_normal_2);
				button.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
				button.setTextColor(getResources().getColor(R.color.p2pcall_blue_txt));
			}
		}
	}

	private void updateSpeakerButton(Button button) {
		if (button != null) {
			Drawable topDrawable;
			if (!callManager.isSpeakerOn()) {
				topDrawable = button != callOutVideoSpeakerButton && button != videoSpeakerButton
						? getResources().getDrawable(R.drawable.callfloat_btn_speaker_internal)
						: getResources().getDrawable(R.drawable.icon_handsfree_unselected);
				button.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
				button.setTextColor(getResources().getColor(R.color.p2pcall_blue_txt));
			} else {
				topDrawable = button != callOutVideoSpeakerButton && button != videoSpeakerButton
						? getResources().getDrawable(R.drawable.callfloat_btn_speaker_external)
						: getResources().getDrawable(R.drawable.icon_handsfree_selected);
				button.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
				button.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}

	private void updateVoiceVideoButton(Button button) {
		if (button != null) {
			Drawable topDrawable;
			if (!callManager.isLocalVideoPaused()) {
				topDrawable = getResources().getDrawable(R.drawable.callfloat_btn_video_on_pressed);
				button.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
				button.setTextColor(getResources().getColor(R.color.white));
			} else {
				topDrawable = getResources().getDrawable(R.drawable.callfloat_btn_video_on_normal);
				button.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
				button.setTextColor(getResources().getColor(R.color.p2pcall_blue_txt));
			}
		}
	}

	final void resumeCapture() {
		AppLog.v(TAG, "[P2pCallActivity] resumeCapture");
		callManager.resumeCapture();
		callManager.setCapturePaused(false);
		if (videoLayout.getVisibility() == View.VISIBLE && videoBottomLayout.getVisibility() == View.VISIBLE && callManager.canSwitchCamera()) {
			videoCameraSwitchButton.setVisibility(View.VISIBLE);
		}
	}

	final void restoreCallLayout() {
		if (callManager.getDirection() == 0 && !callManager.isAccepted()) {
			if (callManager.getMediaType() == 1) {
				performVoiceCallIn();
			} else {
				performVideoCallIn();
			}
		} else if (callManager.isCallStarted()) {
			resumeCallingLayout();
		} else if (callOutLayout != null && callOutLayout.getVisibility() == View.VISIBLE) {
			// 正在向远端发送请求
			videoView.refresh();
			videoView.setPreviewVisible(true);
			if (callType == 2) {
				videoView.setVideoVisible(true);
				resumeCapture();
			}
		}
		showMicState();
	}

	private void startAvatarAnimation(View view) {
		if (view != null) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.avatar_bg_flash);
			view.setAnimation(animation);
			animation.start();
		}
	}

	private void showAvatarAndName(YYAvatar avatar, TextView textView, GenderAndAgeTextView genderAgeView) {
		String name = "";
		String genderType = "2";
		String userGenderAge = "";

		BitmapDrawable headImageDrawable = null;
		int toUid = ChatHelper.uidFromChatId(chatId);
		if ((toUid == 0 || toUid == -1) && callManager.isCallActive()) {
			toUid = callManager.getPeerUid();
		}
		boolean paramFlag = callParams.targetUid != 0 && callParams.targetUid != -1;
		if ((toUid == 0 || toUid == -1) && paramFlag) {
			toUid = callParams.targetUid;
		}
		if (toUid != 0 && toUid != -1) {
			SimpleContactStruct simpleInfo = ContactDao.getSimpleContact(this, toUid);
			ContactInfoStruct contactInfo = ContactDao.getContactInfo(this, toUid);
			if (simpleInfo != null) {
				name = simpleInfo.name;
				avatarUrl = simpleInfo.headIconUrl;
				genderType = simpleInfo.gender;
				userGenderAge = simpleInfo.birthday;
			}

			if (contactInfo != null) {
				if (TextUtils.isEmpty(contactInfo.remark)) {
					loadContactName(textView, contactInfo, avatar);
				}

				name = contactInfo != null && !TextUtils.isEmpty(contactInfo.remark) ? contactInfo.remark : (TextUtils.isEmpty(name) ? contactInfo.name : name);
				if (TextUtils.isEmpty(avatarUrl)) {
					avatarUrl = contactInfo.headIconUrl;
					avatarPath = contactInfo.headIconUrlBig;
				}
				if (TextUtils.isEmpty(userGenderAge)) {
					userGenderAge = contactInfo.birthday;
				}
				genderType = "2".equals(genderType) ? contactInfo.gender : genderType;
				if (contactInfo.isVip()) {
					setVipFlagsVisible(true);
					applyVipBackground();
				} else {
					fetchVipInfo(contactInfo.uid);
				}
			} else if (!paramFlag) {
				requestCallerInfo(toUid, false);
			}
		} else if (callParams.callMode == 2) {
			String phone = callParams.calleePhone;
			long id = ContactAvatarCache.getInstance().getContactIdByPhone(phone);
			headImageDrawable = ContactAvatarCache.getInstance().getAvatarDrawable(id);
			if (headImageDrawable == null) {
				headImageDrawable = null;
			}
			if (!TextUtils.isEmpty(phone)) {
				name = ContactAvatarCache.getInstance().getNameByPhone(phone);
			} else {
				name = "";
			}
			name = TextUtils.isEmpty(name) ? phone : name;

			if (!TextUtils.isEmpty(name)) {
				if (name.startsWith("0086")) {
					name = name.substring(4);
				} else if (name.startsWith("+86")) {
					name = name.substring(3);
				}
			}
		}

		if (TextUtils.isEmpty(name)) {
			name = getString(R.string.chat_p2p_call_unknown_people);
		}
		callManager.setPeerName(name);

		AppLog.d(TAG, "showAvatarAndName toUid(" + toUid + ") displayName(" + name + ")");
		if (!isFinishedOrFinishing() && avatar != null && textView != null && genderAgeView != null) {
			textView.setText(name);
			genderAgeView.setGenderAndAge(genderType, userGenderAge);
			if (!TextUtils.isEmpty(avatarPath)) {
				Bitmap bitmap = AvatarImageCache.getInstance().getMemoryCache().getBitmap(avatarUrl);
				if (bitmap != null) {
					callManager.setPeerAvatar(bitmap);
					avatar.setDefaultImage(bitmap);
					avatar.setErrorImage(bitmap);
				}
				avatar.loadAvatar(avatarPath, 1);
			} else if (!TextUtils.isEmpty(avatarUrl)) {
				avatar.loadAvatarWithGender(avatarUrl, genderType, 1);
			} else if (headImageDrawable != null) {
				Bitmap bitmap = headImageDrawable.getBitmap();
				if (bitmap != null) {
					callManager.setPeerAvatar(bitmap);
					avatar.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight())));
				}
			} else {
				avatar.loadAvatarWithGender(avatarUrl, genderType, 1);
			}
		}
		callManager.setPeerAvatarUrl(avatarUrl); // 将头像地址设置到通知栏
	}

	private void loadContactName(TextView textView, ContactInfoStruct contactInfo, YYAvatar avatar) {
		new ContactLoadTask(contactInfo.phone, new ContactLoadedListener(this, textView, avatar)).execute(new String[0]);
	}

	final void showVideoMainBottomBar(boolean showBottom) {
		controlBar.setBarShown(showBottom);
		if (videoLayout.getVisibility() == View.VISIBLE) {
			if (showBottom) {
				videoControlButtons.setVisibility(View.VISIBLE);
				videoBottomLayout.setVisibility(View.VISIBLE);
				videoStatesText.setVisibility(View.VISIBLE);
				videoOpenButton.setVisibility(View.VISIBLE);
				if (!callManager.isRemoteVideoClosed() && !callManager.isLocalCameraOff()) {
					videoSuggestText.setVisibility(View.GONE);
				} else {
					videoSuggestText.setVisibility(View.VISIBLE);
				}
				if (callManager.isLocalVideoPaused()) {
					videoCameraSwitchButton.setVisibility(View.GONE);
				} else if (callManager.canSwitchCamera()) {
					videoCameraSwitchButton.setVisibility(View.VISIBLE);
				}
				controlBar.setBarShown(showBottom);
				controlBar.setControlsShown(true);
				AppLog.d(TAG, "showVideoMainBottomBar show");
			} else {
				videoBottomLayout.setVisibility(View.GONE);
				videoCameraSwitchButton.setVisibility(View.GONE);
				videoSuggestText.setVisibility(View.GONE);
				videoStatesText.setVisibility(View.GONE);
				videoOpenButton.setVisibility(View.GONE);
				videoControlButtons.setVisibility(View.GONE);
				controlBar.setControlsShown(false);
				AppLog.d(TAG, "showVideoMainBottomBar hide");
			}
		}

		handler.removeCallbacks(autoHideBarTask);
		handler.postDelayed(autoHideBarTask, 5000L);
	}

	final void switchVideoSuggest() {
		AppLog.v(TAG, "## P2pCallActivity switchVideoSuggest.");
		if (videoLayout.getVisibility() == View.VISIBLE) {
			if (callManager.isLocalCameraOff()) {
				AppLog.v(TAG, "## P2pCallActivity switchVideoSuggest 1.");
				if (videoBottomLayout.getVisibility() == View.VISIBLE) {
					videoSuggestText.setVisibility(View.VISIBLE);
				}
				videoView.setRemoteVideoVisible(false);
				videoView.setVideoVisible(true);
				callManager.setVideoRenderEnabled(true);
			} else {
				AppLog.v(TAG, "## P2pCallActivity switchVideoSuggest 2.");
				videoSuggestText.setVisibility(View.GONE);
				videoView.setRemoteVideoVisible(true);
				videoView.setVideoVisible(true);
				callManager.setVideoRenderEnabled(true);
			}
			videoView.setSwapped(callManager.isViewSwapped());
		}
	}

	final void showMicState() {
		AppLog.v(TAG, "showMicState");
		boolean swapped = callManager.isViewSwapped();
		boolean localMute = callManager.isMuted();
		boolean remoteMute = callManager.isRemoteMuted();
		if (swapped) {
			videoView.showMuteIcon(localMute);
			showVideoMicState(remoteMute);
		} else {
			videoView.showMuteIcon(remoteMute);
			showVideoMicState(localMute);
		}
		showVoiceMicState(remoteMute);
	}

	/**
	 * 语音界面显示Mic状态
	 */
	private void showVoiceMicState(boolean showMicState) {
		if (voiceMicIcon != null) {
			AppLog.v(TAG, "showVoiceMainMicState show(" + showMicState + ")");
			if (showMicState) {
				voiceMicIcon.setVisibility(View.VISIBLE);
			} else {
				voiceMicIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 视频通话显示Mic状态
	 */
	private void showVideoMicState(boolean showMicState) {
		if (videoMicIcon != null) {
			AppLog.v(TAG, "showMianMicState show(" + showMicState + ")");
			if (showMicState) {
				videoMicIcon.setVisibility(View.VISIBLE);
			} else {
				videoMicIcon.setVisibility(View.GONE);
			}
		}
	}

	private void showProximityLayer() {
		proximityLayout.setVisibility(View.VISIBLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void hideProximityLayer() {
		proximityLayout.setVisibility(View.GONE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onProximityChanged(boolean isNear) {
		// 视频界面下不显示近距离遮挡层
		if (videoLayout != null && videoLayout.getVisibility() == View.VISIBLE) {
			if (proximityLayout != null && proximityLayout.getVisibility() == View.VISIBLE) {
				hideProximityLayer();
			}
			return;
		}
		if (!proximityEnabled) return;
		if (isNear) {
			showProximityLayer();
		} else {
			hideProximityLayer();
		}
	}

	private void cancelParamsUpdate() {
		if (paramsShown) {
			uiHandler.removeCallbacks(paramsUpdater);
			paramsShown = false;
		}
		if (paramsText != null && !isFinishedOrFinishing()) {
			paramsText.setVisibility(View.GONE);
		}
	}

	private void showServerRefusedDialog(int endcode) {
		AppLog.v(TAG, "showServerRefusedDialog endcode:" + endcode);
		hideCommonAlert();
		ServerRefusedListener lis = new ServerRefusedListener(this);
		if (endcode != 25856 && endcode != 26112) {
			if (endcode == 26624) {
				showAlert(0, R.string.chat_p2p_refused_for_oneway_friend_video,
						R.string.chat_p2p_refused_request_add_friend, true, lis);
			} else {
				showAlert(0, R.string.chat_p2p_refused_for_stranger_total_limit,
						R.string.chat_p2p_refused_goto_addfriend, true, lis);
			}
		} else {
			showAlert(0, R.string.chat_p2p_refused_for_stranger_limit,
					R.string.chat_p2p_refused_request_add_friend, true, lis);
		}
	}

	private void showOpenCameraSuggest() {
		hideCommonAlert();
		OpenCameraSuggestListener lis = new OpenCameraSuggestListener(this);
		showConfirmAlert(0, getString(R.string.chat_p2p_suggest_opencamera), R.string.ok, R.string.cancel, lis);
	}

	private void showNotEnoughMoneyDialog() {
		hideCommonAlert();
		NotEnoughMoneyListener lis = new NotEnoughMoneyListener(this);
		showAlert(0, getString(R.string.chat_p2p_dialback_suggest_not_enough_money), R.string.dialback_go_phone_call, lis);
		setAlertDismissListener(new NotEnoughMoneyDismissListener(this));
	}

	final void cancelCallTimeout() {
		handler.removeCallbacks(callTimeoutTask);
	}

	final void handlePeerOffline() {
		AppLog.v(TAG, "handle4PeerOffline.");
		cancelCallTimeout();
		videoView.hideTips();
		hideProximityLayer();

		if (sensorMonitor != null) {
			sensorMonitor.stop();
		}
		cancelParamsUpdate();
		CallManager.removeListener(this);

		if (callParams.callMode == 2 || callType != 1) {
			callManager.setHangupReason(HangupReason.REMOTE_USER_OFFLINE);
			Toast.makeText(getApplicationContext(), R.string.call_end_tips_remote_offline, Toast.LENGTH_SHORT).show();
			callManager.finishCall(false, this);
			showRedialLayout(256);

		} else {
			/* 对方不在线,且不是候机通话,自动切换到系统通话 */
			int retval = callManager.switchCallMode(2);
			if (retval != 0) {
				callManager.setHangupReason(HangupReason.HANGUP_AUTO_SWITCH_CALL);
			} else {
				callManager.setHangupReason(HangupReason.REMOTE_USER_OFFLINE);
				Toast.makeText(getApplicationContext(), R.string.call_end_tips_remote_offline, Toast.LENGTH_SHORT).show();
			}
			/* 切到系统通话或终止通话 */
			callManager.finishCall(retval != 0, this);
			switch (retval) {
				case 0:
					showRedialLayout(256);
					break;
				case 3:
				case 4:
					finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onCallActionSelected(int action) {
		if (action == 1) {
			handleHangUp();
		} else if (action == 2) {
			handleHangUp();
			// 挂断后发送自动回复消息
			try {
				sendHandoffMessage();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, TimelineActivity.class);
			intent.putExtra("extra_chat_id", chatId);
			startActivity(intent);
		} else if (action == 3) {
			handleAcceptCall();
		} else if (action == 4) {
			handleAcceptVideoCall();
		}
	}

	private void sendHandoffMessage() throws YYServiceUnboundException {
		String automsg = getSharedPreferences("setting_pref", MODE_PRIVATE).getString("handoff_auto_msg", null);
		if (TextUtils.isEmpty(automsg)) {
			automsg = getResources().getString(R.string.setting_message_handoff_automsg_default);
		}

		callManager.sendAutoReply(chatId, Checks.filterText(automsg));
	}

	@Override
	public void onCallHandoff() {
		AppLog.d("talriria-notify", "handoff");
		CallManager.removeListener(this);
		callManager.leaveCall();
		finish();
		// 当前Activity处于task的根时，启动主Activity
		if (isTaskRoot()) {
			FragmentTabs.startMainUiWithTab(this, "rooms");
		}
	}

	@Override
	public void onSpeakerStateChanged(boolean on) {
		AppLog.d("talriria-notify", "speaker");
		updateSpeakerButton(voiceSpeakerButton);
		updateVideoSpeakerButton(videoSpeakerButton);
		updateSpeakerButton(callOutSpeakerButton);
		updateVideoSpeakerButton(callOutVideoSpeakerButton);
	}

	@Override
	public void onMuteStateChanged(boolean mute) {
		AppLog.d("talriria-notify", "mute");
		updateMuteButton(voiceMuteButton);
		updateVideoMuteButton(videoMuteButton);
		updateMuteButton(callOutMuteButton);
		updateVideoMuteButton(callOutVideoMuteButton);
	}

	@Override
	public void onRecorderDataZero(boolean reset) {
		AppLog.v(TAG, "onCallMsRecorderDataAllZero reset=" + reset);
		refreshPauseStatus();
	}

	@Override
	public void onVoiceQualityChanged(boolean normal) {
		AppLog.v(TAG, "onCallMsVoiceQuality isNormal(" + normal + ")");
		refreshPauseStatus();
	}

	private void refreshPauseStatus() {
		boolean isCalling = voiceLayout != null && voiceLayout.getVisibility() == View.VISIBLE;
		if (pauseStatusText != null) {
			if (callManager.isRemotePaused() || callManager.isRecorderAbnormal() || !callManager.isVoiceQualityNormal()) {
				if (callManager.isRemotePaused()) {
					pauseStatusText.setText(R.string.remote_pause_notice);
				} else {
					if (!isCalling) {
						pauseStatusText.setVisibility(View.GONE);
						return;
					} else if (callManager.isRecorderAbnormal()) {
						pauseStatusText.setText(R.string.chat_p2p_local_recorder_has_problem);
					} else {
						pauseStatusText.setText(R.string.chat_p2p_local_voice_quality_weak);
					}
				}
				pauseStatusText.setVisibility(View.VISIBLE);
				Drawable leftDrawable = getResources().getDrawable(R.drawable.switch_privte_line_left_icon);
				pauseStatusText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
			} else {
				pauseStatusText.setVisibility(View.GONE);
			}
		}
	}

	public String stripCountryCode(String phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.startsWith("+861")
				&& phoneNumber.startsWith("+86") && phoneNumber.length() <= 14) {
			return phoneNumber.substring(3);
		}
		return phoneNumber;
	}

	private void showSmsLoginDialog(String msg) {
		showConfirmAlert(0, msg,
				R.string.go_to_sms_login_authing, R.string.cancel,
				new SmsLoginOkListener(this));
		setAlertDismissListener(new SmsLoginDismissListener(this));
	}

	private boolean showPushFailedDialog(int reason, String blockMsg, String phoneNumber) {
		AppLog.e(TAG, "showPushFailedSuggestDialog reason(" + reason + ") blockMsg(" + blockMsg + ") calleePhone(" + phoneNumber + ")");
		boolean showdialog;
		String dialtext;
		boolean hasphoneNumber;

		if (!TextUtils.isEmpty("")) {
			showdialog = true;
			dialtext = "";
			hasphoneNumber = false;
		} else if (reason == 0) {
			hasphoneNumber = false;
			showdialog = false;
			dialtext = "";
		} else if (reason == 1018) {
			dialtext = getString(R.string.push_failed_suggest_airplane_mode);
			showdialog = true;
			hasphoneNumber = false;
		} else if (reason == 1019) {
			dialtext = getString(R.string.push_failed_suggest_sim_absent);
			showdialog = true;
			hasphoneNumber = false;
		} else if (reason == 1020) {
			dialtext = getString(R.string.push_failed_suggest_caller_not_bound);
			showdialog = true;
			hasphoneNumber = false;
		} else if (reason == 1021) {
			dialtext = getString(R.string.push_failed_suggest_caller_region_not_support);
			hasphoneNumber = !TextUtils.isEmpty(phoneNumber);
			showdialog = true;
		} else if (reason == 1022) {
			dialtext = getString(R.string.push_failed_suggest_caller_phone_not_support);
			hasphoneNumber = !TextUtils.isEmpty(phoneNumber);
			showdialog = true;
		} else if (reason == 1023) {
			dialtext = getString(R.string.push_failed_suggest_callee_phone_not_support);
			hasphoneNumber = !TextUtils.isEmpty(phoneNumber);
			showdialog = true;
		} else if (reason == 1029) { // 充值界面
			dialtext = getString(R.string.push_failed_current_call_credit_not_enough_forbiden);
			showdialog = true;
			hasphoneNumber = false;
		} else {
			dialtext = getString(R.string.push_failed_suggest_forbit_by_svr);
			showdialog = true;
			hasphoneNumber = false;
		}

		if (showdialog) {
			hideCommonAlert();
			if (hasphoneNumber) {
				showConfirmAlert(0, dialtext,
						R.string.dialback_go_phone_call, R.string.cancel,
						new PushFailedCallListener(this));
				setAlertDismissListener(new PushFailedCallDismissListener(this));
			} else if (reason == 1029) {
				showSmsLoginDialog(dialtext);
			} else {
				showAlert(0, dialtext, R.string.ok, new PushFailedOkListener(this));
				setAlertDismissListener(new PushFailedDismissListener(this));
			}
		}
		return showdialog;
	}

	public interface ContactLoadCallback {
		void onContactLoaded(String displayName, long userId);
	}

	private class ContactLoadTask extends AsyncTask<String, Integer, String> {

		private String displayName;
		private long userId;
		private String phone;
		private P2pCallActivity.ContactLoadCallback callback;

		public ContactLoadTask(String phone, P2pCallActivity.ContactLoadCallback callback) {
			this.phone = phone;
			this.callback = callback;
		}

		@Override
		protected String doInBackground(String... params) {
			String name = ContactAvatarCache.getInstance().getNameByPhone(phone);
			long id = ContactAvatarCache.getInstance().getContactIdByPhone(phone);

			if (!TextUtils.isEmpty(name)) {
				displayName = name;
			}

			userId = id;
			return "";
		}

		@Override
		protected String getTaskName() {
			return "";
		}

		@Override
		protected void onPostExecute(String s) {
			callback.onContactLoaded(displayName, userId);
		}
	}

	private class ParamsTextUpdater implements Runnable {
		@Override
		public void run() {
			if ((P2pCallActivity.this.voiceLayout.getVisibility() == View.VISIBLE
					|| P2pCallActivity.this.videoLayout.getVisibility() == View.VISIBLE)
					&& P2pCallActivity.this.callManager.isDebugInfoEnabled()) {
				P2pCallActivity.this.paramsText.setText(P2pCallActivity.this.callManager.getDebugInfo());
				P2pCallActivity.this.uiHandler.postDelayed(P2pCallActivity.this.paramsUpdater, 1000L);
			}
		}
	}
}
