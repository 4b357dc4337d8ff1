/*
 * Gives access to the linkd connection: it sends byte buffers through ConnectionOutlet, fans
 * incoming packets of each type out to protocol listeners, and relays connection-state broadcasts
 * to ConnectionListeners. register stores the Context that unregister later uses. Each packet type
 * has one ProtoCollector registered as its ConnectionOutlet callback, dropped when its last
 * listener leaves; pushed data is posted to the main handler, so protocol listeners run on the
 * main thread.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.xhalolib.sdk.linkd.ConnectionListener;
import sg.bigo.xhalolib.sdk.linkd.callback.ProtoListenerAdapter;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class LinkdClient {

	private Context context;
	private HashMap<Integer, ProtoCollector> requests = new HashMap<Integer, ProtoCollector>();
	private BroadcastReceiver receiver = new ConnStatReceiver(this);

	public void register(Context ctx) {
		context = ctx;
		IntentFilter filter = new IntentFilter();
		filter.addAction("sg.bigo.talriria.action.LINKD_CONN_CHANGE");
		// Registration errors are swallowed, leaving the client without state broadcasts instead
		// of failing the caller.
		try {
			context.registerReceiver(receiver, filter);
		} catch (Exception e) {
		}
	}

	public void unregister() {
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	public boolean isConnected() {
		return LinkdOutlet.isLinkdConnected();
	}

	public boolean send(ByteBuffer data) {
		// NetworkUtil copies the buffer into a byte array before it goes to ConnectionOutlet; the
		// returned flag is whatever sendData reports.
		return ConnectionOutlet.sendData(NetworkUtil.toByteArray(data));
	}
	
	public void sendWithType(ByteBuffer data, int type) {
		ConnectionOutlet.sendPacket(NetworkUtil.toByteArray(data), type);
	}

	//--------- request dispatcher ----------
	public void addRequest(int type, ProtocolListener lst) {
		// The type's collector is reused or created on first use; registerCallback is called on
		// every add, always with that same collector.
		ProtoCollector p = requests.get(type);
		if (p == null) {
			p = new ProtoCollector();
			requests.put(type, p);
		}
		p.addListener(lst);

		ConnectionOutlet.registerCallback(type, p);
	}

	public void removeRequest(int type, ProtocolListener lst) {
		ProtoCollector p = requests.get(type);
		if (p != null) {
			p.removeListener(lst);
			// The callback is unregistered only once the last listener for the type is gone, so
			// other listeners of that type keep receiving data.
			if (p.isEmpty()) {
				ConnectionOutlet.unregisterCallback(type, p);
				requests.remove(type);
			}
		}
	}

	//connection state listeners
	private final HashSet<ConnectionListener> connListeners = new HashSet<ConnectionListener>();

	public void addConnListener(ConnectionListener cl) {
		synchronized (connListeners) {
			connListeners.add(cl);
		}
	}

	public void removeConnListener(ConnectionListener cl) {
		synchronized (connListeners) {
			connListeners.remove(cl);
		}
	}

	//notify the listeners if the connection state of linkd is changed
	void notifyConnState() {
		Logger.debug("lorlator-linkd", "LinkdClient.notifyConnStat");
		if (connListeners.isEmpty()) {
			Logger.debug("lorlator-linkd", "LinkdClient.notifyConnStat but mConnListeners is empty");
			return;
		}

		int stat = ConnectionOutlet.getConnectState();
		// Listeners are copied under the lock and called outside it, so a callback may add or
		// remove listeners without breaking this iteration.
		ArrayList<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
		synchronized (connListeners) {
			listeners.addAll(connListeners);
		}
		for (ConnectionListener lst : listeners) {
			lst.onConnStateChanged(stat);
		}
	}

	static class ProtoCollector extends ProtoListenerAdapter {
		HashSet<ProtocolListener> listeners = new HashSet<ProtocolListener>();

		public void addListener(ProtocolListener lst) {
			listeners.add(lst);
		}

		public void removeListener(ProtocolListener lst) {
			listeners.remove(lst);
		}

		public boolean isEmpty() {
			return listeners.isEmpty();
		}

		@Override
		public void onPushData(int type, byte[] data, boolean isReliable) {
			HandlerHolder.getMainHandler()
					.post(new ProtoDispatchTask(this, data, type, isReliable));
		}

	}
}
