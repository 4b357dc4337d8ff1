/*
 * Turns the engine's media states into manager actions, then forwards every state except 920 to
 * the dispatcher.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.mediasdk.MediaApi.MediaReadyListener;
import com.lorlator.mobile.util.DeviceUtil;

final class MediaStateListener implements MediaReadyListener {
	final MediaManager manager;
	public MediaStateListener(MediaManager service) {
		this.manager = service;
	}

	@Override
	public final void onMediaReady(int mediaState) {
		// 901: media ready
		if (mediaState == 901 && !manager.connected) {
			manager.connected = true;
			// Removing the task first keeps at most one sync pending.
			if (this.manager.handler != null && this.manager.connected) {
				this.manager.handler.removeCallbacks(manager.volumeSyncTask);
				this.manager.handler.postDelayed(manager.volumeSyncTask, 500L);
			}
		}
		if (mediaState == 901) {
			// Pushes the local IP on every 901, not only the first.
			manager.updateLocalIp(DeviceUtil.getLocalIp());
		}
		// 920: the media server list has to be fetched again
		if (mediaState == 920) {
			manager.msListRefresher.refresh();
		} else {
			manager.sendMessage(MediaMessageDispatcher.MSG_OF_MEDIA_READY_LISTENER, mediaState);
		}
	}
}
