/*
 * Runs on the activity's handler and passes the received ping array unchanged to the member
 * adapter. The adapter must already exist when this runs.
 */
package sg.bigo.talriria.iheima.family;

import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;

/** refreshLastPingTime UI task*/
class LastPingUpdateTask implements Runnable
{
	final LastPingResultCallback owner;
	final UserCoordinateAndLastPing[] pings;

	LastPingUpdateTask(LastPingResultCallback owner,UserCoordinateAndLastPing[] pings)
	{
		this.owner = owner;
		this.pings = pings;
	}

	@Override
	public void run()
	{
		owner.detailActivity.mMemberAdapter.setLastPings(pings);
	}
}
