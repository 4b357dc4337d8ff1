/*
 * Links the play activity to the music service. On connect it stores the service proxy, restores a
 * queue position if no track is current, and refreshes the play-mode button, the track info and
 * the play button. On disconnect it clears the proxy so callers that check musicService skip the
 * service.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class MusicPlayServiceConnection implements ServiceConnection {
	final MusicPlayActivity activity;

	MusicPlayServiceConnection(MusicPlayActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName classname, IBinder obj) {
        activity.musicService = IMusicService.MusicServiceStub.asInterface(obj);

		try {
			if (this.activity.musicService.getCurrentTrack() == null) {
				int currentPosition = this.activity.musicService.getQueuePosition();
				// The stored position is reapplied only if it lies inside the queue; for example,
				// 2 with a queue of 5 passes.
				if ((currentPosition >= 0)
						&& (currentPosition < this.activity.musicService.getQueue().length)) {
					this.activity.musicService.setQueuePosition(currentPosition, false);
				}
			}
		} catch (RemoteException e) {
		}
		// The UI refresh runs even when a RemoteException was swallowed above.
		this.activity.initPlaySchemaButton();
		this.activity.updateTrackInfo();
		this.activity.updatePlayButton();
	}

	public void onServiceDisconnected(ComponentName classname) {
		this.activity.musicService = null;
	}
}
