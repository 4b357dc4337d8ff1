/*
 * Connects Java to a native video engine. Most members are native methods, while the Java code
 * relays numeric event codes to a Messenger through VideoCallbackSender, owns the buffer that
 * decoded frames are read from, and reports hardware codec settings. The constructor registers a
 * config listener and, when HardwareCodecConfig reports SDK support, creates a MediaCodec encoder
 * and decoder tied to this object. initHardwareCodec must run before the codec query methods;
 * before that, and after unInitHardwareCodec, they log an error and return false, 0 or nothing.
 * Force-disable flags are written to SdkEnvironment.CONFIG and pushed to native code in the same
 * call.
 */
package com.lorlator.mobile.videosdk;

import android.os.Messenger;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.VideoCallbackSender;
import com.lorlator.mobile.video.proxy.VideoSdkManager;
import com.lorlator.mobile.video.codec.HardwareCodecConfig;
import com.lorlator.mobile.video.codec.MediaCodecDecoder2;
import com.lorlator.mobile.video.codec.MediaCodecEncoder2;

import java.nio.ByteBuffer;

public class YYVideoJniProxy {
    private static final String TAG = "yy-video";
    /**
     * The fixed capacity of decodedBytes. That buffer is allocated once per instance and reused
     * for every decoded frame.
     */
    public static final int DecoderBufSize = 1383424;
    public boolean isGroupVideo = false;
    private long native_videoHandler = 0;
    private long native_videoSdkHelper = 0;
    private VideoCallbackSender mMsgSender = new VideoCallbackSender();
    private DecodeCallback mDecodeCallback = null;
    /**
     * prepareDecodedByteBuffer calls clear(), which resets position and limit without erasing the
     * contents.
     */
    private ByteBuffer decodedBytes = ByteBuffer.allocate(DecoderBufSize);
    /**
     * These stay null when the SDK check fails. initHardwareCodec and unInitHardwareCodec repeat
     * the same check before touching them.
     */
    private MediaCodecEncoder2 encoder2 = null;
    private MediaCodecDecoder2 decoder2 = null;

    private HardwareCodecConfig mCodecConfig = null;
    private final ConfigChangeListener mConfigChangeListenr;

    final class ConfigChangeListener implements SdkEnvironment.SdkConfig.ConfigChangeListener {
        /**
         * Pushes the auto flesh mode to the proxy held by VideoSdkManager, which need not be this
         * instance. Posts message 12000 only when notifyCode is zero or more.
         */
        @Override
        public final void onConfigChanged() {
            VideoSdkManager.getProxy().yyvideo_enableAutoFleshMode(SdkEnvironment.CONFIG.autoFleshMode);
            if (SdkEnvironment.CONFIG.notifyCode >= 0) {
                mMsgSender.sendSimpleCmd(12000);
            }
        }
    }

    public YYVideoJniProxy() {
        mConfigChangeListenr = new ConfigChangeListener();
        SdkEnvironment.CONFIG.addListener(mConfigChangeListenr);
        // The encoder and decoder exist only when this check passes.
        if (HardwareCodecConfig.isSdkSupported()) {
            encoder2 = new MediaCodecEncoder2(this, null);
            encoder2.setJniObject();

            decoder2 = new MediaCodecDecoder2(this, null);
            decoder2.setJniObject();
        }
    }

    /**
     * The native methods below are bound at run time; calling one whose library has not been
     * loaded throws UnsatisfiedLinkError.
     */
    public native void yyvideo_set_build_info(int version, String build, String model, boolean isRelease, String extra);
    public native void yyvideo_createVideoSdkIns();
    public native void yyvideo_releaseVideoSdkIns();
    public native void yyvideo_setLongGopEnabled(boolean enabled);

    public native void yyvideo_setVideoInfoList(int[] userMaskList, int[] widthList,
                                                int[] heightList, int[] flagList, int size);

    public native int yyvideo_convert2YV12(int src_format, ByteBuffer src_data, int src_width, int src_height,
                                           int src_stride, int src_x, int src_y, int dst_width, int dst_height);

    public native void yyvideo_setInitCodeRate(int op);
    public native void yyvideo_setCongestionControlMode(int mode);
    public native int yyvideo_getCongestionControlMode();
    public native void yyvideo_setSize(int maxWidth, int maxHeight, int info_width, int info_height);
    public native void yyvideo_encode(byte[] rotatedbuf, int buflen, long time, byte rotation);
    public native void yyvideo_remoteVideoIsClosed(boolean is_closed_for_del_async);

    public native void yyvideo_setLowQualityMonitor(int frameRate, int width, int height);
    public native void yyvideo_startLowQualityMonitor();
    public native void yyvideo_stopLowQualityMonitor();

