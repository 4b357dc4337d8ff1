package sg.bigo.xhalolib.iheima;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's own (carrier) call state: idle is false while a phone call rings or runs, and each
 * listener hears every change (TelephonyManager.CALL_STATE_*).
 */
public final class PhoneStateManager {
    public interface PhoneStateListener {
        void onCallStateChanged(int state);
    }

    private static final PhoneStateManager INSTANCE = new PhoneStateManager();

    public volatile boolean idle = true;
    private final CopyOnWriteArrayList<PhoneStateListener> listeners = new CopyOnWriteArrayList<>();
    private android.telephony.PhoneStateListener telephonyListener;

    public static PhoneStateManager getInstance() {
        return INSTANCE;
    }

    /** Starts listening to the phone's call state; called once as a process starts. */
    public synchronized void init(Context context) {
        if (telephonyListener != null) {
            return;
        }
        telephonyListener = new android.telephony.PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                idle = state == TelephonyManager.CALL_STATE_IDLE;
                for (PhoneStateListener listener : listeners) {
                    listener.onCallStateChanged(state);
                }
            }
        };
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            tm.listen(telephonyListener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // Without the phone-state permission the state stays idle.
        }
    }

    public void addListener(PhoneStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(PhoneStateListener listener) {
        listeners.remove(listener);
    }
}
