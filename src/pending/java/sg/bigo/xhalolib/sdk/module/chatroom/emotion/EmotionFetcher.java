package sg.bigo.xhalolib.sdk.module.chatroom.emotion;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Fetches the room emotion config through the service's emotion module; the answer comes to the
 * callback. Without a bound service or module nothing is sent.
 */
public final class EmotionFetcher {
    private static final String TAG = "EmotionFetcher";

    private EmotionFetcher() {
    }

    public static void fetchEmotionInfo(EmotionFetchCallback callback) {
        try {
            EmotionManager manager = YYGlobals.getEmotionManager();
            if (manager == null) {
                Logger.w(TAG, "no emotion module");
                return;
            }
            manager.fetchEmotionInfo(callback);
        } catch (YYServiceUnboundException e) {
            Logger.w(TAG, "service not bound, emotions not fetched");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
