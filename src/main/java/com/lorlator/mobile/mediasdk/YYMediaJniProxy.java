/*
 * Declares the audio engine's native entry points and holds the two Java objects handed to the
 * native side. Static natives take process-wide inputs such as proxy settings, build info and log
 * lines, and need no instance. Instance natives are called on a proxy object. The two setters
 * store the manager and the service in package-private, non-final fields, so a later call replaces
 * the earlier object. Any native called before its library is loaded throws UnsatisfiedLinkError,
 * which is why NativeLibLoader's false result matters to callers.
 */
package com.lorlator.mobile.mediasdk;

/**
 * The audio engine's JNI surface. The natives live in the engine's libraries (MediaApi loads them
 * through NativeLibLoader); the engine calls back into the MediaManager and service set here.
 */
public final class YYMediaJniProxy {
    MediaManager mediaInterface;
    YYMediaService mediaService;

    public final void setYYMediaInterface(MediaManager manager) {
        this.mediaInterface = manager;
    }

    public final void setYYMediaService(YYMediaService service) {
        this.mediaService = service;
    }

    /**
     * ip is a plain int and port a signed Java short, so a port above 32767 arrives as its wrapped
     * value: 8080 passes unchanged, while 50000 becomes -15536.
     */
    public static native void yymedia_set_proxy_info(boolean isProxy, int ip, short port);
    public static native void yymedia_set_proxy_auth_name(boolean isAuth, String user, String pwd);
    public static native void yymedia_set_build_info(int versionCode, String versionName, String versionTag, String flavor, String platform);
    public static native void yymedia_log_write(String log);

    public native void yymedia_createSdkIns();
    public native void yymedia_releaseSdkIns();
    public native void yymedia_set_machine_info(byte[] model, byte[] device);
    /**
     * The first seven parameters match LoginInfo's fields in the same order: uid, sid, cookie,
     * timestamp, appId, version and clientType.
     */
    public native void yymedia_prepare(int uid, int sid, byte[] cookie, int timestamp, int appId, int version, int clientType,
            int[] networkTypes, short[][] tcpPorts, short[][] udpPorts);
    /**
     * Takes the same three server-list arrays as yymedia_prepare, without the login fields.
     */
    public native void yymedia_update_ms(int[] networkTypes, short[][] tcpPorts, short[][] udpPorts);
    /**
     * Takes the same three server-list arrays again, preceded by the peer and audio identifiers
     * and a watermark level.
     */
    public native void yymedia_join_channel(int peerUid, int audioId, int watermarkLevel, int[] networkTypes, short[][] tcpPorts, short[][] udpPorts);
    public native void yymedia_connect();
    public native void yymedia_disconnect();
    public native void yymedia_start();
    public native void yymedia_stop();
    public native void yymedia_start_capture();
    public native void yymedia_stop_capture();
    public native void yymedia_pause_media();
    public native void yymedia_resume_media();
    public native void yymedia_start_karaoke(String path);
    public native void yymedia_stop_karaoke();
    public native void yymedia_pause_karaoke();
    public native void yymedia_resume_karaoke();
    public native long yymedia_get_karaoke_current_play_position();
    public native long yymedia_get_karaoke_file_duration();
    public native int yymedia_get_karaoke_volume();
    public native void yymedia_set_karaoke_volume(int volume);
    public native void yymedia_mute_me(boolean mute);
    public native void yymedia_mute_player(boolean mute);
    public native void yymedia_switch_to_speaker(boolean speaker);
    public native void yymedia_set_call_accepted(boolean accepted);
    public native void yymedia_send_callee_answered();
    public native void yymedia_set_is_caller(boolean isCaller);
    public native void yymedia_set_is_group_call(boolean isGroupCall);
    public native void yymedia_set_use_stereo_player(boolean enabled);
    public native void yymedia_set_vad_config(int silenceLevel, int silenceTime);
    public native void yymedia_set_new_encoder_type(int type);
    public native void yymedia_set_mic_volume(int volume);
    public native int yymedia_get_mic_volume();
    public native int yymedia_get_mic_min_volume();
    /**
     * This method, setCallConfig and onMediaParams all take their settings as two separate int
     * arrays, one for keys and one for values.
     */
    public native void yymedia_set_configs(int[] keys, int[] values);
    public native void setCallConfig(int[] keys, int[] values);
    public native void onMediaParams(int[] keys, int[] values);
    public native void yymedia_set_debug_mode(boolean debugMode);
    public native void yymedia_update_peers_network_type(int peer, int peerType);
    public native void yymedia_update_localIp(int localIp);
    public native void yymedia_play_ringtone(byte[] pcm, boolean loop);
    public native void yymedia_play_sound_effect_file(String fileName);
    public native void yymedia_enable_peer_alive_check(boolean check, int timeout);
    public native void yymedia_enable_mic_test(boolean enable);
    public native void yymedia_enable_compact_voice_header(boolean enable);
    public native void yymedia_enable_voip_call(boolean enable);
    public native void yymedia_enable_audio_loop(boolean enable);
    public native void yymedia_enable_send_double_voice(boolean enable);
    public native void yymedia_enable_app_rs(boolean enable);
    public native void yymedia_enable_new_rs(boolean enable);
    public native void yymedia_enable_support_fast_mode(boolean enable);
    public native void yymedia_enable_multiframe_switch(boolean enable);
    public native void yymedia_enable_app_cong_avoid(boolean enable);
    public native void yymedia_enable_any_frame(boolean enable);
    public native void yymedia_enable_p2p(boolean natFlag, boolean enable);
    public native boolean yymedia_is_in_p2p_mode();
    public native boolean yymedia_is_rs_enable();
    public native boolean yymedia_is_fast_mode_enable();
    /**
     * These three stat getters return void, so their results come back only through the array the
     * caller allocates and passes in.
     */
    public native void yymedia_get_fast_stat(int[] stat);
    public native void yymedia_get_audio_play_stat(int[] playStat);
    public native void yymedia_get_audio_send_stat(int[] sendStat);
    public native int yymedia_get_statistics_data_by_type(int type);
    public native int yymedia_get_voice_broken_time();
    public native int yymedia_get_voice_broken_count();
    public native int yymedia_get_rtt();
    public native int yymedia_get_rttMs();
    public native int yymedia_get_bytes_read();
    public native int yymedia_get_bytes_write();
    public native int yymedia_get_bytes_read_per_second();
    public native int yymedia_get_bytes_write_per_second();
}