    public native void yyvideo_handleRegetRes(int[] res_retlist, short[][] seqlist, short[][] notifylist);
    public native void yyvideo_startMuteReq(boolean is_on);
    public native void yyvideo_setCallAccepted(boolean isCallAccept);

    public native void yyvideo_checkConnect();
    public native int yyvideo_getLossRate();
    public native int yyvideo_getLossPackageCount();
    public native int yyvideo_getRtt();
    public native int yyvideo_getCodeRate();
    public native int yyvideo_getReadCodeRate();
    public native int yyvideo_getWriteCodeRate();
    public native void yyvideo_setInitFrameRate(int op);
    public native int yyvideo_getFrameRate();
    public native int yyvideo_getPlayFrameRate();
    public native int yyvideo_getBandwidth();
    public native int yyvideo_getRttP2P();
    public native static void yyvideo_set_proxy_auth_name(boolean enable, String user, String passwd);
    public native static void yyvideo_set_proxy_info(boolean enable, int ip, short port);
    public native int yyvideo_getEncodeFrameCount();
    public native void yyvideo_incCameraFrameCount();
    public native int yyvideo_getCameraFrameCount();
    public native int yyvideo_getPlayedFrameCount();

    public native void yyvideo_clearFirstVideoPacketDataFlag();

    public native int yyvideo_getVideoBrokenCount();
    public native int yyvideo_getVideoBrokenTime();
    /**
     * Static, so it can be called without an instance, as ScreenCaptureController does to
     * timestamp frames.
     */
    public native static long yyvideo_get_millisecond_timestamp();
    public native void yyvideo_leave_channel();
    public native void yyvideo_setCapturePaused(boolean isPaused);

    public native void yyvideo_setHWDecoderMask(int mask);
    public native void yyvideo_setHWEncoderSpecs(int num, int semi_planar, int yuv_flip);
    public native int yyvideo_hardware_decoder_put_frame(ByteBuffer buffer);
    public native void yyvideo_stopStat();
    public native void yyvideo_enableDebug(boolean isDebug);
    public native void yyvideo_enableNewAck(boolean isNewAck);
    public native int yyvideo_getVideoEncodeBytes();
    public native void yyvideo_enableVideoDataWithAck(boolean isToEnable);
    public native void yyvideo_enableGroup(boolean isGroupCall);

    public native int yyvideo_getLastDownsamplingTime();
    public native int yyvideo_getLastEncodeTime();
    public native int yyvideo_getBytesSend();
    public native int yyvideo_getBytesRecv();
    public native void yyvideo_setNetworkLoopTestMode(boolean isGroupCall);
    public native void yyvideo_setLocalLoopTestMode(boolean loop);
    public native void yyvideo_enableFec(boolean isFecValid);
    public native void yyvideo_enableModifiedCongestionControl(boolean isValid);
    public native void yyvideo_enableVideoModifiedP2p(boolean isValid);
    public native void yyvideo_enableP2pPunch(boolean isValid, int nIndexTimeoutInMs);
    public native void yyvideo_enableP2pInServer(boolean isValid);
    public native void yyvideo_setIsCaller(boolean isCaller);
    public native int yyvideo_getCodecType();
    public native void yyvideo_setSupportCodecType(int type);
    public native void yyvideo_clearIFrameFlag();
    public native float yyvideo_getLinkRecvLossRate();

    public native void yyvideo_prepare(int max_width, int max_height, int max_code_rate, int init_code_rate, byte[] configArray, int[] localips, short[][] localports, short[][] lports);
    public native void yyvideo_setConfigs(int[] calling_strategy, int[] interleave_configs);
    public native void yyvideo_join_channel(int myid, int nNetTypeSwitchDelayTime, int nNickInLeVoice, int[] relay_prepareres_list, short[][] lipslist, short[][] lportlist);
    public native void yyvideo_setVideoPlaying(boolean isPlaying);
    public native void yyvideo_enableVideoInterleave(boolean enable);
    public native void yyvideo_connectVS(int ip, int port, int sid, int uid, int ts, int cookie, int type);
    public native void yyvideo_enableAutoFleshMode(boolean enable);
    public native void yyvideo_setOnMiscStatus(boolean enable);

    public native void yyvideo_hardware_encoder_reset_done();
    public native int yyvideo_hardware_encoder_setconfig(ByteBuffer buffer, int fps, int bitrate);
    public native int yyvideo_hardware_encoder_put_frame(ByteBuffer well_format_data);
    public native void yyvideo_hardware_encoder_putframe_succeed();
    public native int yyvideo_hardware_encoder_frame_ready(ByteBuffer data, int length, int key_frame, byte rotate_degree);
    public native void yyvideo_setCodeRateRange(int mMinBitRate, int mMaxBitRate);
    public native void yyvideo_setHWDocederForceDisable(int forceDisable);
    public native void yyvideo_setHWEncoderForceDisable(int forceDisable);
    public native void yyvideo_getEncodePictSizes(int[] sizes);
    public native void yyvideo_getEncodeSizes(int[] sizes);

