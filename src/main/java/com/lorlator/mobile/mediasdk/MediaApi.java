/*
 * Acts as the single entry point of the media SDK. createSdk loads the native libraries, sets
 * output paths in SdkEnvironment and fills SdkEnvironment.CONFIG from per-device LorlaTorData
 * entries. It then builds the dispatcher, AudioDeviceManager, MediaManager and its JNI proxy, and
 * initialize binds YYMediaService. When the binding arrives, the connection callback hands the
 * service to MediaManager and calls BoundListener.onBound. Most call-level methods dereference
 * mediaSdk, its jniProxy, mediaThread or audioDeviceManager without checks, so they belong between
 * initialize and releaseService. releaseService tears these down again, and the static
 * SdkEnvironment, AudioConfig and LorlaTorData state is shared by every instance.
 */
package com.lorlator.mobile.mediasdk;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioDeviceManager;
import com.lorlator.mobile.audio.AudioInfo;
import com.lorlator.mobile.audio.MediaAudioHelper;
import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.cap.AudioProcessConfig;
import com.lorlator.mobile.common.config.AudioConfig;
import com.lorlator.mobile.common.config.NetTypeDetector;
import com.lorlator.mobile.login.LoginInfo;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.DeviceUtil;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.NativeLibLoader;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.util.SdkEnvironment.SdkConfig;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Media SDK API 
 */
public final class MediaApi {
	private final static String TAG = "yy-media";
    /**
     * Sets of device model strings filled once by the static block below and exposed publicly; one
     * model string may sit in several sets, for example the single entry of the second set is also
     * in the third.
     */
    public final static HashSet<String> modelGroupA = new HashSet<String>();
    public final static HashSet<String> modelGroupB = new HashSet<String>();
    public final static HashSet<String> modelGroupC = new HashSet<String>();
    static {
        modelGroupA.add("MI-ONE Plus");
        modelGroupA.add("Galaxy Nexus");
        modelGroupB.add("MI 2");
        modelGroupC.add("MI 2");
        modelGroupC.add("MI-ONE Plus");
        modelGroupC.add("MI 1S");
        modelGroupC.add("GIO-GiONEE C620");
        modelGroupC.add("Coolpad 5891");
    }
    
    public static int lastErrorCode = 0;
    
	private Context context = null;
	/**
	 * Set by the connection callback when the binder is a YYMediaService.LocalBinder, and cleared
	 * on disconnect or on a non-local binder; null until the asynchronous bind completes.
	 */
	public YYMediaService mediaService = null;
	/**
	 * Created in createSdk and set to null in releaseSdk; almost every public call goes through it
	 * or its jniProxy, so using it outside that window throws NullPointerException.
	 */
	public MediaManager mediaSdk = null;
	public AudioDeviceManager audioDeviceManager = null;
	/**
	 * Dispatcher whose listener fields (state, speaker change, event) are written by the setter
	 * methods below and cleared in releaseSdk after its handler thread has been joined.
	 */
	public MediaMessageDispatcher mediaThread = null;

	/**
	 * Makes createSdk and releaseSdk idempotent: it is set only as the last step of a successful
	 * createSdk, so a repeated create or a release without a create just logs and returns.
	 */
	private boolean sdkCreated = false;

    /**
     * Set by initialize and cleared first in releaseService; when it is null, the connection
     * callback stores the service but does not wire it into MediaManager or report onBound.
     */
    private BoundListener listener;
	/**
	 * Kept here as well as forwarded to the managers, because setCallAccepted decides on its own
	 * whether to send the callee-answered signal.
	 */
	private boolean isCaller = false;
	/**
	 * Set by enableVoipCall; while true, setCallAccepted never sends the callee-answered signal.
	 */
	boolean voipCall = false;
    private AtomicBoolean foregroundStarted = new AtomicBoolean(false);
    private String pendingTag = "";

	/**
	 * Loads the four native libraries in this fixed order; an UnsatisfiedLinkError propagates to
	 * the caller, and createSdk catches and logs it.
	 */
	public static void loadNativeLibraries(Context context) {
		NativeLibLoader.load(context, "gnustl_shared");
		NativeLibLoader.load(context, "yycommonlib");
		NativeLibLoader.load(context, "audiosdk");
		NativeLibLoader.load(context, "newaudio");
	}

	public static int getSdkVersionCode() {
		return AudioInfo.getVersionCode();
	}

    /**
     * if you use sdk , should setProxyInfo(isProxy,ip,port)
     */

    public static void setProxyInfo(boolean isProxy, int ip, short port){
        YYMediaJniProxy.yymedia_set_proxy_info(isProxy, ip, port);
    }
    public static void setProxyAuth(boolean isAuth, String user, String pwd){
        YYMediaJniProxy.yymedia_set_proxy_auth_name(isAuth, user, pwd);
    }

