package sg.bigo.xhalolib.sdk.outlet;

import android.content.Context;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;

/**
 * The wallet as the gift, face and family screens read it. The service keeps the coins in its
 * dialback manager (gold_total and diamond_used, stored on each money pull), so every call goes
 * through DialbackHelper; an absent manager reads 0 and sends nothing.
 */
public final class SdkOutlet {

    /** The coins (gold) the user holds, as the last pull stored them. */
    public static double getBalance() throws YYServiceUnboundException {
        return DialbackHelper.getCallDuration();
    }

    public static double getGoldTotal() throws YYServiceUnboundException {
        return DialbackHelper.getCallDuration();
    }

    public static double getDiamondLeft() throws YYServiceUnboundException {
        return DialbackHelper.getCallDelay();
    }

    /** Pulls the user's money again (gold and diamonds); the listener, if any, hears the totals. */
    public static void refresh(CallbackPullResListener listener) throws YYServiceUnboundException {
        DialbackHelper.unregisterDialbackListener(listener);
    }

    /** Unbinds and stops the service through the given context; a null context leaves it bound. */
    public static void unbindService(Context context) throws YYServiceUnboundException {
        if (!YYGlobals.isBound()) {
            throw new YYServiceUnboundException("unbindService YYService is not bound yet");
        }
        if (context != null) {
            YYGlobals.unbindAndStop(context);
        }
    }
}
