/*
 * Relays each live-state callback from whatever thread raises it onto the main looper, so the
 * registered listener always runs on the UI thread. Each method posts a Runnable that reads the
 * public listener field only when it runs. A listener swapped or cleared between the post and the
 * run therefore decides who, if anyone, gets the event, and events reach it in post order.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.Handler;
import android.os.Looper;

/**
 * Forwards live state callbacks to the registered listener on the main thread.
 */
public final class LiveEventDispatcher implements LiveStateListener {

	/**
	 * Bound to the main looper once in the constructor and shared by all five callbacks.
	 */
	private Handler mainHandler;
	/**
	 * May be null; an event that runs while it is null is dropped, not held for a later listener.
	 */
	public LiveStateListener listener;

	public LiveEventDispatcher() {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public final void onLiveStopped() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLiveStopped();
				}

			}
		});
	}

	@Override
	public final void onLiveReady() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLiveReady();
				}

			}
		});
	}

	@Override
	public final void onLiveError() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLiveError();
				}

			}
		});
	}

	@Override
	public final void onCameraOpenFailed() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCameraOpenFailed();
				}
			}
		});
	}

	@Override
	public final void onVideoLowQuality() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onVideoLowQuality();
				}
			}
		});
	}
}
