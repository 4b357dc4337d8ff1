/*
 * Stores a group id, a direction byte and a notice list from GroupNoticeAdapter. When run, it
 * replays them in the same argument order to the wrapped listener's onGroupNoticeReceived,
 * printing any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class GroupNoticeTask implements Runnable {

	final GroupNoticeAdapter owner;
	final long groupId;
	final byte direction;
	final List notices;

	GroupNoticeTask(GroupNoticeAdapter owner, long groupId, byte direction, List notices) {
		this.owner = owner;
		this.groupId = groupId;
		this.direction = direction;
		this.notices = notices;
	}

	@Override
	public void run() {
		try {
			owner.listener.onGroupNoticeReceived(groupId, direction, notices);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
