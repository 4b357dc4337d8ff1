/*
 * Starts a service under a partial wake-lock whose id travels in the intent, so the started
 * service can later pass the same intent to releaseWakeLock and free the lock. It also wraps push
 * payloads in an intent handed to FileUtils.sendIntent. The id counter and the map of held locks
 * are static, shared by all callers and guarded by the map's monitor.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.SparseArray;

import sg.bigo.svcapi.util.FileUtils;

/**
 * Starts services while holding a wake-lock and dispatches push payloads.
 */
public final class PushDispatcher{

    /**
     * Next id to hand out; it starts at 1, so 0 never appears as a real id, which releaseWakeLock
     * treats as "no lock".
     */
    private static int wakeLockSeq = 1;
    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();

    /**
     * Start the service and hold a wake-lock that times out after one minute.
     *
     * @param context the context
     */
    public static void startWakefulService(Context context, Intent intent) {
        synchronized (wakeLocks) {
            int wakeLockId = wakeLockSeq;
            wakeLockSeq++;
            // Once the counter passes Integer.MAX_VALUE it overflows to a negative value and is
            // reset to 1, so ids stay positive.
            if (wakeLockSeq <= 0) {
                wakeLockSeq = 1;
            }

            intent.putExtra("sg.bigo.sdk.push.gcm.wakeLockId", wakeLockId);
            try {
                // A null result means no service matched the intent, so no wake-lock is taken and
                // the id goes unused.
                if (context.startService(intent) == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Make sure the CPU is running while the service starts.
            PowerManager pmgr =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pmgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK , "sg.bigo.sdk.push.gcm.wakeLock");
            // Because the lock is not reference counted, the single release in releaseWakeLock
            // frees it. The one-minute timeout frees it if that release never comes, though the
            // map entry stays until releaseWakeLock runs.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(60000L);
            wakeLocks.put(wakeLockId, wakeLock);
        }
    }

    /**
     * Release the specified wake-lock.
     *
     * @param intent the intent carrying wake-lock id.
     */
    public static void releaseWakeLock(Intent intent) {
        int wakeLockId = intent.getIntExtra("sg.bigo.sdk.push.gcm.wakeLockId", 0);
        if (wakeLockId == 0) {
            return;
        }

        synchronized (wakeLocks) {
            PowerManager.WakeLock wakeLock = wakeLocks.get(wakeLockId);
            if (wakeLock != null) {
                wakeLock.release();
                wakeLocks.remove(wakeLockId);
            }
        }
    }

    public static void dispatchPushData(final Context context, final PushPayload payload, final int pushType,
                                         Bundle extras) {
        if (payload == null){
            return;
        }

        // The command extra comes from the payload's own type field, while extra_push_type carries
        // the caller's pushType argument, so the two may differ.
        int cmdId = payload.pushType;

            Intent i = new Intent();
            if (extras != null) {
                i.putExtras(extras);
            }
            i.setAction("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA");
            i.putExtra("extra_payload", payload);
            i.putExtra("extra_push_type", pushType);
            i.putExtra("extra_push_cmd",  cmdId);
            FileUtils.sendIntent(context, i);
    }

}
