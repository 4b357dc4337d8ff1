/*
 * Pauses music on status type 1 if it was playing, and on type 0 resumes it when it had been
 * paused that way. The shared flags wasPlayingBeforeCall and callStateHandled live on the
 * activity, and the activity object serves as the lock.
 */
package sg.bigo.talriria.iheima.musicplayer;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.ConnectionStateHub;

class MusicPlayStatusCallback implements
		ConnectionStateHub.ConnectionStateListener {
	final MusicPlayActivity activity;

	MusicPlayStatusCallback(MusicPlayActivity activity) {
		this.activity = activity;
	}

	public void onStatusChanged(int type, String phoneNumber) {
		synchronized (this.activity) {
			switch (type) {
			case 0:
				if ((this.activity.musicService != null)
						&& (this.activity.wasPlayingBeforeCall)) {
					this.activity.playMusic();
				}
				// Clearing both flags lets the next type 1 record the playing state again.
				this.activity.wasPlayingBeforeCall = false;
				this.activity.callStateHandled = false;
				break;
			case 1:
				// callStateHandled stops a repeated type 1 from overwriting wasPlayingBeforeCall
				// with false after the pause.
				if ((this.activity.musicService != null)
						&& (!this.activity.callStateHandled)) {
					try {
						this.activity.wasPlayingBeforeCall = this.activity.musicService
								.isPlaying();
						this.activity.callStateHandled = true;
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					if (this.activity.wasPlayingBeforeCall)
						this.activity.pauseMusic();
				}
				break;
			}
		}
	}
}
