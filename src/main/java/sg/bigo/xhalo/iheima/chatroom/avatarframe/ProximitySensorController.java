/*
 * Dims the room screen while the phone is held to the ear, driven by proximity sensor events. A
 * reading counts as close once a positive distance has been seen at least once, and the new
 * distance is in [0, 0.5) and below the sensor's maximum range. On a close reading the controller
 * sets the activity window to fullscreen, switches live video out of life mode, routes audio to
 * the earpiece, and asks each bottom listener to cover the screen. Any other reading undoes all of
 * this except the audio route. The stored proximity setting gates both branches.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomBottomListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;

/**
 * 进入通话时候黑屏
 */
public class ProximitySensorController extends RoomBaseController<ChatRoomBottomListener> implements SensorEventListener {
	static final String TAG = ProximitySensorController.class.getSimpleName();

	/**
	 * Held weakly, so this controller does not keep the activity alive; each use checks both the
	 * reference and get() for null, and clearTargets drops it.
	 */
	public WeakReference<Activity> activityRef;

	/**
	 * Loaded from preference "enable_proximity_sensor" (default true) at construction and again in
	 * destroy; while false, sensor events change nothing.
	 */
	private boolean proximityEnabled;
	/**
	 * isFar and initialized form a latch: until a positive distance arrives, every event
	 * recomputes isFar; the first positive reading sets initialized, after which isFar stays true.
	 */
	private boolean initialized;
	private boolean isFar;
	/**
	 * When true, the next sensor event is dropped whole and the flag is reset.
	 */
	private boolean skipNextEvent = false;
	private SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
	private Sensor proximitySensor;

	{
		// getDefaultSensor returns null on a device with no proximity sensor.
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (appContext != null) {
			proximityEnabled = appContext.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).
					getBoolean("enable_proximity_sensor", true);
		}
	}

	@Override
	public final void clearTargets() {
		this.activityRef = null;
		super.clearTargets();
	}

	@Override
	public final void destroy() {
		super.destroy();
		if (appContext != null) {
			// Re-reads the preference after the base teardown, so proximityEnabled matches the
			// stored setting as of destroy.
			proximityEnabled = appContext.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).
					getBoolean("enable_proximity_sensor", true);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// For a proximity sensor, values[0] is the distance reported by the platform.
		float distance = event.values[0];
		float maxRange = event.sensor.getMaximumRange();
		if (skipNextEvent) {
			skipNextEvent = false;
			return;
		}
		// Example: readings 0, then 5, then 0. The first leaves isFar false and not latched. The
		// second latches isFar true. The third then passes the close test.
		if (!initialized) {
			isFar = distance > 0.0f;
			if (isFar) {
				initialized = true;
			}
		}
		Logger.v("TAG", "");
		// Example with maxRange 5: after latching, distance 0 passes (0 >= 0, 0 < 0.5, 0 < 5) and
		// covers the screen; distance 5 fails < 0.5 and takes the uncover branch.
		boolean far = isFar && distance >= 0.0f && distance < 0.5f && distance < maxRange;
		if (far) {
			if (proximityEnabled) {
				Logger.v("TAG", "");
				if (null != activityRef && null != activityRef.get())
					activityRef.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

				RoomManager.getInstance().liveVideoController.updateVideoForLifeMode(false);

				// 切换成听筒
				GroupCallManager.getInstance(MyApplication.getAppContext()).enableAudioSpeaker(false);
				// Views are walked under the targetViews lock so the list cannot change during
				// iteration; only ChatRoomBottomListener views are told to cover.
				synchronized (targetViews) {
					for (ChatRoomViewListener viewListener : targetViews) {
						if (viewListener instanceof ChatRoomBottomListener) {
							((ChatRoomBottomListener) viewListener).coverFullScreen(true);
						}
					}
				}
			}
		} else {
			if (proximityEnabled) {
				// This branch additionally checks getWindow() for null before clearing the
				// fullscreen flag.
				if (null != activityRef && null != activityRef.get() && null != activityRef.get().getWindow()) {
					activityRef.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				// Puts video back into life mode; the earpiece routing set in the close branch is
				// left as is.
				RoomManager.getInstance().liveVideoController.updateVideoForLifeMode(true);
				synchronized (targetViews) {
					for (ChatRoomViewListener viewListener : targetViews) {
						if (viewListener instanceof ChatRoomBottomListener) {
							((ChatRoomBottomListener) viewListener).coverFullScreen(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