    public native void yyvideo_resetEncPreset(int idx, int max_pic, int min_pic, int flags, int size);

    /**
     * Later events sent by mMsgSender go to this Messenger; unregisterMessenger replaces it with
     * null.
     */
    public void registerMessenger(Messenger msgHandler) {
        mMsgSender.setMessenger(msgHandler);
    }

    public void unregisterMessenger() {
        mMsgSender.setMessenger(null);
    }

    /**
     * Maps event numbers to outgoing command codes; for example, msgType 3 sends 9000. Numbers
     * without a case, such as 2, 9 to 11 and 13, send nothing. Case 22 runs on into default, which
     * only breaks, so it sends just 6003.
     */
    public void onMsgCallBack(int msgType) {
        switch (msgType) {
            case 0:
                mMsgSender.sendSimpleCmd(5003);
                break;
            case 1:
                mMsgSender.sendSimpleCmd(5004);
                break;
            case 3:
                mMsgSender.sendSimpleCmd(9000);
                break;
            case 4:
                mMsgSender.sendSimpleCmd(9001);
                break;
            case 5:
                mMsgSender.sendSimpleCmd(10000);
                break;
            case 6:
                mMsgSender.sendSimpleCmd(10001);
                break;
            case 7:
                mMsgSender.sendSimpleCmd(5010);
                break;
            case 8:
                mMsgSender.sendSimpleCmd(5011);
                break;
            case 12:
                mMsgSender.sendSimpleCmd(11000);
                break;
            case 14:
                mMsgSender.sendSimpleCmd(5012);
                break;
            case 15:
                mMsgSender.sendSimpleCmd(5013);
                break;
            case 16:
                mMsgSender.sendSimpleCmd(5014);
                break;
            case 17:
                mMsgSender.sendSimpleCmd(5015);
                break;
            case 18:
                mMsgSender.sendSimpleCmd(5016);
                break;
            case 19:
                mMsgSender.sendSimpleCmd(5017);
                break;
            case 20:
                mMsgSender.sendSimpleCmd(5018);
                break;
            case 21:
                mMsgSender.sendSimpleCmd(5019);
                break;
            case 22:
                mMsgSender.sendSimpleCmd(6003);
            default:
                break;
        }
    }

    /**
     * Implementations receive the shared decodedBytes buffer itself, so they must read it before
     * the next frame reuses it.
     */
    static interface DecodeCallback {
        void onFrameDecoded(ByteBuffer decoded_frame, int len, int sequence, byte flags);
    }

    public void setDecodeCallback(DecodeCallback cb) {
        mDecodeCallback = cb;
    }

    public void prepareDecodedByteBuffer() {
        decodedBytes.clear();
    }

    public void onVideoDecodeCallBack(int len, int sequence, int orientation, byte flags) {
        // With no callback set the frame is dropped; otherwise the callback sees whatever
        // decodedBytes holds at this point.
        if (mDecodeCallback != null)
            mDecodeCallback.onFrameDecoded(decodedBytes, sequence, orientation, flags);
    }

    /**
     * Returns the process's total proportional set size, which Debug.MemoryInfo reports in
     * kilobytes.
     */
    public static int getUsedMemory() {
        android.os.Debug.MemoryInfo mi = new android.os.Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(mi);
        return mi.getTotalPss();
    }

    public void initHardwareCodec() {
        if (!HardwareCodecConfig.isSdkSupported()) return;

        // Each call builds a fresh HardwareCodecConfig and hands its encoder and decoder lists to
        // the codec objects.
        mCodecConfig = new HardwareCodecConfig();
        encoder2.setConfig(mCodecConfig.encoders);
        decoder2.setConfig(mCodecConfig.decoders);
    }

    public void unInitHardwareCodec() {
        if (!HardwareCodecConfig.isSdkSupported()) return;

        // Clearing mCodecConfig makes every query below return its not-initialized default again.
        mCodecConfig = null;
        encoder2.setConfig(null);
        decoder2.setConfig(null);
    }

    public boolean isSupportHardWareEncode() {
        if (mCodecConfig == null) {
            Logger.error(TAG, "isSupportHardWareEncode error! codecConfig not init yet");
            return false;
        }
        // Support means the encoder config has bit value 1 or 4 set (mask 5). For example, config
        // 4 gives true and config 2 gives false.
        boolean isSupport = (mCodecConfig.getEncoderConfig() & 5) > 0;
        Logger.error(TAG, "isSupportHardWareEncode = " + isSupport);
        return isSupport;
    }

