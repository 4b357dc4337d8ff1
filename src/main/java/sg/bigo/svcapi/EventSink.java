package sg.bigo.svcapi;

import android.content.Context;

/**
 * The link's keep-alive machinery: the alarm that wakes it to ping, and wake locks.
 */
public interface EventSink {
    void start();

    void stop();

    void addListener(Object listener);

    void scheduleAlarm(Context context);

    void cancelAlarm(Context context);

    WakeLock newWakeLock(Context context);
}
