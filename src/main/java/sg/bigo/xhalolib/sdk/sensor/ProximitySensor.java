/*
 * Wraps the default proximity sensor and turns each reading into a near/far flag for one callback.
 * start registers for updates and sets the callback, and stop unregisters and clears it.
 * onSensorChanged derives the flag from the reading, the sensor's maximum range and the largest
 * reading seen at or above that range.
 */
package sg.bigo.xhalolib.sdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ProximitySensor implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor proximitySensor;

    private boolean initialized;
    /**
     * Largest reading at or above the maximum range seen so far; starts at 0.
     */
    private float maxReading;
    /**
     * Stays false, and every event reports far, until the first positive reading; from then on it
     * stays true.
     */
    private boolean nearState;

    private ProximityCallback callback;

    public ProximitySensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Start listening to the sensor.
     */
    public void start(ProximityCallback callback) {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        this.callback = callback;
    }

    /**
     * Stop listening to the sensor.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
        callback = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values[0] >= event.sensor.getMaximumRange() && event.values[0] > maxReading) {
            maxReading = event.values[0];
        }
        float distanceInCentimeters = event.values[0];
        float maxRange = event.sensor.getMaximumRange();

        if (!initialized) {
            nearState = distanceInCentimeters > 0.0f;
            if (nearState) {
                initialized = true;
            }
        }
        // With maxRange 5: readings 0 then 5 both report far, since the first 0 comes before any
        // positive reading; a later 0 reports near, being below 0.5 and also equal to maxReading 5
        // minus maxRange 5.
        boolean near = false;
        if (nearState) {
            if (distanceInCentimeters >= 0.0f && distanceInCentimeters < 0.5f && distanceInCentimeters < maxRange) {
                near = true;
            }
            if (distanceInCentimeters < maxRange && distanceInCentimeters == maxReading - maxRange) {
                near = true;
            }
        }

        if (callback != null) {
            // Called for every event, not only when the flag changes.
            callback.onSensorChange(near);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface ProximityCallback {
        void onSensorChange(boolean near);
    }
}
