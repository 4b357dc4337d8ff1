/*
 * Runs a microphone self-test screen. A loading view stays up until the service is ready and
 * device call settings have been fetched by phone model. Those settings configure a MicTest, and
 * then Start is enabled. Start requests audio focus, begins recording and plays a guide animation.
 * After RECORD_TIME the Yes/No result panel appears while the test keeps running, and an answer
 * sends MicTest's report, stops the test and shows a dialog that closes the screen. Back keys,
 * focus loss and incoming-call broadcasts all go through stopMicTestIfNeed, and isTesting tracks
 * whether StopMicTest still has to be called.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlator.mobile.audio.mictest.MicTest;
import com.lorlator.mobile.mediasdk.CallbackMarker;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.FloatWindowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.config.VoiceModeConfig;

public class VoiceTestingActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener,
        View.OnClickListener {

    private static final String TAG = VoiceTestingActivity.class.getSimpleName();
    public static final String TUTORIAL_URL = "https://www.tutorial.example/help/mobileConfig.html";

    private static final String EVENT_ID_START_MIC_TEST = "ClickStartMicTest";
    private static final String EVENT_ID_TEST_RESULT_CAN_HEAR = "CanHear";
    private static final String EVENT_ID_TEST_RESULT_CAN_NOT_HEAR = "CanNotHear";

    /**
     * Recording window in milliseconds: 10 * 1000 = 10000, so the result panel appears ten seconds
     * after Start is pressed.
     */
    private static final int RECORD_TIME = 10 * 1000;

    /**
     * True from StartMicTest until a stop path calls StopMicTest; every stop path checks it, so a
     * run is stopped at most once.
     */
    private boolean isTesting = false;
    /**
     * Set when audio focus is requested and cleared on focus loss, so repeated Start presses
     * request focus only once while it is held.
     */
    private AtomicBoolean isCalledCheckAudiaFocus = new AtomicBoolean(false);

    private DefaultRightTopBar mTopbar;

    private View mLoadingView;

    private View mContentView;

    private ImageView mIvRecording;

    private LinearLayout mLlResultParent;

    private View mBtnNo;

    private View mBtnYes;

    private Button mBtnBegin;

    private TextView mTvTips;

    private MicTest mMicTest;

    private AudioManager mAudioManager;

    private int mMaxVol;

    private CallingInReceiver mCallingInReceive;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_voice_testing);

        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopMicTestIfNeed();
                close();
            }
        });

        mLoadingView = findViewById(R.id.voice_test_loading);
        mContentView = findViewById(R.id.voice_test_content);
        // Content stays hidden behind the loading view until udpateBtnBeginEnable runs after the
        // server replies.
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

        mTopbar.setTitle(R.string.talriria_setting_voice_testting);

        mTvTips = (TextView) findViewById(R.id.tv_voice_testing_tip);
        mBtnBegin = (Button) findViewById(R.id.btn_voice_testting_start);
        mBtnNo = findViewById(R.id.btn_voice_testing_no);
        mBtnYes = findViewById(R.id.btn_voice_testing_yes);
        mIvRecording = (ImageView) findViewById(R.id.iv_voice_testing_recording);
        mLlResultParent = (LinearLayout) findViewById(R.id.ll_voice_testting_result_parent);

        mBtnBegin.setOnClickListener(this);
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);

        // Start stays disabled until the config fetch answers, whether it succeeds or fails.
        mBtnBegin.setEnabled(false);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        handleNewIntent(getIntent());
    }

    private void handleNewIntent(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onServiceBound();

        // If the service is not bound, the exception is only printed; neither callback runs, so
        // the loading view stays and Start stays disabled.
        try {
            fetchVoiceModeFromServer(Build.MODEL);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void fetchVoiceModeFromServer(final String model) throws YYServiceUnboundException {
        Log.v("TAG", "");
        // Both callbacks end up revealing the content and enabling Start; on success the server's
        // model list and params configure MicTest, otherwise it is set up with no call config.
        FloatWindowOutlet.fetchFloatWindow(model, 0, new VoiceModeConfig.UnreadCountStub() {
            @Override
            public void onSuccess(String[] enableModel, int[] params) {
                Log.v("TAG", "");
                // A config is applied only when both arrays are non-empty; null or empty arrays
                // fall back to setupMicTest(null, null).
                if (enableModel != null && enableModel.length > 0 && params != null && params.length > 0) {
                    int[] models = new int[enableModel.length];
                    for (int i = 0; i < enableModel.length; i++) {
                        try {
                            // An entry that is not a valid integer is printed and left as 0,
                            // keeping models the same length as enableModel; for example ["3",
                            // "x"] gives [3, 0].
                            models[i] = Integer.valueOf(enableModel[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    setupMicTest(models, params);
                } else {
                    setupMicTest(null, null);
                }

                udpateBtnBeginEnable();
            }

            @Override
            public void onFailure(int resCode) {
                Log.v("TAG", "");
                udpateBtnBeginEnable();
                setupMicTest(null, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Runs on destroy: gives up audio focus and stops a running test; mMicTest is cleared only
     * when a test was running.
     */
    private void release() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
            mAudioManager = null;
        }

        if (mMicTest != null && isTesting) {
            mMicTest.StopMicTest();
            isTesting = false;
            mMicTest = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart's registration, so the receiver is active only while the screen is
        // visible.
        unregisterCallinListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for a ringing phone and for the in-app incoming-call and room-invite broadcasts
        // until onStop.
        registerCallinListener();
    }

    private void reportHiidoStat(String action, String line2) {
        Log.v("TAG", "");
        HiidoController.INSTANCE.reportTimesEvent(StatConstants.EVENT_CATEGORY, action, line2);
    }

    private void registerCallinListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("sg.bigo.talriria.action.INCOMING_CALL");
        filter.addAction("sg.bigo.talriria.action.INCOMING_INVITE_ROOM");
        // The receiver is reused if it still exists; unregisterCallinListener nulls it, so the
        // next onStart builds a new one.
        if (mCallingInReceive == null) {
            mCallingInReceive = new CallingInReceiver();
        }
        registerReceiver(mCallingInReceive, filter);
    }

    private void unregisterCallinListener() {
        if (mCallingInReceive != null) {
            unregisterReceiver(mCallingInReceive);
            mCallingInReceive = null;
        }
    }

    /**
     * Posted RECORD_TIME after Start. It switches to the result panel but does not stop MicTest,
     * so the test is still running when Yes or No is pressed and getResult can read its report.
     */
    private Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            updateStopTestUI();
        }
    };

    /**
     * Returns to the initial state: Start visible, enabled and labelled, the first tip, the result
     * panel hidden and the idle mic image.
     */
    private void resetUI() {
        mBtnBegin.setEnabled(true);
        mBtnBegin.setVisibility(View.VISIBLE);
        mBtnBegin.setText(R.string.talriria_setting_voice_testing_start);
        mTvTips.setText(R.string.talriria_setting_voice_testing_tip);
        setTestResultParentVisibility(View.GONE);
        mIvRecording.setImageResource(R.drawable.talriria_mic_testing_start);
    }

    private void udpateBtnBeginEnable() {
        // Posted to mUIHandler so the view changes run through the handler whichever thread
        // delivers the server callback.
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                mContentView.setVisibility(View.VISIBLE);
                mBtnBegin.setEnabled(true);
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    private void updateStopTestUI() {
        if (mLlResultParent == null) {
            return;
        }

        mBtnBegin.setText(R.string.talriria_setting_voice_testing_start);
        mBtnBegin.setEnabled(true);
        // Start is relabelled and re-enabled but hidden; the Yes/No panel takes its place until
        // the screen closes.
        mBtnBegin.setVisibility(View.GONE);
        setTestResultParentVisibility(View.VISIBLE);
        mTvTips.setText(R.string.talriria_setting_voice_testing_tips3);
        playGuideEndFrame();
    }

    private void playGuideStartFrame() {
        mIvRecording.setImageResource(R.drawable.talriria_mic_testing_guide_1);
        // The first guide frame shows for 300 ms before the animated drawable starts; the
        // isFinished check skips the animation if the screen closed in the meantime.
        mUIHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isFinished()) {
                    return;
                }
                playGuideAnimation();
            }
        }, 300);
    }

    private void playGuideAnimation() {
        mIvRecording.setImageResource(R.drawable.talriria_mic_testing_guide);
        // getDrawable returns the guide resource just set, which must be an AnimationDrawable for
        // this cast to succeed.
        AnimationDrawable ad = (AnimationDrawable) mIvRecording.getDrawable();
        if (ad != null) {
            ad.start();
        }
    }

    private void playGuideEndFrame() {
        // Stops the guide animation only if one is currently shown, then replaces it with the
        // result image.
        if (mIvRecording.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) mIvRecording.getDrawable();
            if (ad != null) {
                ad.stop();
            }
        }
        mIvRecording.setImageResource(R.drawable.talriria_mic_testing_result);
    }

    private void udpateTipText() {
        mTvTips.setText(R.string.talriria_setting_voice_testing_tips2);
    }

    private void setTestResultParentVisibility(int visibility) {
        mLlResultParent.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Start updates the tip, disables the button and sets the recording label, then requests
        // audio focus before recording starts, then plays the guide; startMicTest posts the 10 s
        // timer.
        if (i == R.id.btn_voice_testting_start) {
            udpateTipText();
            mBtnBegin.setEnabled(false);
            mBtnBegin.setText(R.string.talriria_setting_voice_testing_recording);
            checkAudiaFocus();
            startMicTest();
            playGuideStartFrame();

            reportHiidoStat(EVENT_ID_START_MIC_TEST, null);
            return;
        } else if (i == R.id.btn_voice_testing_no) {
            // getResult runs before the dialog so the report is sent while MicTest is still
            // running; the dialog's buttons then close the screen.
            getResult(false);
            handleNotHearVoice();

            reportHiidoStat(EVENT_ID_TEST_RESULT_CAN_NOT_HEAR, null);
            return;
        } else if (i == R.id.btn_voice_testing_yes) {
            getResult(true);
            handleHearVoice();

            reportHiidoStat(EVENT_ID_TEST_RESULT_CAN_HEAR, null);
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back stops any running test, finishes the screen and consumes the key.
            stopMicTestIfNeed();
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void checkAudiaFocus() {
        // getAndSet checks and sets in one step, so focus is requested only on the first Start
        // after creation or after a focus loss.
        if (mAudioManager != null && !isCalledCheckAudiaFocus.getAndSet(true)) {
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void startMicTest() {
        Log.v("TAG", "");
        // If setup has not produced a MicTest yet, nothing records and isTesting stays false, but
        // the timer still runs and the result panel still appears.
        if (mMicTest != null) {
            mMicTest.StartMicTest();
            isTesting = true;
        }

        mUIHandler.postDelayed(finishRunnable, RECORD_TIME);
    }

    private void setupMicTest(int[] enableModels, int[] params) {
        // One MicTest per activity, built on the application context; a later call reuses it and
        // only updates its config.
        if (mMicTest == null) {
            mMicTest = new MicTest(getApplicationContext());
        }

        // Without both arrays no call config is applied.
        if (enableModels != null && params != null) {
            mMicTest.setCallConfig(enableModels, params);
        }

        mMicTest.setLocalSpeakVolListener(new CallbackMarker() {
        });
    }

    private void stopMicTestIfNeed() {
        Log.v("TAG", "");
        // If the result panel is not shown yet (idle or recording), the pending finish timer is
        // cancelled and the screen returns to its start state; once the panel is shown, the UI is
        // left as it is.
        if (mLlResultParent.getVisibility() != View.VISIBLE) {
            mUIHandler.removeCallbacks(finishRunnable);
            resetUI();
        }

        // Stopping clears isTesting, so a later Yes or No on the result panel sends no report.
        if (mMicTest != null && isTesting) {
            mMicTest.StopMicTest();
            isTesting = false;
        }
    }

    private void getResult(boolean result) {
        // Only a running test yields a report: the max volume and the user's answer are set before
        // getMicTestReport, then the test is stopped and the report is sent.
        if (mMicTest != null && isTesting) {
            mMicTest.setMicMaxVol(mMaxVol);
            mMicTest.setUserAnswer(result);
            HashMap<Integer, Integer> info = mMicTest.getMicTestReport();
            mMicTest.StopMicTest();
            isTesting = false;
            reportResult(info);
        }
    }

    private void reportResult(HashMap<Integer, Integer> report) {
        // A null report is dropped; if the service is unbound, the send fails and only the stack
        // trace is printed.
        if (report != null) {
            try {
                FloatWindowOutlet.reportMicTestResult(report);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleNotHearVoice() {
        showNotHearVoiceDialog(R.string.talriria_setting_voice_testing_no_alert_title);
    }

    private void handleHearVoice() {
        showHearVoiceDialog();
    }

    private void showNotHearVoiceDialog(int title) {
        showCommonAlert(title, R.string.talriria_setting_voice_testing_no_alert_msg,
                R.string.talriria_setting_voice_testing_no_tutorial, R.string.talriria_close,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideCommonAlert();

                        // Positive opens the tutorial page before finishing, and negative only
                        // finishes; in both cases the alert is hidden first.
                        int i = v.getId();
                        if (i == R.id.btn_positive) {
                            goToTutorial();
                            close();
                            return;
                        } else if (i == R.id.btn_negative) {
                            close();
                            return;
                        }
                    }
                });
    }

    private void showHearVoiceDialog() {
        showCommonAlert(R.string.talriria_setting_voice_testing_yes_alert_title,
                R.string.talriria_setting_voice_testing_yes_alert_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommonAlert();
                close();
            }
        });
    }

    private void goToTutorial() {
        Intent intent = new Intent(this, WebPageActivity.class);
        // The tutorial address and a localised title travel as intent extras under these keys.
        intent.putExtra("tutorial_url", TUTORIAL_URL);
        intent.putExtra("tutorial_title", this.getString(R.string.talriria_setting_yymeet_tutorial));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    private void close() {
        finish();
    }

    /**
     * Maps a level from 0 to 6 to one of seven mic images, for example 3 shows mic4; any other
     * value, negative or above 6, shows the first image.
     */
    private void upateVolumn(int raw) {
        switch (raw) {
            case 0:
                mIvRecording.setImageResource(R.drawable.talriria_ic_voice_testting_mic1);
                break;
            case 1:
                mIvRecording.setImageResource(R.drawable.talriria_ic_voice_testting_mic2);
                break;
            case 2:
                mIvRecording.setImageResource(R.drawable.talriria_ic_voice_testting_mic3);
                break;
            case 3:
                mIvRecording.setImageResource(R.drawable.talriria_ic_voice_testting_mic4);
                break;
            case 4:
                mIvRecording.setImageResource(R.drawable.talriria_ic_voice_testting_mic5);
                break;
            case 5:
                mIvRecording.setImageResource(R.drawable.talriria_ic_voice_testting_mic6);
                break;
            case 6:
                mIvRecording.setImageResource(R.drawable.talriria_ic_voice_testting_mic7);
                break;
            default:
                mIvRecording.setImageResource(R.drawable.talriria_ic_voice_testting_mic1);
                break;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        int i = focusChange;
        // All three loss kinds, including transient and duck-able ones, stop the test; clearing
        // the flag lets the next Start request focus again.
        if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || i == AudioManager.AUDIOFOCUS_LOSS) {
            Log.v("TAG", "");
            isCalledCheckAudiaFocus.set(false);
            stopMicTestIfNeed();
        }
    }

    final class CallingInReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // state is read for PHONE_STATE broadcasts, where only ringing stops the test; idle or
            // off-hook states are ignored, while either in-app action always stops it.
            final String state = intent.getStringExtra("state");
            if (("android.intent.action.PHONE_STATE".equals(action)
                    && TelephonyManager.EXTRA_STATE_RINGING.equals(state))
                    || action.equals("sg.bigo.talriria.action.INCOMING_CALL")
                    || action.equals("sg.bigo.talriria.action.INCOMING_INVITE_ROOM")) {
                stopMicTestIfNeed();
            }
        }
    }
}
