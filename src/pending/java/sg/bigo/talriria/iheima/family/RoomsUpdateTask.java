/*
 * Runs on the activity's handler and passes the room-count map, raw and unchanged, to the member
 * adapter's setRoomCounts.
 */
package sg.bigo.talriria.iheima.family;

import java.util.Map;

/** pullRoomsViaUsers UI task */
class RoomsUpdateTask implements Runnable
{
	final RoomsResultCallback owner;
	final Map rooms;

	RoomsUpdateTask(RoomsResultCallback owner, Map roomsCountMap)
	{
		this.owner = owner;
		this.rooms = roomsCountMap;
	}

	@Override
	public void run()
	{
		owner.detailActivity.mMemberAdapter.setRoomCounts(rooms);
	}
}
