/*
 * Switches chat-room audio between speaker and earpiece from the distance readings of a sensor,
 * while the stored proximity setting is on. register and unregister attach the object to the
 * SensorManager; each reading then passes through onSensorChanged, which decides near or far and
 * calls turnOffSpeaker or turnOnSpeaker. Those two change the back-end speaker, the group-call
 * speaker, the activity's fullscreen flag and every registered SpeakerListener together. The
 * setting is read from the "setting_pref" preferences in onCreate, and onDestroy drops the
 * activity and context references.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import java.util.Iterator;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.SpeakerListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class ProximitySpeakerManager extends BaseController<SpeakerListener> implements SensorEventListener {
    /**
     * Readings from 0 up to but not including this value count as near, provided they are also
     * below the sensor's maximum range.
     */
    private static final float NEAR_THRESHOLD = 0.5f;
    static final String TAG = ProximitySpeakerManager.class.getSimpleName();
    private Activity activity;
    /**
     * Latched to true by the first positive reading; until then lastReadingFar follows each
     * reading.
     */
    private boolean hasDetected;
    /**
     * Set by unregister so that the first reading delivered after the next register is dropped
     * without touching the speaker.
     */
    private boolean ignoreNextEvent = false;
    /**
     * Stays true for good once hasDetected is set, so later zero readings can count as near.
     */
    private boolean lastReadingFar;
    private boolean proximityEnabled;
    /**
     * Both lookups run while the object is being built and dereference the inherited context.
     */
    private SensorManager sensorManager = (SensorManager) this.context.getSystemService("sensor");
    private Sensor proximitySensor = this.sensorManager.getDefaultSensor(8);

    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            // Keep the screen on and show the window over the lock screen
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onDestroy() {
        this.activity = null;
        this.context = null;
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadSettings(this.context);
    }

    /**
     * A null context is ignored, leaving proximityEnabled as it was, false by default; a missing
     * preference key counts as enabled.
     */
    public void loadSettings(Context context) {
        if (context != null) {
            this.proximityEnabled = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("enable_proximity_sensor", true);
        }
    }

    public void unregister() {
        LogUtil.info(TAG, "unRegister");
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this, this.proximitySensor);
        }
        this.ignoreNextEvent = true;
    }

    public void register() {
        LogUtil.info(TAG, "register");
        if (this.sensorManager != null) {
            // Unregistering first means repeated register calls leave a single registration.
            this.sensorManager.unregisterListener(this, this.proximitySensor);
            this.sensorManager.registerListener(this, this.proximitySensor, 3);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean isNear = false;
        float distance = event.values[0];
        float maxRange = event.sensor.getMaximumRange();
        if (this.ignoreNextEvent) {
            this.ignoreNextEvent = false;
            return;
        }
        // Example with a maximum range of 5: readings 0, 0, 3, 0. The two zeros leave
        // lastReadingFar false and give speaker on; 3 latches hasDetected and, being at or above
        // 0.5, also gives speaker on; the final 0 now counts as near and switches to the earpiece.
        if (!this.hasDetected) {
            boolean readingFar;
            if (distance > 0.0f) {
                readingFar = true;
            } else {
                readingFar = false;
            }
            this.lastReadingFar = readingFar;
            if (this.lastReadingFar) {
                this.hasDetected = true;
            }
        }
        LogUtil.info(TAG, "distance=" + distance + "; maximum=" + maxRange);
        // Near only once a far reading has been seen and the distance is below the threshold
        if (this.lastReadingFar) {
            boolean inNearRange;
            if (!(distance >= 0.0f) || !(distance < NEAR_THRESHOLD) || !(distance < maxRange)) {
                inNearRange = false;
            } else {
                inNearRange = true;
            }
            if (inNearRange) {
                isNear = true;
            }
        }
        // Every reading not dropped above ends in one of these two calls, and both do nothing
        // while proximityEnabled is false.
        if (isNear) {
            turnOffSpeaker();
        } else {
            turnOnSpeaker();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void turnOffSpeaker() {
        if (this.proximityEnabled) {
            LogUtil.info(TAG, "turn off speaker");
            if (this.activity != null) {
                this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            ChatRoomManager.getInstance().getBeCtrl().disableSpeaker();
            // Turning off disables both paths. turnOnSpeaker re-enables both.
            GroupCallManager.getInstance(MyApplication.getAppContext()).enableAudioSpeaker(false);
            // Only listeners that also implement SpeakerListener hear of the change; true means
            // earpiece mode.
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ChatRoomFragmentListener chatRoomFragmentListener = (ChatRoomFragmentListener) it.next();
                if (chatRoomFragmentListener instanceof SpeakerListener) {
                    ((SpeakerListener) chatRoomFragmentListener).onEarpieceModeChanged(true);
                }
            }
        }
    }

    private void turnOnSpeaker() {
        if (this.proximityEnabled) {
            if (!(this.activity == null || this.activity.getWindow() == null)) {
                this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            ChatRoomManager.getInstance().getBeCtrl().enableSpeaker();
            GroupCallManager.getInstance(MyApplication.getAppContext()).enableAudioSpeaker(true);
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ChatRoomFragmentListener chatRoomFragmentListener = (ChatRoomFragmentListener) it.next();
                if (chatRoomFragmentListener instanceof SpeakerListener) {
                    ((SpeakerListener) chatRoomFragmentListener).onEarpieceModeChanged(false);
                }
            }
        }
    }
}
