package sg.bigo.xhalolib.sdk.outlet;

import android.content.Context;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/** The client's hold on the background service as a whole. */
public final class SdkOutlet {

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
