/*
 * Runnable that wraps one pushed packet in a little-endian ByteBuffer and hands it, with its type
 * and flag, to each listener held by a ProtoCollector.
 */
package sg.bigo.xhalolib.iheima.outlets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;

import sg.bigo.svcapi.proto.ProtocolListener;

class ProtoDispatchTask implements Runnable {
	final LinkdClient.ProtoCollector owner;
	final byte[] data;
	final int type;
	final boolean flag;
	
	ProtoDispatchTask(LinkdClient.ProtoCollector owner, byte[] data, int type, boolean flag) {
		this.owner = owner;
		this.data = data;
		this.type = type;
		this.flag = flag;
	}
	
	@Override
	public void run() {
		ByteBuffer buf = ByteBuffer.wrap(data);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// Iterating a clone lets a listener add or remove listeners during dispatch without
		// disturbing this loop.
		for (ProtocolListener lst : (HashSet<ProtocolListener>)
		    owner.listeners.clone()) {
			lst.onData(type, buf, flag);
		}				
	}
}
