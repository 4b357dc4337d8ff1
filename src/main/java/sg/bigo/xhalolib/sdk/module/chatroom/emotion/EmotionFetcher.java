package sg.bigo.xhalolib.sdk.module.chatroom.emotion;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.Logger;

/** Outlet of the service's emotion module: asks for the room emotion list. */
public final class EmotionFetcher {
    private static final String TAG = "EmotionFetcher";

    private EmotionFetcher() {
    }

    /** The answer reaches callback later; an unbound service or a missing module sends nothing. */
    public static void fetchEmotionInfo(EmotionFetchCallback callback) {
        try {
            EmotionManager manager = YYGlobals.getEmotionManager();
            if (manager == null) {
                Logger.w(TAG, "fetchEmotionInfo: no emotion module");
                return;
            }
            manager.fetchEmotionInfo(callback.asBinder());
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
    }}
