/*
 * BroadcastReceiver that ignores the received intent's contents and forwards every broadcast it
 * gets to its owner's notifyConnState, which reads the current state itself.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnStatReceiver extends BroadcastReceiver {
	final LinkdStateDispatcher owner;
	ConnStatReceiver(LinkdStateDispatcher owner) {
		this.owner = owner;
	}
	
    @Override
    public void onReceive(Context context, Intent linkdIntent) {
    	owner.notifyConnState();
    }
}
