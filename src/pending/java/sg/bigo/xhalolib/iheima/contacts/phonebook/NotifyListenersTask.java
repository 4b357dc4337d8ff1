/*
 * Posted to the main looper by StrangerPuller.notifyListeners, this runnable calls onChanged on
 * each registered StrangerListener.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import java.util.HashSet;
import java.util.Iterator;

class NotifyListenersTask implements Runnable {
	
	final StrangerPuller puller;
	
	NotifyListenersTask(StrangerPuller puller) {
		this.puller = puller;
	}

	@Override
	public void run() {
		if (puller.listeners != null && puller.listeners.size() > 0) {
			// Iterates a copy of the listener set, so a listener that adds or removes listeners
			// inside onChanged does not disturb this loop.
			Iterator<StrangerPuller.StrangerListener> iter = new HashSet<StrangerPuller.StrangerListener>(puller.listeners).iterator();
			while(iter.hasNext()) {
				StrangerPuller.StrangerListener listener = iter.next();
				listener.onChanged();
			}
		}
	}

}
