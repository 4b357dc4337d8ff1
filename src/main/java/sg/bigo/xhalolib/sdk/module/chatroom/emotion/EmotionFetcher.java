package sg.bigo.xhalolib.sdk.module.chatroom.emotion;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.util.Logger;

/** Outlet of the service's emotion module: asks for the room emotion list, sends an emotion or the slot machine to a room. */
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
    }

    /** Sends emotion id (its result drawn between the two indexes) to the room; reply hears the answer's code (0: sent), 9 when the service cannot take it. */
    public static void sendEmotion(long roomId, int id, int type, int resultIndexStart, int resultIndexEnd, ModuleReply reply) {
        try {
            EmotionManager manager = YYGlobals.getEmotionManager();
            if (manager != null) {
                manager.sendEmotion(roomId, id, type, resultIndexStart, resultIndexEnd, reply);
                return;
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
        reply.onReply(9, new Object[0]);
    }

    /** Sends the slot machine to the room; reply hears the answer's code (0: sent), 9 when the service cannot take it. */
    public static void sendSlotMachine(long roomId, ModuleReply reply) {
        try {
            EmotionManager manager = YYGlobals.getEmotionManager();
            if (manager != null) {
                manager.sendSlotMachine(roomId, reply);
                return;
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
        reply.onReply(9, new Object[0]);
    }
}
