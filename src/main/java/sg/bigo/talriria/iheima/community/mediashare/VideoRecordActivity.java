/*
 * Records a video from the camera preview with start, pause and resume, then hands off to
 * VideoEditActivity. onCreate wires the buttons and sets up the shared VideoManager with this
 * activity as status and frame callback. The record button toggles startRecording and
 * pauseRecording, which sum segment times into recordedDurationMs and post or remove
 * progressUpdater on mUIHandler. finishRecording stops capture and opens the editor, while
 * closeCapture releases the recorder and just finishes. onPause pauses recording and preview, and
 * onResume restarts the preview 300 ms later.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.talriria.iheima.community.mediashare.ui.VideoRecordView;
import sg.bigo.talriria.iheima.community.mediashare.video.VideoManager;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.community.mediashare.VideoEditActivity;

public class VideoRecordActivity extends BaseActivity implements View.OnClickListener, VideoManager.FrameCallback,
        VideoManager.StatusListener {
    public static final String LOG_TAG = "VideoRecord";
    public static final String EXTRA_FOCUS_RECOMMEND = "key_focus_recommend";
    public static final String EXTRA_STARTED_BY = "key_started_by";
    public static final int STARTED_FROM_COMMUNITY = 1;
    /**
     * The finish button appears only once the summed recorded time is strictly greater than this,
     * so exactly 1000 ms is not enough.
     */
    public static final int MIN_RECORD_MS = 1000;
    private boolean focusRecommend;
    private int startedBy;
    VideoRecordView previewView;
    View recordButtonLayout;
    TextView recordText;
    ImageView recordIcon;
    ImageView flashButton;
    ImageView cameraSwitchButton;
    ImageView finishButton;
    ProgressBar recordProgress;
    VideoManager recorder;
    private OrientationEventListener orientationListener;
    /**
     * Start time of the current segment; recordedDurationMs adds only closed segments, at each
     * pause, so it lags while recording.
     */
    long recordStartTime;
    long recordedDurationMs;
    boolean isRecording = false;
    /**
     * Set when the first capture starts and never cleared here; it locks camera switching and
     * picks resumeCapture over startCapture.
     */
    boolean hasStarted = false;
    /**
     * Marks that onPause paused the preview, so onResume restarts it only after a real pause.
     */
    boolean isPaused = false;
    /**
     * Limits onStatus to one error alert per activity.
     */
    boolean errorShown = false;
    
    /**
     * Only the 640:480 ratio matters here; adjustPreviewHeight scales the preview height from the
     * screen width with it.
     */
    int previewWidth = 480;
    int previewHeight = 640;
    int cameraId = 0;
    
    /**
     * Posted on each start or resume and removed on pause and close, so progress updates run only
     * while recording.
     */
    Runnable progressUpdater = new ProgressUpdateRunnable(this);
    
    /**
     * Registered in onCreate for incoming call and room invite actions, unregistered in onDestroy.
     */
    BroadcastReceiver callReceiver = new IncomingCallReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_video_record);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on and shows the recorder over the lock screen, dismissing the
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        

        previewView = (VideoRecordView) findViewById(R.id.view_camera);
        recordButtonLayout = findViewById(R.id.rl_btn_record);
        recordText = (TextView) findViewById(R.id.tv_record);
        recordIcon = (ImageView) findViewById(R.id.iv_record);
        recordProgress = (ProgressBar) findViewById(R.id.pb_recording);
        flashButton = (ImageView) findViewById(R.id.iv_flash);
        cameraSwitchButton = (ImageView) findViewById(R.id.iv_camera);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        recordButtonLayout.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // With a single camera there is nothing to switch to, so the button is hidden.
        if (Camera.getNumberOfCameras() == 1) {
            cameraSwitchButton.setVisibility(View.GONE);
        }
        
        MediaShareUtil.setDebouncedClickListener(previewView, new RecordGestureListener(this));
        
        adjustPreviewHeight();
        updateRecordUi();
        focusRecommend = getIntent().getBooleanExtra(EXTRA_FOCUS_RECOMMEND, false);
        startedBy = getIntent().getIntExtra(EXTRA_STARTED_BY, 0);
        
        
        // The recorder is a shared singleton, so the surface must be attached before the queued
        // ResumePreviewRunnable runs.
        recorder = VideoManager.getInstance();
        recorder.init(getApplicationContext());
        recorder.setStatusListener(this);
        recorder.setPreviewSurface(previewView.getSurfaceView());
        previewView.post(new ResumePreviewRunnable(this));
        
        // Focusing is deferred one second, after the preview had time to start.
        previewView.postDelayed(new FocusRunnable(this), 1000);
        
        recorder.setFrameCallback(this);
        orientationListener = new RecordOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        // Without orientation data the listener stays disabled and the controls keep their current
        // rotation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        else {
            orientationListener.disable();
        }
        
        IntentFilter filter = new IntentFilter("sg.bigo.talriria.action.INCOMING_CALL");
        filter.addAction("sg.bigo.talriria.action.INCOMING_INVITE_ROOM");
        registerReceiver(callReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that failure is caught and only logged.
        try {
            unregisterReceiver(callReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*package*/final void applyRotation(int rotation) {
        // setRotation exists from API 11; the negative angle counter-rotates the controls, e.g.
        // rotation 90 turns them by -90.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            recordText.setRotation(-rotation);
            flashButton.setRotation(-rotation);
            cameraSwitchButton.setRotation(-rotation);
            finishButton.setRotation(-rotation);
        }
    }

    private void adjustPreviewHeight() {
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision; e.g. 1080 px wide gives 1080 * 640
        // / 480 = 1440 px.
        int height = winWidth * previewHeight / previewWidth;
        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            previewView.setLayoutParams(lp);
        }
    }

    /*package*/final void updateFlashButton() {
        // Called again after each camera switch, because the new camera may lack a flash.
        if (recorder.isFlashLightSupported()) {
            flashButton.setVisibility(View.VISIBLE);
        }
        else {
            flashButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_btn_record) {
            if (isRecording) {
                pauseRecording();
            }
            else {
                startRecording();
            }
        }
        else if (id == R.id.iv_flash) {
            // The state is read back after toggling: when the light is on the button shows the
            // flash_off drawable, and the flash_on drawable otherwise.
            recorder.setFlashLight(!recorder.isFlashLightOn());
            if (recorder.isFlashLightOn()) {
                flashButton.setImageResource(R.drawable.talriria_ic_video_record_flash_off);
            }
            else {
                flashButton.setImageResource(R.drawable.talriria_ic_video_record_flash_on);
            }
        }
        else if (id == R.id.iv_camera) {
            // Switching is ignored once capture has begun, matching the disabled button.
            if (!hasStarted) {
                recorder.switchCamera();
                updateFlashButton();
            }
        }else if (id == R.id.iv_finish) {
            finishRecording();
        }
        else if (id == R.id.iv_close) {
            // Skips closing when the activity already reports itself finished or finishing, so
            // closeCapture runs once.
            if (!isFinished() && !isFinishing()) {
                Log.i(LOG_TAG, "VideoRecordActivity on close clicked");
                closeCapture();
            }
        }
    }

    /*package*/final void closeCapture() {
        // Detaching both callbacks before release keeps the recorder from calling back into this
        // finished activity, and removing progressUpdater stops its reposting.
        recorder.saveCameraIndex(getApplicationContext());
        recorder.setFrameCallback(null);
        recorder.setStatusListener(null);
        recorder.release();
        mUIHandler.removeCallbacks(progressUpdater);
        finish();
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanExitCapture", (String) null, (Property) null);
    }

    @Override
    public void onBackPressed() {
        if (!isFinished() && !isFinishing()) {
            Log.i(LOG_TAG, "VideoRecordActivity onBackPressed");
            closeCapture();
        }
    }

    private void updateRecordUi() {
        if (isRecording) {
            recordText.setText("暂停");
            recordIcon.setImageResource(R.drawable.talriria_ic_video_record_pause);
        }
        else {
            // A paused recording shows continue and a fresh one shows start; the start icon is
            // used in both cases.
            if (hasStarted) {
                recordText.setText("继续");
            }
            else {
                recordText.setText("开始");
            }
            recordIcon.setImageResource(R.drawable.talriria_ic_video_record_start);
        }
        flashButton.setEnabled(true);
        if (hasStarted) {
            // Visible only after the summed time passes 1000 ms and never hidden again while
            // hasStarted; e.g. 600 ms then 500 ms shows it at the second pause (1100 ms).
            if (recordedDurationMs > MIN_RECORD_MS) {
                finishButton.setVisibility(View.VISIBLE);
            }
            cameraSwitchButton.setEnabled(false);
        }
        else {
            finishButton.setVisibility(View.GONE);
            cameraSwitchButton.setEnabled(true);
        }
    }

    private void startRecording() {
        isRecording = true;
        // The first call starts capture with the camera orientation; later calls resume it, and
        // each one resets recordStartTime for the new segment.
        if (hasStarted) {
            recorder.resumeCapture();
        }
        else {
            hasStarted = true;
            recorder.setCaptureOrientation(cameraId);
            recorder.startCapture();
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanBeginCapture", (String) null, (Property) null);
        }
        updateRecordUi();
        recordStartTime = System.currentTimeMillis();
        mUIHandler.post(progressUpdater);
    }

    private void pauseRecording() {
        isRecording = false;
        recorder.pauseCapture();
        // Adds the segment just ended; e.g. resumed at 5000 and paused at 5700 adds 700 ms.
        recordedDurationMs += (System.currentTimeMillis() - recordStartTime);
        updateRecordUi();
        mUIHandler.removeCallbacks(progressUpdater);
    }

    private void finishRecording() {
        // Stops capture and preview and saves the camera index before finishing, then opens the
        // editor with the same two extras this activity received.
        if (!isFinished() && !isFinishing()) {
            recorder.finishRecording();
            recorder.setFrameCallback(null);
            recorder.stopCapture();
            recorder.stopPreview();
            recorder.saveCameraIndex(getApplicationContext());
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanFinishCapture", (String) null, (Property) null);
            finish();
            Intent intent = new Intent(this, VideoEditActivity.class);
            intent.putExtra(EXTRA_FOCUS_RECOMMEND, focusRecommend);
            intent.putExtra(EXTRA_STARTED_BY, startedBy);
            startActivity(intent);
        }
    }

    @Override
    public void onFrame(int ms) {
        // A frame callback of 75 ends the recording through the same path as the finish button.
        if (ms == 75) {
            finishRecording();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An active segment is paused first so its time is counted before the preview stops.
        if (!isFinished()) {
            if (isRecording) {
                pauseRecording();
            }
            recorder.pausePreview();
            isPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
            // The surface is reattached at once, but PreviewRestartRunnable runs 300 ms later on
            // mUIHandler.
            recorder.setPreviewSurface(previewView.getSurfaceView());
            mUIHandler.postDelayed(new PreviewRestartRunnable(this), 300);
        }
    }

    @Override
    public void onStatus(int status) {
        // Only the first status reaches here; recording is paused so its time is kept, and the
        // default message reports an audio failure.
        if (!isFinished() && !errorShown) {
            errorShown = true;
            if (isRecording) {
                pauseRecording();
            }
            int strId = R.string.talriria_community_mediashare_record_audio_err;
            // 501 reports a camera failure, anything else an audio failure
            if (status == 501) {
                strId = R.string.talriria_community_mediashare_record_camera_err;
            }
            // RecordCloseClickListener receives the confirm click of this alert.
            showCommonAlertForcely(0, strId, R.string.talriria_community_mediashare_record_err_confirm, 0, new RecordCloseClickListener(this));
        }
    }
}
