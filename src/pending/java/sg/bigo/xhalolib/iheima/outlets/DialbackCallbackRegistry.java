/*
 * Keeps a set of push-invite listeners and fans one service registration out to them: register
 * hands the single stub to SdkOutlet, and each onPushInvite from the service reaches every
 * listener present at that moment. Adding the same listener twice keeps one copy.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.HashSet;

import sg.bigo.xhalolib.sdk.dialback.ICallbackPushInviteListener;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;

public class DialbackCallbackRegistry {

	final HashSet<ICallbackPushInviteListener> listeners = new HashSet<ICallbackPushInviteListener>();
	
	private final ListenerNotifier callbackStub = new ListenerNotifier();
	
	public void register() {
		try {
			SdkOutlet.registerPushInviteListener(callbackStub);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	public void addListener(ICallbackPushInviteListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(ICallbackPushInviteListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	// Forwards the service's push invite to a snapshot of the registered listeners
	private class ListenerNotifier extends ICallbackPushInviteListener.Stub {

		@Override
		public void onPushInvite() {
			// Copying under the lock and calling outside it lets listeners add or remove
			// themselves during a callback.
			HashSet<ICallbackPushInviteListener> newSet = new HashSet<ICallbackPushInviteListener>();
			synchronized (listeners) {
				newSet.addAll(listeners);
			}
			
			for (ICallbackPushInviteListener listener : newSet) {
				try {
					listener.onPushInvite();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
