package sg.bigo.xhalolib.iheima;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;

/**
 * Follows the phone's call state and hands each change to its listeners (callState is a
 * TelephonyManager.CALL_STATE_* value: 0 idle, 1 ringing, 2 off hook). The line counts as
 * connected for the app's own calls while no phone call holds it.
 */
public final class ConnectionStateHub {

    public interface ConnectionStateListener {
        void onPhoneCallState(int callState, String incomingNumber);
    }

    private static ConnectionStateHub instance;

    private final List<ConnectionStateListener> listeners = new ArrayList<ConnectionStateListener>();
    private volatile int callState = TelephonyManager.CALL_STATE_IDLE;

    private ConnectionStateHub() {
        Context context = AppContext.getContext();
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                tm.listen(new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        dispatch(state, phoneNumber);
                    }
                }, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                // Without the phone-state permission no change arrives and the line stays idle.
            }
        }
    }

    public static synchronized ConnectionStateHub getInstance() {
        if (instance == null) {
            instance = new ConnectionStateHub();
        }
        return instance;
    }

    public void addListener(ConnectionStateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public boolean isConnected() {
        return callState == TelephonyManager.CALL_STATE_IDLE;
    }

    void dispatch(int state, String number) {
        callState = state;
        List<ConnectionStateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<ConnectionStateListener>(listeners);
        }
        for (ConnectionStateListener l : copy) {
            l.onPhoneCallState(state, number);
        }
    }
}
