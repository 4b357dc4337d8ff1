/*
 * Thin static wrappers around the general service manager from YYGlobals: each method fetches the
 * manager, wraps any listener in a callback object, forwards the call, and returns 0 once the call
 * is handed over or 9 if the manager is null or the call throws RemoteException. The 0 says only
 * that the request was sent; results arrive later through the callbacks. mainHandler, bound to the
 * main looper, is shared with ChatRoomCallbackRelay so chat room events reach listeners on the
 * main thread. Only setReceptionEventListener keeps state across calls, in generaListenerHolder.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.ServiceBase;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionEventCallback;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionEventListener;
import sg.bigo.xhalolib.sdk.module.genera.RewardCallback;
import sg.bigo.xhalolib.sdk.module.genera.RewardConfInfoCallback;
import sg.bigo.xhalolib.sdk.module.genera.RewardConfInfoListener;
import sg.bigo.xhalolib.sdk.module.genera.RewardListener;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistCallback;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistListener;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupCallback;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupListener;

public class GeneralOutlet {
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int searchGroup(int uid, int type, String searchTag, short number, SearchGroupListener cb)
			throws YYServiceUnboundException {
    	// YYServiceUnboundException is not caught in any of these methods, so an unbound service
    	// reaches the caller as an exception instead of a return value.
    	int res = 9;
    	ServiceBase mgr = YYGlobals.getGeneralManager();
		if(mgr != null) {
			try {
				// A new SearchGroupCallback is made per call, so repeated searches each get their
				// own wrapper around cb.
				mgr.searchGroup(uid, type, searchTag, number,new SearchGroupCallback(cb));
				res = 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

    /**
     * Static and shared by all callers; only setReceptionEventListener reads or changes it.
     */
    static ReceptionEventCallback generaListenerHolder = null;
	public static int listenChatRooms(int[] topics, ChatRoomListListener listener) throws YYServiceUnboundException {
		int res = 9;
    	ServiceBase mgr = YYGlobals.getGeneralManager();
		if(mgr != null) {
			try {
				// Events for this listener come back through ChatRoomCallbackRelay, which posts
				// them to mainHandler.
				mgr.listenChatRooms(topics, new ChatRoomCallbackRelay(listener));
				res = 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return res;
	}
	
	public static int resetService() throws YYServiceUnboundException {
		int res = 9;
    	ServiceBase mgr = YYGlobals.getGeneralManager();
		if(mgr != null) {
			try {
				mgr.reset();
				res = 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	public static int addSelfReceptionistListener(SelfReceptionistListener listener)
			throws YYServiceUnboundException {
		int res = 9;
		ServiceBase mgr = YYGlobals.getGeneralManager();
		if(mgr != null) {
			try {
				mgr.addSelfReceptionistListener(new SelfReceptionistCallback(listener));
				res = 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	public static int fetchSelfReceptionist(int score, String key, boolean textOrLastness, SelfReceptionistListener listener)
			throws YYServiceUnboundException {
		int res = 9;
		ServiceBase mgr = YYGlobals.getGeneralManager();
		if(mgr != null) {
			try {
				mgr.fetchSelfReceptionist(score, key, textOrLastness, new SelfReceptionistCallback(listener));
				res = 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return res;
	}
	
	public static int setReceptionEventListener(ReceptionEventListener listener)
			throws YYServiceUnboundException {
		int res = 9;
		ServiceBase mgr = YYGlobals.getGeneralManager();
		if(mgr != null) {
			// A null listener detaches and drops the current holder; otherwise one holder is reused
			if (listener == null) {
				if (generaListenerHolder != null) {
					generaListenerHolder.detach();
					generaListenerHolder = null;
				}
			} else if (generaListenerHolder == null){
				generaListenerHolder = new ReceptionEventCallback(listener);
			}
			
			try {
				// Runs with null after a detach, handing the service a null listener.
				mgr.setReceptionEventListener(generaListenerHolder);
				res = 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	public static int addRewardConfInfoListener(RewardConfInfoListener listener)
			throws YYServiceUnboundException {
		int res = 9;
		ServiceBase mgr = YYGlobals.getGeneralManager();
		if(mgr != null) {

			try {
				mgr.addRewardConfInfoListener(new RewardConfInfoCallback(listener));
				res = 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	public static int addRewardListener(int cmd, RewardListener listener)
			throws YYServiceUnboundException {
		int res = 9;
		ServiceBase mgr = YYGlobals.getGeneralManager();
		if(mgr != null) {

			try {
				mgr.addRewardListener(cmd, new RewardCallback(listener));
				res = 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return res;
	}
}
