/*
 * Wraps the native media engine in jniProxy so the app can configure it, feed it media server
 * lists, and start, stop or disconnect it. Engine events come back through MediaStateListener, and
 * results go out to listeners through the MediaMessageDispatcher. The connected flag is shared
 * state: MediaStateListener sets it on the first 901 state and disconnect clears it. The handler
 * runs on the looper from VideoLooperHolder and runs volumeSyncTask and the AudioPlayHelper.
 * jniProxy must be assigned before any engine method is called, and loginInfo before a 305 server
 * update.
 */
package com.lorlator.mobile.mediasdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.audio.MediaAudioHelper;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.player.AudioPlayHelper;
import com.lorlator.mobile.audio.server.MsListRefresher;
import com.lorlator.mobile.common.config.AudioConfig;
import com.lorlator.mobile.login.LoginInfo;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.thread.VideoLooperHolder;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public final class MediaManager {
	
	YYMediaService service = null;
	Handler handler = null;
	LoginInfo loginInfo = null;
	/**
	 * Every engine method dereferences this without a null check, so it must be set before the
	 * first call.
	 */
	public YYMediaJniProxy jniProxy = null;
	MediaAudioHelper audioHelper = null;
	AudioPlayHelper audioPlayHelper = null;
	
	MediaMessageDispatcher messageHandler = null;
	
    /**
     * Drops requests that come within 3000 ms of the last accepted one. For example, if a request
     * is accepted at 10000, one at 12500 is only logged and one at 13001 is sent. The method is
     * synchronized so that concurrent callers share one lastRequestTime.
     */
    MsListRefresher msListRefresher = new MsListRefresher() {
		
		private long lastRequestTime = 0;
		
		@Override
		public final synchronized void refresh() {
			long currentTime = SystemClock.uptimeMillis();
			if (currentTime - lastRequestTime > 3000L) {
				Logger.debug("yy-media", "[yymedia-service]send MEDIA_REGET_MS_LIST message!");
				// 920 asks for the media server list again
				sendMessage(MediaMessageDispatcher.MSG_OF_MEDIA_READY_LISTENER, 920);
				// This is updated only when a request is sent, so the window starts at the last
				// sent request, not the last attempt.
				lastRequestTime = currentTime;
			} else {
				Logger.warn("yy-media", "[yymedia-service]ReGetMSAddr()"
						+ " already triggered before:" + (currentTime - lastRequestTime));
			}
			
		}
	};
	
	/**
	 * Passes the current and maximum voice-call stream volume to AudioParams. It does nothing
	 * while service is unset or AudioParams.inst() returns null. MediaStateListener posts it on
	 * handler 500 ms after the link comes up.
	 */
	Runnable volumeSyncTask = new Runnable() {
		
		@Override
		public void run() {
			if (service != null) {
				AudioManager amanager = ((AudioManager)service.getSystemService(Context.AUDIO_SERVICE));
				int volumeLevel = amanager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				AudioParams params = AudioParams.inst();
				if (params != null) {
					params.changeSystemVol(volumeLevel, amanager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
				}
			}
		}
	};
	
	/**
	 * MediaStateListener sets this on the first 901 and disconnect clears it, so the first 901
	 * after each disconnect schedules a volume sync again.
	 */
	boolean connected = false;
	boolean mediaReady = false;
	MediaApi.MediaReadyListener readyListener = null;
	/** Logs audio focus changes of the running session (handed to MediaAudioHelper). */
	AudioManager.OnAudioFocusChangeListener audioCallback = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			Logger.info("yy-media", "audio focus changed:" + focusChange);
		}
	};

	/** The engine's media states go through MediaStateListener before they reach the app. */
	public final void setMediaReadyListener() {
		readyListener = new MediaStateListener(this);
	}

	public MediaManager(MediaMessageDispatcher messageHandler) {
		super();
		this.messageHandler = messageHandler;
		// Binds the handler to the video looper, so volumeSyncTask and the AudioPlayHelper created
		// in start run on that thread.
		this.handler = new Handler(VideoLooperHolder.getLooper());
	}
	
	/**
	 * Returns the dispatcher's result, which is false only after the dispatcher has shut down.
	 */
	public final boolean sendMessage(int cmd, Object... parameters) {
		return this.messageHandler.sendMessage(cmd, parameters);
	}
	
	public final void enableMicTest(boolean enable) {
		jniProxy.yymedia_enable_mic_test(enable);
	}
	
	public final void setVadConfig(int silenceLevel, int silenceTime) {
		jniProxy.yymedia_set_vad_config(silenceLevel, silenceTime);
	}
	
	public final void setNewEncoderType(int type) {
		jniProxy.yymedia_set_new_encoder_type(type);
	}
	
	public final void setStereoPlayer(boolean enabled) {
		jniProxy.yymedia_set_use_stereo_player(enabled);
	}
	
	public final void setGroupCall(boolean isGroupCall) {
		// Also records the flag in the shared AudioConfig singleton, so Java-side readers agree
		// with the engine.
		AudioConfig.getInstance().isGroupCall = isGroupCall;
		jniProxy.yymedia_set_is_group_call(isGroupCall); 
	}
	
	public final void setCompactVoiceHeader(boolean enable) {
		jniProxy.yymedia_enable_compact_voice_header(enable);
	}
	public final void setCaller(boolean isCaller){
		jniProxy.yymedia_set_is_caller(isCaller); 
	}
	
	public final void enableVoipCall(boolean enabled) {
		jniProxy.yymedia_enable_voip_call(enabled);
	}
	
	public final void enableAudioLoop(boolean enabled) {
		jniProxy.yymedia_enable_audio_loop(enabled);
	}
	
	/**
	 * Narrows each value to its low 16 bits, so 40000 becomes -25536 as a Java short. An empty
	 * list gives an empty array, and a null element throws when it is unboxed.
	 */
	static short[] toShortArray(List<Integer> list) {
		short[] array = new short[list.size()];
		int n = 0;
		for (int value: list) {
			array[n++] = (short)value;
		}
		return array;
	}
	
	/**
	 * Builds parallel arrays where index i holds server i's network type, TCP ports and UDP ports.
	 * Result 305 re-prepares the engine with the login credentials plus these arrays. Result 301
	 * only replaces the server list. Any other result is logged and ignored.
	 */
	public final void updateMediaServers(int result, List<MediaServerInfo> servers) {
		if (loginInfo == null) {
			Logger.error("yy-media", "no available loginfo.");
			return;
		}
		
		int[] arrivals = new int[servers.size()];
		short[][] arrivalTcpPorts = new short[servers.size()][];
		short[][] arrivalUdpPorts = new short[servers.size()][];
		int index = 0;
		for (MediaServerInfo s : servers) {
			arrivals[index] = s.networkType;
			arrivalTcpPorts[index] = toShortArray(s.tcpPorts);
			arrivalUdpPorts[index] = toShortArray(s.udpPorts);
			index++;
		}
		switch (result) {
		case 305:
			// reset the media server list
			jniProxy.yymedia_prepare(
					this.loginInfo.uid, 
					this.loginInfo.sid, 
					this.loginInfo.cookie,
					this.loginInfo.timestamp, 
					this.loginInfo.appId, 
					this.loginInfo.version, 
					this.loginInfo.clientType, 
					arrivals, 
					arrivalTcpPorts, 
					arrivalUdpPorts
			);
			Logger.error("yy-media", "[yyservice]reset media server addr:"
					+ servers.size());
			break;
		case 301:
			// apply the re-fetched media server list
			jniProxy.yymedia_update_ms(arrivals, arrivalTcpPorts, arrivalUdpPorts);
			Logger.error("yy-media", "[yyservice]reget media server addr result:"
					+ servers);
			break;
		default:
			Logger.warn("yy-media", "[YYMediaService]unknown network OP:" + result);
			break;
		}
	}
	
	/**
	 * Loads the audio params before the helpers and the engine start. A new AudioPlayHelper is
	 * made on each start. The stereo-player and peer-alive settings are pushed before
	 * yymedia_start, so the engine starts with them.
	 */
	public final void start() {
		AudioParams params = AudioParams.inst();
		params.loadParams();
		if (audioHelper != null) {
			audioHelper.start();
		}
		audioPlayHelper = new AudioPlayHelper(handler);
		jniProxy.yymedia_set_use_stereo_player(SdkEnvironment.CONFIG.useStereoPlayer);
		jniProxy.yymedia_enable_peer_alive_check(AudioConfig.getInstance().peerAliveCheck, AudioConfig.getInstance().peerAliveTimeout);
		jniProxy.yymedia_start();
	}
	
	public final void stop() {
		if (audioHelper != null) {
			this.audioHelper.stop();
		}
		if (audioPlayHelper != null) {
			// Stops the play helper by clearing its running flag instead of calling a method on
			// it.
			audioPlayHelper.running = false;
		}
		this.jniProxy.yymedia_stop();
	}
	
	public final void disconnect() {
		AudioParams params = AudioParams.inst();
		// Saves the audio params before clearing connected and telling the engine to disconnect.
		params.storeAudioParams();
		connected = false;
		jniProxy.yymedia_disconnect();
	}
	
	public final void updatePeersNetworkType(int peer, int peerType) {
		jniProxy.yymedia_update_peers_network_type(peer, peerType);
	}
	
	public final void updateLocalIp(int localIp) {
		jniProxy.yymedia_update_localIp(localIp);
	}
}
