/*
 * Wraps a single YYVideo engine as a process-wide singleton for camera capture, preview, loop
 * playback, effects, music and MP4 export. getInstance loads the native libraries once, init
 * builds the engine and registers this object as its listener, and release tears the engine down
 * and nulls it so a later init can build a new one. Engine callbacks are reposted to the main
 * looper through handler, where they reach the shared resultCallback, the weakly held
 * StatusListener or the FrameCallback. Most control methods skip silently when no engine exists,
 * but a few call it directly and need init first.
 */
package sg.bigo.talriria.iheima.community.mediashare.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.lorlator.mobile.util.NativeLibLoader;
import com.lorlator.mobile.vpsdk.YYVideo;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class VideoManager implements YYVideo.ApplyListener, YYVideo.AudioRecordStatusListener, YYVideo.AudioRefreshDoneListener,
		YYVideo.OnFrameRecordListener, YYVideo.OnVideoStatusListener {

	private static final String TAG = "VideoManager";
	public static final int STATUS_AUDIO_ERROR = 500;
	public static final int STATUS_VIDEO_ERROR = 501;
	public static final int FRAME_RECORD_FINISHED = 75;

	WeakReference<StatusListener> statusListener;

	static VideoManager instance;

	YYVideo player;

	ReentrantLock lock = new ReentrantLock();

	/**
	 * Synchronized so concurrent first calls load the native libraries and create the instance
	 * only once; later calls just return it.
	 */
	public static synchronized VideoManager getInstance() {
		if(instance == null) {
			Context ctx = MyApplication.getAppContext();
			com.lorlator.mobile.mediasdk.MediaApi.loadNativeLibraries(ctx);
			NativeLibLoader.loadLibrary(ctx, "faceLib", VideoManager.class.getClassLoader());
			NativeLibLoader.loadLibrary(ctx, "vpsdk", VideoManager.class.getClassLoader());
			instance = new VideoManager();
		}
		return instance;
	}

	/**
	 * Holds the listener weakly so this long-lived singleton does not keep it alive; passing null
	 * drops the current one.
	 */
	public void setStatusListener(StatusListener listener) {
		if (listener != null) {
			statusListener = new WeakReference<VideoManager.StatusListener>(listener);
		} else if (statusListener != null) {
			statusListener.clear();
			statusListener = null;
		}
	}

	/**
	 * Returns at once if an engine already exists, so repeated calls keep the first engine; a
	 * stored camera pref of 0 selects camera 0 and any other value, e.g. 2, selects camera 1.
	 */
	public void init(Context context) {
		if (player != null) {
			return;
		}
		int oldIndex = KankanPrefs.getCameraPref(context);
		int newIndex = 1;
		if (oldIndex == 0) {
			newIndex = 0;
		}
		player = new YYVideo(context);
		player.setCameraIndex(newIndex);
		player.setOnFrameRecordListener(this);
		player.setApplyListener(this);
		player.setAudioRefreshDoneListener(this);
		player.setAudioRecordStatusListener(this);
		player.setVideoStatusListener(this);
		player.initFilters();
	}

	/**
	 * Stores the engine's current camera index so the next init starts on it; skipped when no
	 * engine exists.
	 */
	public void saveCameraIndex(Context context) {
		if (player != null) {
			int oldIndex = player.getCameraIndex();
			KankanPrefs.setCameraPref(context, oldIndex);
		}
	}

	/**
	 * Calls the engine without a null check, as do setPreviewSurface, setPlaybackSurface,
	 * finishRecording, loadVideoFile, exportToFile, getCover, resetVideoCapture,
	 * setCaptureOrientation and removeEffectBySubType, so init must have run and release must not
	 * have.
	 */
	public void resetCapture() {
		player.removePlaybackView();
		player.resetVideoCapture();
	}

	/**
	 * Stops capture, audio recording and preview and detaches every listener before releasing the
	 * engine, then nulls player so isReady turns false and the null-checked methods become no-ops.
	 */
	public void release() {
		if (player != null) {
			player.stopVideoCapture();
			player.stopAudioRecording();
			player.stopVideoPreview();
			player.setApplyListener(null);
			player.setOnFrameRecordListener(null);
			player.setAudioRefreshDoneListener(null);
			player.setAudioRecordStatusListener(null);
			player.setVideoStatusListener(null);
			player.release();
			player = null;
		}
		System.gc();
	}

	public void setPreviewSurface(SurfaceView preview) {
		player.setPreviewSurfaceView(preview);
	}

	public void setPlaybackSurface(GLSurfaceView preview) {
		player.setPlaybackSurfaceView(preview);
	}

	/**
	 * Holds lock around the engine's finish call so finish requests, e.g. one from onFrameRecord
	 * and one from a direct call, run one at a time.
	 */
	public void finishRecording() {
		lock.lock();
		player.OnFinishRecording();
		lock.unlock();
	}

	@Override
	public void onFrameRecord(int cmd) {
		if (cmd == FRAME_RECORD_FINISHED) {
			finishRecording();
		}
		if (frameCallback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (frameCallback != null) {
						frameCallback.onFrame(cmd);
					}
				}
			});
		}
	}

	@Override
	public void onAudioRecordStatus(final int status) {
		if (status == -1 || status == -2) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null) {
						StatusListener listener = statusListener.get();
						if (listener != null) {
							listener.onStatus(STATUS_AUDIO_ERROR);
						}
					}
				}
			});
		}
	}

	@Override
	public void onVideoStatusChange(int status) {
		if (status == 5007) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (statusListener != null) {
						StatusListener listener = statusListener.get();
						if (listener != null) {
							listener.onStatus(STATUS_VIDEO_ERROR);
						}
					}
				}
			});
		}
	}

	public interface ResultCallback {
		/**
		 *
		 * @param result 0 success, else failed
		 */
		public void onResult(int result);
	}
	
	/**
	 * One slot shared by loadVideoFile, exportToFile, setEffect, setFaceEffect and setMusic: each
	 * call replaces it, so onApplyFinish and onApplyFailed answer whichever request set it last.
	 */
	ResultCallback resultCallback;

	public interface StatusListener {
		void onStatus(int status);
	}

	/**
	 * Results are posted through handler and read resultCallback only when they run, so clearing
	 * it also drops results already posted but not yet run.
	 */
	public void clearResultCallback() {
		resultCallback = null;
	}

	public void loadVideoFile(String effect_path, ResultCallback resultCallback) {
		this.resultCallback = resultCallback;
		player.loadVideoFile(effect_path);
	}

	/**
	 * A null mask skips setMaskEffect; the output path is set before the save is started, and the
	 * result arrives later through onApplyFinish or onApplyFailed.
	 */
	public void exportToFile(String path, byte[] mask, ResultCallback resultCallback) {
		LogUtil.info(TAG, "exportToFile " + path);
		this.resultCallback = resultCallback;
		if (mask != null) {
			player.setMaskEffect(mask);
		}
		player.setOutputMp4File(path);
		player.saveOutputMp4File();
	}

	@Override
	public void onApplyFinish() {
		LogUtil.info(TAG, "onApplyFinish ");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (resultCallback != null) {
					resultCallback.onResult(0);
				}
			}
		});
	}

	@Override
	public void onApplyFailed() {
		LogUtil.info(TAG, "onApplyFinish ");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (resultCallback != null) {
					resultCallback.onResult(-1);
				}
			}
		});
	}

	/**
	 * Bound to the main looper, so every listener and callback reached from here runs on the main
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public int getCover(byte[] yuv) {
		return player.getCover(yuv);
	}

	public void resetVideoCapture() {
		player.resetVideoCapture();
	}

	public void setCaptureOrientation(int orientation) {
		player.setCaptureOrientation(orientation);
	}

	public void startPreview() {
		if (player != null) {
			player.startVideoPreview();
		}
	}

	public void stopPreview() {
		if (player != null) {
			player.stopVideoPreview();
		}
	}

	public void pausePreview() {
		if (player != null) {
			player.stopVideoPreviewForPause();
		}
	}

	public void startCapture() {
		if (player != null) {
			player.startVideoCapture();
		}
	}

	public void stopCapture() {
		if (player != null) {
			player.stopVideoCapture();
			player.stopAudioRecording();
		}
	}

	public void pauseCapture() {
		if (player != null) {
			player.pauseVideoCapture();
		}
	}

	public void resumeCapture() {
		if (player != null) {
			player.resumeVideoCapture();
		}
	}

	public void switchCamera() {
		// On devices with a single camera switching is skipped before the engine is consulted.
		if (Camera.getNumberOfCameras() == 1) {
			return;
		}
		if (player != null) {
			player.switchCamera();
		}
	}

	public void requestFocus(Rect viewRect, Rect valueRect) {
		if (player != null) {
			player.requestFocus(viewRect, valueRect);
		}
	}

	public boolean isFlashLightSupported() {
		if (player != null) {
			return player.isFlashLightSupported();
		}
		return false;
	}

	public boolean isFlashLightOn() {
		if (player != null) {
			return player.isFlashLightOn();
		}
		return false;
	}

	public void setFlashLight(boolean isOn) {
		if (player != null) {
			player.setFlashLight(isOn);
		}
	}

	public interface FrameCallback {
		public void onFrame(int cmd);
	}

	FrameCallback frameCallback;

	public void setFrameCallback(FrameCallback frameCallback) {
		this.frameCallback = frameCallback;
	}

	public int getRecordedHeight() {
		if (player != null) {
			return player.getRecordedVideoHeight();
		}
		return 0;
	}

	public int getRecordedWidth() {
		if (player != null) {
			return player.getRecordedVideoWidth();
		}
		return 0;
	}

	public int getCaptureOrientation() {
		if (player != null) {
			return player.getCaptureOrientation();
		}
		return 0;
	}

	public boolean isReady() {
		return player != null;
	}

	public void startLoopPlayback() {
		if (player != null) {
			player.startLoopPlayback();
		}
	}

	public void stopLoopPlayback() {
		if (player != null) {
			player.stopLoopPlayback();
		}
	}

	/**
	 * With no engine the callback gets -1 at once on the calling thread; otherwise it is stored
	 * and answered later through onApplyFinish or onApplyFailed.
	 */
	public void setEffect(int effect, ResultCallback resultCallback) {
		if (player == null) {
			resultCallback.onResult(-1);
		} else {
			this.resultCallback = resultCallback;
			player.setEffect(effect);
		}
	}

	public void setFaceEffect(int category, String tag, double top, double left, double width, double height, ResultCallback resultCallback) {
		if (player == null) {
			resultCallback.onResult(-1);
		} else {
			this.resultCallback = resultCallback;
			player.setEffectForFace(category, tag, top, left, width, height);
		}
	}

	public void removeEffect() {
		if (player != null) {
			player.removeEffect();
		}
	}

	public void removeEffectBySubType(int subType) {
		player.removeEffectBySubType(subType);
	}

	// No-op.
	public void onApplyEffect(int surfaceWidth, int surfaceHeight,
							  Bitmap bitmap) {
	}

	/**
	 * Sends at most one ratio to the engine until onAudioRefreshDone; ratios arriving meanwhile
	 * overwrite pendingMusicRatio, so only the latest is sent. Example: 30 is sent, 40 then 50
	 * arrive and only 50 is kept; after the refresh 50 is sent and pendingMusicRatio returns to
	 * -1.
	 */
	public void setMusicRatio(int ratio) {
		if (player != null) {
			if (musicRatioPending) {
				pendingMusicRatio = ratio;
			} else {
				pendingMusicRatio = -1;
				musicRatioPending = true;
				player.setMusicRatio(ratio);
			}
		}
	}

	boolean musicRatioPending = false;
	/**
	 * -1 means no ratio is waiting; any value from 0 up is sent after the next refresh.
	 */
	int pendingMusicRatio = -1;

	@Override
	public void onAudioRefreshDone() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				musicRatioPending = false;
				if (pendingMusicRatio >= 0) {
					setMusicRatio(pendingMusicRatio);
				}
			}
		});
	}

	/**
	 * With no engine the listener gets -1 immediately; otherwise it becomes the shared
	 * resultCallback for the engine's later answer.
	 */
	public void setMusic(String path, int ratio, ResultCallback listener) {
		if (player == null) {
			listener.onResult(-1);
			return;
		}
		resultCallback = listener;
		player.setMusic(path, ratio);
	}

	public void removeMusic() {
		if (player != null) {
			player.removeMusic();
		}
	}

	public void setOriginalSoundEnabled(boolean isOn) {
		if (player != null) {
			player.setOriginalSoundEnable(isOn);
		}
	}

}