	/**
	 * Only stores the context; no libraries, config or service are touched until initialize.
	 */
	public MediaApi(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Builds every SDK object in a fixed order: native libraries, paths, build info, the
	 * dispatcher, AudioConfig, per-device config, AudioDeviceManager, and last the MediaManager
	 * with its native instance.
	 */
	private void createSdk() {
		if(sdkCreated) {
			Logger.info(TAG, "sdk has been created...");
			return;
		}

        // A failed library load is only logged, so creation carries on and the native calls
        // further down run against whatever was loaded.
        try {
        	CPUFeatures.init(this.context);
			loadNativeLibraries(this.context);
        } catch(UnsatisfiedLinkError e) {
            Logger.warn(TAG, "### load library failed in YYMediaService!!!", e);
        }

        // The config directory always becomes the app files directory plus a separator, which also
        // overwrites any earlier setFileOutputDir(1, ...) value.
        SdkEnvironment.appFilesDir = context.getFilesDir().getPath();
        SdkEnvironment.configOutputDir = SdkEnvironment.appFilesDir + File.separator;
        // The debug directory is set at most once per process: whichever of this line or
        // setFileOutputDir with type 0 runs first wins, and the flag then blocks the other.
        if (SdkEnvironment.debugFileOutputDirInit == false) {
            SdkEnvironment.debugOutputDir = Environment.getExternalStorageDirectory() + File.separator;    
            SdkEnvironment.debugFileOutputDirInit = true;
        }
        
		Logger.debug(TAG, "[YYMediaAPI]create instance @" + SystemClock.uptimeMillis());

		Logger.debug(TAG, "[YYMediaAPI]SDK Version:" + AudioInfo.getVersionName() );
		Logger.debug(TAG, "[YYMediaAPI]SDK Version Code:" + AudioInfo.getVersionCode() );
		Logger.debug(TAG, "[YYMediaAPI]SDK Version Tag:" + AudioInfo.getVersionTag());
		YYMediaJniProxy.yymedia_set_build_info(AudioInfo.getVersionCode(), AudioInfo.getVersionName(), AudioInfo.getVersionTag(), AudioInfo.buildFlavor, "Android");
		this.mediaThread = new MediaMessageDispatcher();

		// Each creation replaces the shared static AudioConfig instance, so settings stored there
		// by an earlier session are dropped.
		AudioConfig.instance = new AudioConfig();
		AudioConfig.instance.reset();
		AudioManager mAudioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		int maxMusicVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The configured maximum is the music stream's maximum plus 5; for example a stream
		// maximum of 15 gives 20.
		AudioConfig.getInstance().maxVolume = maxMusicVol + 4 + 1;

		// Both stores are initialised before the getInstance reads below, and LorlaTorData stays
		// alive until releaseSdk calls release.
		LorlaTorData.init(this.context);
		AudioParams.init(this.context);
		SdkConfig sdkConfig = SdkEnvironment.CONFIG;
		// The boolean entries are parsed by SdkConfig.parseBool; the model check right after
		// overrides the stereo value to false for that one device whatever the stored entry says.
		sdkConfig.useStereoPlayer = SdkConfig.parseBool(LorlaTorData.getInstance().get("audio_stereo"));
		if (Build.MODEL.equals("Coolpad 5930")) {
		    sdkConfig.useStereoPlayer = false;
		}
        sdkConfig.voiceComm = SdkConfig.parseBool(LorlaTorData.getInstance().get("audio_voice_comm"));
        // Single-byte entries use only the first byte; when the key is absent the field keeps
        // whatever value the static config already holds.
        byte []val = LorlaTorData.getInstance().get("audio_mode_incall");
        if (val != null)
        {
            byte mode = val[0];
            sdkConfig.incallMode = mode;
        }
        
        sdkConfig.switchSpeakerOnThenOff = SdkConfig.parseBool(LorlaTorData.getInstance().get("audio_use_switch_speaker_on_then_off"));
        
        sdkConfig.voiceCall = SdkConfig.parseBool(LorlaTorData.getInstance().get("audio_voice_call"));
        sdkConfig.useNv21 = SdkConfig.parseBool(LorlaTorData.getInstance().get("video_use_nv21"));
        sdkConfig.focus10s = SdkConfig.parseBool(LorlaTorData.getInstance().get("video_10s_focus"));
        sdkConfig.autoFleshMode = SdkConfig.parseBool(LorlaTorData.getInstance().get("video_use_auto_flesh"));
	    sdkConfig.yv12Enabled = SdkConfig.parseBool(LorlaTorData.getInstance().get("video_use_yv12"));
	    sdkConfig.forceAutoFocus = SdkConfig.parseBool(LorlaTorData.getInstance().get("video_auto_focus_mode"));
	    // The stored key is a disable switch, so its parsed value is negated to get the enabled
	    // flag.
	    sdkConfig.antibandingEnabled = !SdkConfig.parseBool(LorlaTorData.getInstance().get("video_disable_antibanding"));
	    
	    val = LorlaTorData.getInstance().get("video_camera_orientation");
	    if (val != null) {
            byte o = val[0];
            sdkConfig.rotationOverride = o;
        }
	    byte[] stream_music = LorlaTorData.getInstance().get("use_stream_music");
        if (stream_music != null) {
            byte b = stream_music[0];
            sdkConfig.useStreamMusic = b;
        }

        byte[] comfortNoice = LorlaTorData.getInstance().get("comfort_noise_db");
        if(comfortNoice != null)
        {
            byte b2 = comfortNoice[0];
            sdkConfig.comfortNoiseDb = b2;
        }
        
        //set reset recorder flag
        sdkConfig.resetRecorder = SdkConfig.parseBool(LorlaTorData.getInstance().get("reset_recorder"));

        // Unlike the boolean keys above, this one is parsed only when present, so an absent key
        // leaves the existing flag as it is.
        byte[] faceBeautify = LorlaTorData.getInstance().get("video_face_beautify");
        if(faceBeautify != null)
        {
            sdkConfig.faceBeautifyEnabled = SdkConfig.parseBool(faceBeautify);
        }

        byte[] playBlockNum = LorlaTorData.getInstance().get("adm_play_block_num");
        if(playBlockNum != null) {
            // Only values 1 to 49 are taken; the byte is signed, so a stored 200 reads as -56 and
            // is rejected, as are 0 and 50 or more, leaving the current value in place.
            if(playBlockNum[0] > 0 && 50 > playBlockNum[0])
                sdkConfig.playBlockNum = playBlockNum[0];
        }
        
        byte[] recordBlockNum = LorlaTorData.getInstance().get("adm_record_block_num");
        if(recordBlockNum != null) {
            if(recordBlockNum[0] > 0 && 50 > recordBlockNum[0])
                sdkConfig.recordBlockNum = recordBlockNum[0];
        }
        
        val = LorlaTorData.getInstance().get("audio_record_channel");
        if (val != null) {
            byte mode = val[0];
            sdkConfig.recordChannel = mode;
        }
        
        // Unlike the single-byte keys above, an absent mic type resets the field to 0 instead of
        // keeping the old value.
        val = LorlaTorData.getInstance().get("audio_record_mic_type");
        if (val != null) {
            sdkConfig.recordMicType = val[0];
        } else {
            sdkConfig.recordMicType = 0;
        }
        
        // These integer keys hold decimal text, for example the bytes "3" give 3; non-numeric text
        // makes Integer.parseInt throw NumberFormatException, which is not caught here, so
        // createSdk stops before sdkCreated is set.
        byte[] videoEndocConfig = LorlaTorData.getInstance().get("video_encodec_config");
        if (videoEndocConfig != null) {
            sdkConfig.videoEncodecConfig = Integer.parseInt(new String(videoEndocConfig));
        } else {
            sdkConfig.videoEncodecConfig = 0;
        }
        
        byte[] videoDecodecConfig = LorlaTorData.getInstance().get("video_decodec_config");
        if (videoDecodecConfig != null) {
            sdkConfig.videoDecodecConfig = Integer.parseInt(new String(videoDecodecConfig));
        } else {
            sdkConfig.videoDecodecConfig = 0;
        }
        
        byte[] h264ColorFormat = LorlaTorData.getInstance().get("video_codec_h264_hardware_colorformat");
        if (h264ColorFormat != null) {
            sdkConfig.avcColorFormat = Integer.parseInt(new String(h264ColorFormat));
        } else {
            sdkConfig.avcColorFormat = 0;
        }
        
        byte[] h265ColorFormat = LorlaTorData.getInstance().get("video_codec_h265_hardware_colorformat");
        if (h265ColorFormat != null) {
            sdkConfig.hevcColorFormat = Integer.parseInt(new String(h265ColorFormat));
        } else {
            sdkConfig.hevcColorFormat = 0;
        }
        
        byte[] videoHwCodecConfig = LorlaTorData.getInstance().get("video_hw_codec_config");
        if (videoHwCodecConfig != null) {
            sdkConfig.hwCodecConfig = Integer.parseInt(new String(videoHwCodecConfig));
        } else {
            sdkConfig.hwCodecConfig = 0;
        }
        byte[] videoHwCodecConfigForEncoder = LorlaTorData.getInstance().get("key_video_hw_codec_config_for_encoder");
        if (videoHwCodecConfigForEncoder != null) {
            sdkConfig.hwCodecConfigForEncoder = Integer.parseInt(new String(videoHwCodecConfigForEncoder));
        } else {
            sdkConfig.hwCodecConfigForEncoder = 0;
        }
        
        byte[] videoForceDisableHwDecoder = LorlaTorData.getInstance().get("video_force_dsiable_hw_decoder");
        if (videoForceDisableHwDecoder != null) {
            sdkConfig.hwDecoderForceDisable = Integer.parseInt(new String(videoForceDisableHwDecoder));
        } else {
            sdkConfig.hwDecoderForceDisable = 0;
        }
        
        byte[] videoForceDisableHwEncoder = LorlaTorData.getInstance().get("video_force_dsiable_hw_encoder");
        if (videoForceDisableHwEncoder != null) {
            sdkConfig.hwEncoderForceDisable = Integer.parseInt(new String(videoForceDisableHwEncoder));
        } else {
            sdkConfig.hwEncoderForceDisable = 0;
        }
        
        Logger.debug("yy-audio", "VIDEO_CONFIG: ENC:" + sdkConfig.videoEncodecConfig + ", DEC:" + sdkConfig.videoDecodecConfig
                + ", H264 Format:" + sdkConfig.avcColorFormat + ", H265 Format" + sdkConfig.hevcColorFormat);
        
        // An absent congestion key falls back to 1, whereas the codec keys above fall back to 0.
        byte[] videoCongestionMode = LorlaTorData.getInstance().get("video_congestion_mode");
        if (videoCongestionMode != null) {
            sdkConfig.congestionFlags = Integer.parseInt(new String(videoCongestionMode));
        } else {
            sdkConfig.congestionFlags = 1;
        }
        
        Logger.debug("yy-audio", "VIDEO_CONGESTION_MODE:" + sdkConfig.congestionFlags 
                + ", VIDEO_WEBRTC_ALGO_SETTING:" + sdkConfig.webrtcAlgoSetting
                );
        
        // Taken only when the entry is exactly five bytes with a nonzero first byte, mapped in
        // order to config, sample rate, buffer count, buffer time and delay time; otherwise the
        // config byte is forced to 0 and the other four keep their values.
        byte[] openslPlayParams = LorlaTorData.getInstance().get("opensl_play_params");
        if (openslPlayParams != null && openslPlayParams.length == 5
            && openslPlayParams[0] != 0) {
            sdkConfig.openslPlayConfig = openslPlayParams[0];
            sdkConfig.openslPlaySampleRate = openslPlayParams[1];
            sdkConfig.openslPlayBufferCount = openslPlayParams[2];
            sdkConfig.openslPlayBufferTime = openslPlayParams[3];
            sdkConfig.openslPlayDelayTime = openslPlayParams[4];
        } else {
            sdkConfig.openslPlayConfig = 0;
        }
        
        byte[] openslRecordParams = LorlaTorData.getInstance().get("opensl_record_params");
        if (openslRecordParams != null && openslRecordParams.length == 5
            && openslRecordParams[0] != 0) {
            sdkConfig.openslRecordConfig = openslRecordParams[0];
            sdkConfig.openslRecordSampleRate = openslRecordParams[1];
            sdkConfig.openslRecordBufferCount = openslRecordParams[2];
            sdkConfig.openslRecordBufferTime = openslRecordParams[3];
            sdkConfig.openslRecordDelayTime = openslRecordParams[4];
        } else {
            sdkConfig.openslRecordConfig = 0;
        }
        
        byte[] orderModeRecordPlay = LorlaTorData.getInstance().get("order_mode_record_play");
        // Any negative result from SdkConfig.parseInt is clamped to 0.
        sdkConfig.startOrderConfig = SdkConfig.parseInt(orderModeRecordPlay);
        if (sdkConfig.startOrderConfig < 0) {
        	sdkConfig.startOrderConfig = 0;
        }
        
        // Created only after SdkConfig has been filled.
        audioDeviceManager = new AudioDeviceManager(this.context);

		// The interface is set on the proxy before yymedia_createSdkIns, so callbacks from the new
		// native instance already reach MediaManager; the service is attached later by the
		// connection callback.
		this.mediaSdk = new MediaManager(this.mediaThread);
		this.mediaSdk.jniProxy = new YYMediaJniProxy();
		this.mediaSdk.jniProxy.setYYMediaInterface(this.mediaSdk);
		this.mediaSdk.jniProxy.yymedia_createSdkIns();
		this.mediaSdk.jniProxy.yymedia_set_machine_info(Build.MODEL.getBytes(), Build.DEVICE.getBytes());
		this.sdkCreated = true;
		Logger.info(TAG, "[YYMedia] Sdk Created.");
	}

	/**
	 * Tears down in reverse dependency order: dispatcher thread, audio device manager, shared
	 * config, native instance, proxy references and LorlaTorData, and finally switches debug
	 * logging off.
	 */
	private void releaseSdk() {
		if(!this.sdkCreated) {
			Logger.info(TAG, "has no sdk to release...");
			return;
		}

		// stop the message dispatcher thread and drop its listeners
		MediaMessageDispatcher dispatcher = this.mediaThread;
		// The handler thread is quit and joined before its listeners are cleared; an interrupt
		// during the join is only printed and clearing goes on.
		if (!dispatcher.isShutdown) {
			dispatcher.isShutdown = true;
			dispatcher.handlerThread.quit();
			try {
				dispatcher.handlerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			dispatcher.stateListener = null;
			dispatcher.speakerChangeListener = null;
			dispatcher.eventListener = null;
			dispatcher.voiceDetectListener = null;
			dispatcher.eventListener = null;
			dispatcher.intEventListener = null;
			dispatcher.statEventListener = null;
			dispatcher.usageListener = null;
			dispatcher.handler = null;
		}
		this.mediaThread = null;

		// tear down the audio device manager
		AudioDeviceManager adm = this.audioDeviceManager;
		// When the device manager was never started, release only logs, but the reference below is
		// still dropped.
		if (!adm.started && !adm.managementStarted) {
			Logger.error(AudioDeviceManager.TAG, "[AudioDeviceManager] onDestroy has no initiated...");
		} else {
			// The route thread is stopped by a flag plus an interrupt, with each join bounded to
			// 1000 ms so release cannot hang on it; the same stop is repeated further down behind
			// a null check.
			AudioDeviceManager.SpeakerRouteThread deviceThread = adm.speakerRouteThread;
			if (!deviceThread.stopped) {
				deviceThread.stopped = true;
				deviceThread.interrupt();
				try {
					deviceThread.join(1000L);
				} catch (Exception e) {
				}
			}
			Logger.verbose(AudioDeviceManager.TAG, "ADM destroying 160518 on " + Build.MODEL + "," + Build.VERSION.RELEASE);
			adm.recorderActive = false;
			adm.playerActive = false;
			Logger.verbose(AudioDeviceManager.TAG, "unregisterHeadsetPlugReceiver()");
			AudioParams params = AudioParams.inst();
			if (params != null) {
				// Headset status -1 is the same unknown value the headset fields below are reset
				// to.
				params.setHeadsetStatus(-1);
			}
			// The receiver is unregistered only if it was registered, any exception is ignored,
			// and the headset fields are reset inside that branch.
			if (adm.headsetReceiverRegistered) {
				try {
					adm.context.unregisterReceiver(adm.headsetReceiver);
					adm.headsetReceiverRegistered = false;
				} catch (Exception e) {
				}
				adm.headsetState = -1;
				adm.headsetHasMic = -1;
				adm.headsetName = "";
			}
			Logger.warn(AudioDeviceManager.TAG, "Setting Mode to 0");
			// Mode 0 is AudioManager.MODE_NORMAL, so the device is returned to normal audio mode
			// on release.
			adm.setAudioMode(0);
			if (adm.speakerRouteThread != null) {
				AudioDeviceManager.SpeakerRouteThread routeThread = adm.speakerRouteThread;
				if (!routeThread.stopped) {
					routeThread.stopped = true;
					routeThread.interrupt();
					try {
						routeThread.join(1000L);
					} catch (Exception e) {
					}
				}
			}
			adm.started = false;
			adm.setRecorderLooping(false);
			adm.setPlayerLooping(false);
			// Dropping the context and marking the manager destroyed ends its use; a later
			// createSdk builds a new one.
			adm.context = null;
			adm.destroyed = true;
		}
		this.audioDeviceManager = null;
		// The native instance is released before its service and interface callbacks are detached.
		// LorlaTorData is released last because createSdk reads it through getInstance().
		AudioConfig.instance.reset();
		this.mediaSdk.jniProxy.yymedia_releaseSdkIns();
		this.mediaSdk.jniProxy.setYYMediaService(null);
		this.mediaSdk.jniProxy.setYYMediaInterface(null);
		this.mediaSdk.jniProxy = null;
		this.mediaSdk = null;
		LorlaTorData.release();
		
		// Debug logging is switched off on every release, so setDebugMode has to be called again
		// after a new initialize.
		Logger.setDebugEnabled(false);
		
		sdkCreated = false;
		Logger.info(TAG, "[YYMedia] Sdk Released.");
	}

	/**
	 * Requires createSdk to have run, since both managers are used directly.
	 */
	public final void setIsCaller( boolean isCaller ) {
		Logger.info(TAG, "[YYMediaAPI]:setIsCaller = " + String.valueOf(isCaller));
		this.isCaller = isCaller;
		this.mediaSdk.setCaller(isCaller);
		this.audioDeviceManager.setCaller(isCaller);
	}
	
	public final void setIsGroupCall( boolean isGroupCall ) {
        Logger.info(TAG, "[YYMediaAPI]:setIsGroupCall = " + String.valueOf(isGroupCall));
        this.mediaSdk.setGroupCall(isGroupCall);
        this.audioDeviceManager.setGroupCall(isGroupCall);
    }

	/**
	 * The listener is stored and the SDK created before binding, because the connection callback,
	 * which arrives later on the main thread, reads both listener and mediaSdk.
	 */
	public final void initialize( BoundListener listener ) {
		this.listener = listener;
        createSdk();
        bindMediaService();
	}

	public final boolean isReady() {
		// True only after createSdk and a completed bind; it stays false between initialize and
		// the connection callback.
		return this.serviceBound && this.mediaService != null && this.sdkCreated;
	}

	/**
	 * Uses the same three conditions as isReady; with throwIfUnbound at its initial false it logs
	 * and returns false instead of throwing.
	 */
	public final boolean ensureBound() {
		if( this.serviceBound && this.mediaService != null && this.sdkCreated )
			return true;
		
		Logger.error(TAG, "[yymedia-svc]service haven't been bound!");

		if ( throwIfUnbound )
		{
			throw new IllegalStateException("YYMediaService haven't been bound!");			
		}

		return false;
	}

    private static boolean throwIfUnbound = false;

    private static boolean debugEnabled = false;

	private boolean serviceBound = false;
	/**
	 * Connection for bindMediaService and unbindMediaService; its callbacks are the only writers
	 * of mediaService.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			// Only an in-process LocalBinder is accepted, because the service object is read
			// straight from the binder; any other binder clears the bound state.
			if (service instanceof YYMediaService.LocalBinder) {

				Logger.debug(TAG, "[YYMedia]connected with yymedia service.");

                YYMediaService.LocalBinder binder = (YYMediaService.LocalBinder) service;
				mediaService = binder.service;
                serviceBound = true;

                // When releaseService has already cleared the listener, the service is still
                // recorded here but MediaManager is never given it.
                if( listener != null ) {
                	MediaManager sdk = mediaSdk;
                	// The service is stored on MediaManager, wrapped in a new MediaAudioHelper
                	// whose callback is MediaManager's audio callback, and passed to the proxy
                	// only if the proxy has not been released.
                	YYMediaService boundService = sdk.service = mediaService;
                	sdk.audioHelper = new MediaAudioHelper(sdk.service);
                	sdk.audioHelper.callback = sdk.audioCallback;
                	if (sdk.jniProxy != null) {
                		sdk.jniProxy.setYYMediaService(boundService);
                	}
                	Logger.info(TAG, "[YYMedia] onBoundSdk.");
                    listener.onBound();
                	Logger.info(TAG, "MediaSDK service connected");
                }
                else {
                	Logger.info(TAG, "MediaSDK service connected but no listener to handle it");
                }
			} else {
				Logger.error(TAG, "[YYMedia] service not a binder");
				serviceBound = false;
                mediaService = null;
			}
		}
		@Override
		public final void onServiceDisconnected(ComponentName name) {
			Logger.debug(TAG, "[YYMedia]disconnected with yymedia service.");
			serviceBound = false;
            mediaService = null;
		}
	};

	/**
	 * Only builds the LoginInfo; no native call is made. The parameters map onto fields by
	 * position (encodec becomes sid, dataLength becomes timestamp), and clientType holds the
	 * detected network type cast to a byte.
	 */
	public final void prepareCall(int appId, int uid, int encodec, byte[] data, int dataLength, int clientVersion) {
		Logger.info(TAG, "[YYMediaAPI]prepare:" + appId + "," + uid);
		MediaManager sdk = this.mediaSdk;
		byte netType = (byte) NetTypeDetector.detect(context);
		sdk.loginInfo = new LoginInfo();
		sdk.loginInfo.appId = appId;
		sdk.loginInfo.uid = uid;
		sdk.loginInfo.sid = encodec;
		sdk.loginInfo.cookie = data;
		sdk.loginInfo.timestamp = dataLength;
		sdk.loginInfo.version = clientVersion;
		sdk.loginInfo.clientType = netType;
		Logger.error("yy-audio", "[yyservice]set login info");
	}

	public final void connect() {
		Logger.info(TAG, "[YYMediaAPI]connect");
		// mediaReady is cleared before the native connect starts, so a ready state from an earlier
		// connection is not reused.
		this.mediaSdk.mediaReady = false;
		this.mediaSdk.jniProxy.yymedia_connect();
	}

	public final void setNetworkState(int op, List<MediaServerInfo> msList) {
		// A null list throws NullPointerException in the log line before anything is forwarded.
		Logger.info(TAG, "[YYMediaAPI]networkOP:"+op+",msList:"+msList.size());
		this.mediaSdk.updateMediaServers( op, msList );
	}
	
	public final void disconnect() {
		Logger.info(TAG, "[YYMediaAPI]disconnect");
		this.mediaSdk.disconnect();
	}

	/**
	 * Flattens the server list into parallel arrays indexed by list position; for two servers,
	 * networkType has length 2 and tcpPorts[1] holds the second server's TCP ports, converted to
	 * shorts.
	 */
	public final void joinChannel( int peerUid, int audioId, int watermarkLevel, List<MediaServerInfo> msList ) {
		Logger.info(TAG, "[YYMediaAPI] joinChannel");

        int[] networkType = new int[msList.size()];
        short[][] tcpPorts = new short[msList.size()][];
        short[][] udpPorts = new short[msList.size()][];

        int i = 0;
        for ( MediaServerInfo info : msList ) {
            networkType[i] = info.networkType;
            tcpPorts[i] = MediaManager.toShortArray( info.tcpPorts );
            udpPorts[i] = MediaManager.toShortArray( info.udpPorts );
            i++;
        }
		this.mediaSdk.jniProxy.yymedia_join_channel(peerUid, audioId, watermarkLevel, networkType, tcpPorts, udpPorts);
	}

	/**
	 * Network type and local IP are pushed to MediaManager before start, and audio device
	 * management starts only after the media engine.
	 */
	public final void startMedia() {
		Logger.info(TAG, "[YYMediaAPI]startMedia");
        SdkEnvironment.localNetType = NetTypeDetector.detect(context);
        this.mediaSdk.updatePeersNetworkType(SdkEnvironment.localNetType, SdkEnvironment.remoteNetType);
        this.mediaSdk.updateLocalIp(DeviceUtil.getLocalIp());
        this.mediaSdk.start();
        this.audioDeviceManager.startManagement();
	}

	/**
	 * The device manager is marked stopped and karaoke is stopped before the engine stops; device
	 * caches and SdkEnvironment are reset last, so startMedia detects the network again.
	 */
	public final void stopMedia() {
		Logger.info(TAG, "[YYMediaAPI]stopMedia");
		this.audioDeviceManager.started = false;
		this.mediaSdk.jniProxy.yymedia_stop_karaoke();
		this.mediaSdk.stop();
		
        DeviceUtil.clearCache();
        SdkEnvironment.reset();
	}

    /**
     * @param id Notification ID
     * @param notification Notification
     */
	public final void startServiceForeground(int id, Notification notification )
	{
        Logger.info(TAG, "[YYMediaAPI]startServiceForeground");
        if (ensureBound())
        {
            YYMediaService service = mediaService;

            service.stopForegroundIfRunning();

            if ( notification != null ) {
                service.startForeground(id, notification);
                service.foregroundRunning.set(true);
            }
        }
	}

	public final int getVoiceBrokenTime() {
		return this.mediaSdk.jniProxy.yymedia_get_voice_broken_time();
	}

	public final int getVoiceBrokenCount() {
		return this.mediaSdk.jniProxy.yymedia_get_voice_broken_count();
	}

	/**
	 * Capture start and stop go straight to the native instance, with no local state kept.
	 */
	public final void startRecord() {
		Logger.info(TAG, "[YYMediaAPI]startRecord");
		this.mediaSdk.jniProxy.yymedia_start_capture();
	}

	public final void stopRecord() {
		Logger.info(TAG, "[YYMediaAPI]stopRecord");
		this.mediaSdk.jniProxy.yymedia_stop_capture();
	}

	public final void setMicVolume( int volume ) {
		Logger.info(TAG, "[YYMediaAPI]setMicVolume");
		this.mediaSdk.jniProxy.yymedia_set_mic_volume(volume);
	}

	public final int getMicVolume() {
		Logger.info(TAG, "[YYMediaAPI]getMicVolume");
		return this.mediaSdk.jniProxy.yymedia_get_mic_volume();
	}

	public final int getMicMinVolume() {
		Logger.info(TAG, "[YYMediaAPI]getMicMinVolume");
		return this.mediaSdk.jniProxy.yymedia_get_mic_min_volume();
	}

	/**
	 * Acts only in group calls and only when the value changes: a host plays at 44100 Hz and a
	 * non-host at 16000 Hz, and the speaker type is then recomputed.
	 */
	public final void setKaraokeHost( boolean host ) {
		Logger.info(TAG, "[YYMediaAPI]setKaraokeHost " + host);
		AudioDeviceManager adm = this.audioDeviceManager;
		Logger.info(AudioDeviceManager.TAG, "setIsKaraokeHost " + host);
		if (adm.groupCall && host != adm.karaokeHost) {
			adm.karaokeHost = host;
			if (adm.karaokeHost) {
				adm.setPlaySampleRate(44100);
			} else {
				adm.setPlaySampleRate(16000);
			}
			adm.changeSpeakerType();
		}
	}

	/**
	 * Ignored while this side is the karaoke host; otherwise it works like setKaraokeHost,
	 * switching between 44100 and 16000 Hz on a real change in a group call.
	 */
	public final void setKaraokeAudience( boolean listener ) {
		Logger.info(TAG, "[YYMediaAPI]setKaraokeAudience " + listener);
		AudioDeviceManager adm = this.audioDeviceManager;
		Logger.info(AudioDeviceManager.TAG, "setIsKaraokeAudience " + listener);
		if (adm.groupCall && !adm.karaokeHost && listener != adm.karaokeAudience) {
			adm.karaokeAudience = listener;
			if (adm.karaokeAudience) {
				adm.setPlaySampleRate(44100);
			} else {
				adm.setPlaySampleRate(16000);
			}
			adm.changeSpeakerType();
		}
	}

	/**
	 * The native mute is always applied, but the device manager reroutes only when the mute state
	 * changes while a karaoke role is active.
	 */
	public final void setMuteMe(boolean mute) {
		Logger.info(TAG, "[YYMediaAPI]mute me:" + mute);
		this.mediaSdk.jniProxy.yymedia_mute_me(mute);
		AudioDeviceManager adm = this.audioDeviceManager;
		if (adm.audienceMuted != mute) {
			adm.audienceMuted = mute;
			if (adm.karaokeHost || adm.karaokeAudience) {
				adm.changeSpeakerType();
			}
		}
		Logger.error(AudioDeviceManager.TAG, "muteMe: " + mute);
	}
	
	/**
	 * The callee-answered signal goes out only when the call is accepted on the caller side,
	 * AudioConfig has not recorded an answer, and VoIP mode is off; for example accepted true,
	 * caller true, answered false and voip false sends it.
	 */
	public final void setCallAccepted(boolean accepted) {
        Logger.info(TAG, "[YYMediaAPI]set call accepted:" + accepted);
       
        this.mediaSdk.jniProxy.yymedia_set_call_accepted(accepted);

        boolean answered = AudioConfig.getInstance().answered;
        if (accepted && isCaller && !answered && !voipCall) {
            Logger.info(TAG, "[YYMediaApi] sendCalleeAnswered");
            this.mediaSdk.jniProxy.yymedia_send_callee_answered();
        }
    }

    public final void setMutePlayer(boolean mute) {
        Logger.info(TAG, "[YYMediaAPI]mute player:" + mute);
        this.mediaSdk.jniProxy.yymedia_mute_player(mute);
    }

    public final void pauseMedia() {
        Logger.info(TAG, "[YYMediaAPI]pauseMedia, stop sending voice to me.");
        this.mediaSdk.jniProxy.yymedia_pause_media();
    }

    public final void resumeMedia() {
        Logger.info(TAG, "[YYMediaAPI]resumeMedia, start sending voice to me.");
        this.mediaSdk.jniProxy.yymedia_resume_media();
    }

    /**
     * Returns the volume computed by AudioParams, or 0 when the service or AudioParams is missing;
     * the labeled block below handles the system stream first.
     */
    public final int adjustVolume(boolean volumeUp, boolean userControl) {
        AudioDeviceManager adm = this.audioDeviceManager;
        int currentVolume = 0;
        adjust: {
            int speakerType = adm.audioManager.getMode();
            // This special case covers a group call using STREAM_VOICE_CALL in MODE_NORMAL, or any
            // call in MODE_RINGTONE; at a stream volume of 1 or less it toggles the mute state.
            if ( (adm.groupCall && adm.streamVolumeType == AudioManager.STREAM_VOICE_CALL && speakerType == AudioManager.MODE_NORMAL) || speakerType == AudioManager.MODE_RINGTONE) {
                if (volumeUp) {
                    // Raising from a muted level of 1 or less sets the volume to exactly 1;
                    // lowering at 1 or less while not muted sets it to 0. Both skip the rest of
                    // the block, including the lastStreamVolume refresh, but still reach the
                    // AudioParams step.
                    if (adm.audioManager.getStreamVolume(adm.streamVolumeType) <= 1 && adm.speakerVolumeMuted) {
                        // The flag value 1 is AudioManager.FLAG_SHOW_UI, so the system volume
                        // panel is shown.
                        adm.audioManager.setStreamVolume(adm.streamVolumeType, 1, 1);
                        adm.speakerVolumeMuted = false;
                        adm.lastStreamVolume = 1;
                        break adjust;
                    }
                } else if (adm.audioManager.getStreamVolume(adm.streamVolumeType) <= 1 && !adm.speakerVolumeMuted) {
                    adm.audioManager.setStreamVolume(adm.streamVolumeType, 0, 1);
                    adm.speakerVolumeMuted = true;
                    adm.lastStreamVolume = 0;
                    break adjust;
                }
            }

            if (volumeUp) {
                adm.speakerVolumeMuted = false;
            }

            // User-driven changes depend on AudioParams extra volume: with extraVol 1, lowering
            // uses ADJUST_SAME (direction 0), which only shows the panel; raising at the stream
            // maximum does nothing; and an actual step happens only when extraVol is 0.
            if (userControl) {
                int extraVol = AudioParams.inst().getExtraVol();
                int volume = adm.audioManager.getStreamVolume(adm.streamVolumeType);
                int maxVolume = adm.audioManager.getStreamMaxVolume(adm.streamVolumeType);
                if ((extraVol == 1) && !volumeUp) {
                    adm.audioManager.adjustStreamVolume(adm.streamVolumeType, 0, 1);
                } else if ((volume == maxVolume) && volumeUp) {
                    // already at the maximum, nothing to raise
                } else if (extraVol == 0) {
                    adm.audioManager.adjustStreamVolume(adm.streamVolumeType,
                            volumeUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 1);
                }

            } else {
                adm.audioManager.adjustStreamVolume(adm.streamVolumeType,
                        volumeUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 1);
            }
            adm.lastStreamVolume = adm.audioManager.getStreamVolume(adm.streamVolumeType);
        }
        // The second phase reads the stream type from the AudioDeviceManager singleton and the
        // volumes through the service's AudioManager, then lets AudioParams compute the value
        // returned.
        MediaManager sdk = this.mediaSdk;
        if ( sdk.service != null ) {
            AudioDeviceManager instance = AudioDeviceManager.getInstance();
            AudioManager audioManager = (AudioManager) sdk.service.getSystemService(Context.AUDIO_SERVICE);
            int streamVolume = audioManager.getStreamVolume(instance.streamVolumeType);
            int streamMaxVolume = audioManager.getStreamMaxVolume(instance.streamVolumeType);
            AudioParams params = AudioParams.inst();
            if (params != null) {
                currentVolume = params.adjustVolume(streamVolume, streamMaxVolume, volumeUp, userControl);
            }
        }
        return currentVolume;
    }

	public final int getStatisticsDataByType( int type ) {
		return this.mediaSdk.jniProxy.yymedia_get_statistics_data_by_type( type );
	}

	/**
	 * Only stores the flags on the device manager; they take effect when it next routes audio.
	 */
	public final void enableBluetoothManagement( boolean bluetooth ) {
		Logger.info(AudioDeviceManager.TAG, "enableBluetoothManagement:" + bluetooth);
		this.audioDeviceManager.bluetoothScoAllowed = bluetooth;
	}

	public final void setDefaultToBluetooth( boolean default2bt ) {
		Logger.info(AudioDeviceManager.TAG, "setDefaultToBluetooth:" + default2bt);
		this.audioDeviceManager.defaultToBluetooth = default2bt;
	}

	/**
	 * Reads the current speakerphone state rather than setting it, reports it to AudioParams and
	 * the native side, and then lets the device manager recompute the route.
	 */
	public final void switchToSpeaker() {
		int currentSpeakerType = 0;
		if ( this.mediaSdk.service != null ) {
			AudioManager audioManager = (AudioManager)this.mediaSdk.service.getSystemService(Context.AUDIO_SERVICE);
			// The current speakerphone state is passed on as 1 or 0. AECM is enabled only when an
			// AudioParams instance exists. changeSpeakerType runs even before the service is
			// attached.
			currentSpeakerType = audioManager.isSpeakerphoneOn() ? 1 : 0;
			AudioParams ap = AudioParams.inst();
			if (ap != null) {
				ap.changeSpeakerType(currentSpeakerType);
				AudioProcessConfig.enableAecm(true);
			}
			this.mediaSdk.jniProxy.yymedia_switch_to_speaker(currentSpeakerType == 1 ? true : false);
		}
		this.audioDeviceManager.changeSpeakerType();
	}

	public final void setStereoPlayer( boolean support ) {
		Logger.info(TAG, "[YYMediaAPI]setStereoPlayer for device not support mono mix:" + support);
		this.mediaSdk.setStereoPlayer(support);
	}

	/**
	 * The listener is cleared first so a connection arriving during teardown does not wire the
	 * released SDK; the SDK is released before the service is unbound.
	 */
	public final void releaseService() {
		Logger.debug(TAG, "[YYMediaAPI]release yymedia service.");
		this.listener = null;
		releaseSdk();
        unbindMediaService();
	}

	public final int getRtt() {
		return this.mediaSdk.jniProxy.yymedia_get_rtt();
	}

	public final int getRttMs() {
		return this.mediaSdk.jniProxy.yymedia_get_rttMs();
	}

	/**
	 * The caller supplies the array, and the native side fills it in place.
	 */
	public final void getAudioPlayStat(int[] playStat) {
		this.mediaSdk.jniProxy.yymedia_get_audio_play_stat(playStat);
	}

	public final void getAudioSendStat(int[] sendStat) {
		this.mediaSdk.jniProxy.yymedia_get_audio_send_stat(sendStat);
	}

	public final int getBytesRead() {
		return this.mediaSdk.jniProxy.yymedia_get_bytes_read();
	}

	public final int getBytesWrite() {
		return this.mediaSdk.jniProxy.yymedia_get_bytes_write();
	}

	public final int getBytesReadPerSecond() {
		return this.mediaSdk.jniProxy.yymedia_get_bytes_read_per_second();
	}

	public final int getBytesWritePerSecond() {
		return this.mediaSdk.jniProxy.yymedia_get_bytes_write_per_second();
	}
	
	/**
	 * Forwards the level unchanged to MediaManager.setNewEncoderType.
	 */
	public final void setVolumeLevel( int level ) {
		this.mediaSdk.setNewEncoderType(level);
	}

	public static void setSoundTouchEffect(boolean pitchSwitch, float val) {
		Logger.info(TAG, "[YYMediaAPI]setSoundTouchEffect:" + pitchSwitch + ",val=" + val);
	}

	public final void enableSendDoubleVoice(boolean enable) {
		Logger.info(TAG, "[YYMediaAPI]enableSendDoubleVoice:" + enable);
		this.mediaSdk.jniProxy.yymedia_enable_send_double_voice(enable);
	}

    public final void setVadConfig(int statThreshold, int endThreshold) {
        Logger.info(TAG, "[YYMediaAPI]setVadConfig:" + statThreshold + "," + endThreshold);
        this.mediaSdk.setVadConfig(statThreshold, endThreshold);
	}
	
    /**
     * The key and value arrays are paired by index and passed to three sinks in order: the native
     * config, the proxy's call config and its media parameters.
     */
    public final void setConfigs(int[] keys, int[] values) {
        this.mediaSdk.jniProxy.yymedia_set_configs(keys, values);
        this.mediaSdk.jniProxy.setCallConfig(keys, values);
        this.mediaSdk.jniProxy.onMediaParams(keys, values);
    }

	/**
	 * This method and setPeerAliveTimeout store their value in AudioConfig and send both the
	 * stored flag and the timeout, so each call keeps the other's latest setting.
	 */
	public final void enablePeerAliveCheck(boolean check) {
		Logger.info(TAG, "[YYMediaAPI]enable PeerAliveCheck:" + check);
		AudioConfig.getInstance().peerAliveCheck = check;
		this.mediaSdk.jniProxy.yymedia_enable_peer_alive_check(check, AudioConfig.getInstance().peerAliveTimeout);
	}

	public final void enableCompactVoiceHeader(boolean enable) {
		Logger.info(TAG, "[YYMediaAPI]enable CompactVoiceHeader:" + enable);
		this.mediaSdk.setCompactVoiceHeader(enable);
	}

	public final void enableAudioLoop(boolean enable) {
		Logger.info(TAG, "[YYMediaAPI]enable AudioLoop:" + enable);
		this.mediaSdk.enableAudioLoop(enable);
	}

	public final boolean isRsEnable() {
		return this.mediaSdk.jniProxy.yymedia_is_rs_enable();
	}

	/**
	 * The flag is also kept in the shared AudioConfig alongside the native setting.
	 */
	public final void enableAppRs( boolean enable ) {
		Logger.info(TAG, "[YYMediaAPI]enable AudioYYCallAudioRS:" + enable);
        AudioConfig.getInstance().appRsEnabled = enable;
        this.mediaSdk.jniProxy.yymedia_enable_app_rs(enable);
	}

	public final void enableFastMode( boolean enable ) {
		Logger.info(TAG, "[YYMediaAPI]enable SupportFastMode:" + enable);
		this.mediaSdk.jniProxy.yymedia_enable_support_fast_mode(enable);
	}

	public final boolean isFastModeEnabled() {
		return this.mediaSdk.jniProxy.yymedia_is_fast_mode_enable();
	}

	public final void getFastStat( int[] stat ) {
		this.mediaSdk.jniProxy.yymedia_get_fast_stat( stat );
	}

	public final void enableNewRs(boolean enable) {
		Logger.info(TAG, "[YYMediaAPI]enable AudioNewRS:" + enable);
		this.mediaSdk.jniProxy.yymedia_enable_new_rs(enable);
	}

	/**
	 * Also recorded locally, because setCallAccepted reads it.
	 */
	public final void enableVoipCall(boolean enable) {
		Logger.info(TAG, "[YYMediaAPI]enable AudioVoipCall:" + enable);
		this.voipCall = enable;
		this.mediaSdk.enableVoipCall(enable);
	}

	public final void enableMultiFrame(boolean enable) {
		Logger.info(TAG, "[YYMediaAPI]enable MultiFrame:" + enable);
		this.mediaSdk.jniProxy.yymedia_enable_multiframe_switch(enable);
	}

	public final void enableCongAvoid(boolean enable) {
		Logger.info(TAG, "[YYMediaAPI]enable CongAvoid:" + enable);
		this.mediaSdk.jniProxy.yymedia_enable_app_cong_avoid(enable);
	}

	/**
	 * Static and instance-free: it acts only on AudioProcessConfig, so it can be called before
	 * initialize.
	 */
	public static void enableAec( boolean enable  ) {
		Logger.info(TAG, "[YYMediaAPI]enableAEC:" + enable);
		AudioProcessConfig.enableAecm(enable);
	}

	public static void setAecmRoutingMode( int mode ) {
		Logger.info(TAG, "[YYMediaAPI]setAecMRoutingMode:" + mode);
		AudioProcessConfig.setAecmRoutingMode(mode);
	}

	/**
	 * The listener goes to the dispatcher before MediaManager is told to use it; this needs
	 * mediaThread, so it only works between createSdk and releaseSdk.
	 */
	public final void setMediaReadyListener(MediaReadyListener l) {
		Logger.debug(TAG, "[YYMediaAPI]setMediaReadyListener:" + l);
		this.mediaThread.stateListener = l;
        this.mediaSdk.setMediaReadyListener();
	}

	public final void enableP2p(boolean natFlag, boolean enable) {
		this.mediaSdk.jniProxy.yymedia_enable_p2p(natFlag, enable);
	}

	public final boolean isInP2pMode() {
		return this.mediaSdk.jniProxy.yymedia_is_in_p2p_mode();
	}

	/**
	 * Unlike startMedia, it takes both network types from the caller instead of detecting the
	 * local one, and overwrites the shared SdkEnvironment values.
	 */
	public final void setNetType(int localNetType, int remoteNetType) {
		SdkEnvironment.localNetType = localNetType;
		SdkEnvironment.remoteNetType = remoteNetType;
		this.mediaSdk.updatePeersNetworkType(localNetType, remoteNetType);
		this.mediaSdk.updateLocalIp(DeviceUtil.getLocalIp());
	}

	public final void setSpeakerChangeListener(SpeakerChangeListener l) {
		Logger.debug(TAG, "[YYMediaAPI]setOnSpeakerChangeListener:" + l);
		this.mediaThread.speakerChangeListener = l;
	}

	/**
	 * The native side is switched first, then the flag is recorded in AudioConfig.
	 */
	public final void enableMicTest(boolean enable) {
		Logger.debug(TAG, "[YYMediaAPI] enableMicTest:" + enable);
		this.mediaSdk.enableMicTest(enable);
		AudioConfig.getInstance().micTest = enable;
	}

	public final void setPeerAliveTimeout(int timeout) {
		AudioConfig.getInstance().peerAliveTimeout = timeout;
		this.mediaSdk.jniProxy.yymedia_enable_peer_alive_check(AudioConfig.getInstance().peerAliveCheck, timeout);
	}

	/**
	 * A null listener keeps whatever event listener the dispatcher already has; a null buffer
	 * throws in the log line before playback starts.
	 */
	public final void playRingtone(byte[] pcmBuf, RingtoneListener listener, boolean loop) {
		Logger.debug(TAG, "[YYMediaAPI]playRingtone. pcm buffer length:" + pcmBuf.length + ", loop:" + String.valueOf(loop));
		if (listener != null) {
			this.mediaThread.eventListener = listener;
		}
		this.mediaSdk.jniProxy.yymedia_play_ringtone(pcmBuf, loop);
	}

	// type: 0: sdk output dir, 1: config/log output dir
	public static void setFileOutputDir(int type, String path) {
		Logger.debug(TAG, "[YYMediaAPI]setFileOutputDir, type: " + type + ", dir: " + path);
		File f = new File(path);
        if (f.exists() == false) {
            if (f.mkdirs() == false) {
            	Logger.error(TAG, "[YYMediaService]create output dir failed.");
            	return;
            }
        }
        
        if (path.endsWith(File.separator) == false) {
            path += File.separator;
        }
       
        if (type == 1) {
            SdkEnvironment.configOutputDir = path;
        } else if (type == 0) {
            if (SdkEnvironment.debugFileOutputDirInit == false) {
                SdkEnvironment.debugOutputDir = path;
                SdkEnvironment.debugFileOutputDirInit = true;
            }
        }
	}

	/**
	 * Sets Java-side logging and the native debug mode together; releaseSdk turns the Java side
	 * off again.
	 */
	public final void setDebugMode(boolean debugMode) {
		Logger.info(TAG, "[YYMediaAPI]setDebugMode:" + debugMode);
		Logger.setDebugEnabled( debugMode );
		this.mediaSdk.jniProxy.yymedia_set_debug_mode(debugMode);
	}

	/**
	 * Static, so it writes through the native logger without needing an instance.
	 */
	public static void writeLog(String log) {
	    YYMediaJniProxy.yymedia_log_write(log);
	}
	
	/**
	 * The bind result is not checked; the outcome arrives only through serviceConnection.
	 */
	private void bindMediaService() {
		Logger.info(TAG, "[YYMedia]start bind yymedia service.");
        Intent serviceIntent = new Intent(this.context, YYMediaService.class);
        this.context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        /* Context.BIND_AUTO_CREATE：如果YYMediaService没有创建，则创建之 */
    }
    
    /**
     * Skipped entirely when AudioConfig asks to keep the service bound; mediaService is not
     * cleared here in either case.
     */
    private void unbindMediaService() {
    	if(!AudioConfig.getInstance().keepServiceBound) {
            Logger.info(TAG, "[YYMedia]start unbind yymedia service.");
            this.context.unbindService(serviceConnection);
            this.serviceBound = false;
    	}
    }
    
    /**
     * Callback that the connection callback calls when the service binds and a listener is still
     * set.
     */
    public static interface BoundListener {
    	void onBound();
    }

    /**
     * Stored as the dispatcher's state listener by setMediaReadyListener.
     */
    public static interface MediaReadyListener
    {
        void onMediaReady(int event);
    }


    public static interface MediaEventListener {
    	void onMediaEvent(int event);
    	void onMediaReady();
    }

    public static interface SpeakerChangeListener {
    	void onSpeakerChanged(int[] peerList, int speakerType);
    }
  
    /**
     * Stored in the dispatcher's event listener field by playRingtone, replacing the earlier
     * listener only when non-null.
     */
    public static interface RingtoneListener {
    	void onRingtoneDone();
    }

    public static interface AudioPlayStatListener {
    	void onAudioPlayStat(int[] playStat);
    }

    public static interface VolumeListener {
        void onVolumeChanged( int streamVolume );
    }
  
    /**
     * Plain public-field holder with no behaviour of its own.
     */
    public static final class MediaStats
	{
		public float ratio;
		public long timestamp;
		public int code;
	}

    
    
    public static interface ServiceMarker {} // Marker

    public static interface ConnectionMarker {} // Marker

    public static interface CallbackMarker {} // Marker
}
