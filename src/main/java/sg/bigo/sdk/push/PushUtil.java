/*
 * Starts push-handling services under a wake lock, and broadcasts received push payloads inside
 * the app. startServiceWithWakeLock tags the intent with a fresh id and keeps the lock in a static
 * map under that id. releaseWakeLock finds the lock again through the id carried by the same
 * intent. Both methods lock the map, so they may run on different threads.
 */
package sg.bigo.sdk.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.SparseArray;

import sg.bigo.svcapi.util.BroadcastHelper;

public class PushUtil {

    private static final String WAKE_LOCK_ID_KEY = "sg.bigo.sdk.push.gcm.wakeLockId";
    private static final String WAKE_LOCK_TAG = "sg.bigo.sdk.push.gcm.wakeLock";
    /**
     * Maps wake-lock ids to held locks; every access is synchronized on this map.
     */
    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<>();
    /**
     * Starts at 1 because id 0 is what releaseWakeLock reads as "no lock".
     */
    private static int wakeLockIdCounter = 1;
    public static final String ACTION_PUSH_DATA = "sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA";
    public static final String EXTRA_PAYLOAD = "extra_payload";
    public static final String EXTRA_PUSH_TYPE = "extra_push_type";
    public static final String EXTRA_PUSH_NOTIFIED = "extra_push_notified";
    public static final String EXTRA_PUSH_CMD = "extra_push_cmd";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ALERT = 1;
    public static final int TYPE_SILENT = 2;
    public static final int TYPE_CUSTOM = 3;
    public static final int FLAG_FALSE = 0;
    public static final int FLAG_TRUE = 1;

    public static void startServiceWithWakeLock(Context context, Intent intent) {
        synchronized (wakeLocks) {
            int id = wakeLockIdCounter++;
            // When the counter passes Integer.MAX_VALUE it overflows to a negative value and is
            // reset to 1. This keeps every issued id positive.
            if (wakeLockIdCounter <= 0) {
                wakeLockIdCounter = 1;
            }

            intent.putExtra("sg.bigo.sdk.push.gcm.wakeLockId", id);
            ComponentName comp = context.startService(intent);
            // A lock is taken only if the service was actually started; otherwise the id in the
            // intent has no entry.
            if (comp != null) {
                PowerManager pm = (PowerManager)context.getSystemService("power");
                PowerManager.WakeLock wakeLock = pm.newWakeLock(1, "sg.bigo.sdk.push.gcm.wakeLock");
                wakeLock.setReferenceCounted(false);
                // Not reference-counted and capped at 60 s, so one release ends it, and the system
                // frees it if release is never called.
                wakeLock.acquire(60000L);
                wakeLocks.put(id, wakeLock);
            }

        }
    }

    public static void releaseWakeLock(Intent intent) {
        // Intents that were not started through startServiceWithWakeLock have no id and are
        // ignored.
        int id = intent.getIntExtra("sg.bigo.sdk.push.gcm.wakeLockId", 0);
        if (id != 0) {
            synchronized (wakeLocks) {
                PowerManager.WakeLock wakeLock = wakeLocks.get(id);
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLocks.remove(id);
                }

            }
        }
    }

    public static void sendPushBroadcast(Context context, PushPayload payload, int type, Bundle extras) {
        if (payload != null) {
            int pushType = payload.pushType;
            Intent pushData = new Intent();
            // Extras are copied first, so the payload, type and cmd keys set below overwrite any
            // entries with the same names.
            if (extras != null) {
                pushData.putExtras(extras);
            }

            pushData.setAction(ACTION_PUSH_DATA);
            pushData.putExtra(EXTRA_PAYLOAD, payload);
            pushData.putExtra(EXTRA_PUSH_TYPE, type);
            pushData.putExtra(EXTRA_PUSH_CMD, pushType);
            BroadcastHelper.sendBroadcast(context, pushData);
        }

    }
}