    public void setPeerDecoderCfg(int peer_decoder_cfg) {
        if (mCodecConfig == null) {
            Logger.error(TAG, "setPeerDecoderCfg error! codecConfig not init yet");
            return;
        }
        // Bit value 1 is forced on before intersecting with the local encoder config, so a peer
        // value of 0 still yields the codec type encoderConfig & 1.
        peer_decoder_cfg |= 1;
        Logger.error(TAG, "setPeerDecoderCfg decoderCfg = " + peer_decoder_cfg + ", encoderCfg = " + mCodecConfig.getEncoderConfig());
        yyvideo_setSupportCodecType(peer_decoder_cfg & mCodecConfig.getEncoderConfig());
        // Two high bits of the encoder config become 0 or 1 arguments: 0x8000000 sets semi_planar
        // and 0x4000000 sets yuv_flip.
        yyvideo_setHWEncoderSpecs(mCodecConfig.encoderLayers, (mCodecConfig.getEncoderConfig() & 0x8000000) != 0 ? 1 : 0,
                                 (mCodecConfig.getEncoderConfig() & 0x4000000) == 0 ? 0 : 1);
    }

    public int getDecoderCfg() {
        if (mCodecConfig == null) {
            Logger.error(TAG, "getDecoderCfg error! codecConfig not init yet");
            return 0;
        }
        Logger.error(TAG, "getDecoderCfg = " + mCodecConfig.decoderFlags);
        return mCodecConfig.decoderFlags;
    }

    public boolean setThreadPriority(int priority) {
        boolean ret = false;
        try {
            // Applies to the calling thread. A SecurityException becomes a false return instead of
            // propagating.
            android.os.Process.setThreadPriority(priority);
            ret = true;
        } catch (SecurityException e) {
            Logger.error(TAG, "permission denied.");
        }
        return ret;
    }


    /**
     * Returns 0 before initHardwareCodec, the same value as a disabled decoder, so callers cannot
     * tell the two cases apart.
     */
    public int getHWDecoderEnable() {
        if (mCodecConfig == null) {
            Logger.error(TAG, "getDecoderCfg error! codecConfig not init yet");
            return 0;
        }
        Logger.error(TAG, "getHWDecoderEnable = " + mCodecConfig.isHwEnabled());
        return mCodecConfig.isHwEnabled();
    }

    public int getHWEncoderEnable() {
        if (mCodecConfig == null) {
            Logger.error(TAG, "getEncoderCfg error! codecConfig not init yet");
            return 0;
        }
        Logger.error(TAG, "getHWEncoderEnable = " + mCodecConfig.isAvcEncoderEnabled());
        return mCodecConfig.isAvcEncoderEnabled();
    }

    public int getHDEncodingEnable() {
        if (mCodecConfig == null) {
            Logger.error(TAG, "getEncoderCfg error! codecConfig not init yet");
            return 0;
        }
        Logger.error(TAG, "getHDEncodingEnable = " + mCodecConfig.isEncoderOptionSet());
        return mCodecConfig.isEncoderOptionSet();
    }

    public int getHWDecoderCfg(){
        if(mCodecConfig == null) {
            Logger.error(TAG, "getHWDecoderCfg error! codecConfig not init yet");
            return 0;
        }

        return mCodecConfig.hwConfig;
    }

    public int isHWDecoderForceDisable() {
        // Any positive stored value reads as 1, so the result is always 0 or 1.
        return SdkEnvironment.CONFIG.hwDecoderForceDisable > 0 ? 1 : 0;
    }

    /**
     * Passing true stores 1 in the shared config and sends the same value to native code, so a
     * later isHWDecoderForceDisable returns 1.
     */
    public void setHWDocederForceDisable(boolean enabled){
        SdkEnvironment.CONFIG.hwDecoderForceDisable = enabled ? 1 : 0;
        yyvideo_setHWDocederForceDisable(SdkEnvironment.CONFIG.hwDecoderForceDisable);
    }

    public int isHWEncoderForceDisable() {
        return SdkEnvironment.CONFIG.hwEncoderForceDisable > 0 ? 1 : 0;
    }
    /**
     * Works the same way as the decoder setter, but for the encoder flag.
     */
    public void setHWEncoderForceDisable(boolean enabled){
        SdkEnvironment.CONFIG.hwEncoderForceDisable = enabled ? 1 : 0;
        yyvideo_setHWEncoderForceDisable(SdkEnvironment.CONFIG.hwEncoderForceDisable);
    }
}
