package com.lorlator.mobile.videosdk;

import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.MediaStateHolder;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.VideoFrameInfo;
import com.lorlator.mobile.video.proxy.VideoSdkManager;

import java.util.List;

/**
 * Abstract base that forwards settings and statistics to the VideoSdkManager singleton. Subclasses
 * supply capture, surfaces and the session identity used by applyConfig.
 */
public abstract class VideoEngine{
	/**
	 * Passed unchanged to yyvideo_connectVS in applyConfig.
	 */
	private int sessionType = 2;
	private boolean congestionEnabled = false;
	private boolean longGop = false;
	
	/**
	 * Filled by prepare(). prepareVideo reads its fields, so prepare must run first.
	 */
	private VideoFrameInfo session = new VideoFrameInfo();
	protected boolean groupMode = false;
	
	
	/**
	 * Static: goes straight to the JNI proxy and does not depend on any engine instance.
	 */
	public static void setProxyInfo(boolean proxyEnabled, int ip, short port) {
		YYVideoJniProxy.yyvideo_set_proxy_info(proxyEnabled, ip, port);
	}
	
	public static void setProxyAuth(boolean needAuth, String user, String pwd) {
		YYVideoJniProxy.yyvideo_set_proxy_auth_name(needAuth, user, pwd);
	}
	
	public void setConfigs(int[] keys, int[] vals){
		VideoSdkManager.getInstance().yyvideo_setConfigs(keys, vals);
	}

    public abstract int getCameraId();

    public abstract void setCaptureMode(int mode);

    public abstract void setVideoSize(int width, int height);

    public abstract void setSurfaces(SurfaceView localSurface, GLSurfaceView glsvLocal, GLSurfaceView glsvPeer);

    public abstract void setBitrateRange(int min, int max);

    public abstract void setMirror(boolean mirror);

    public abstract void setFrameSize(int width, int height);

    public abstract void setPreviewEnabled(boolean enable);

    public abstract boolean isFeatureEnabled(int feature);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void startCapture();

    public abstract void stopCapture();

    public abstract boolean isStarted();

    public abstract void release();

    public abstract int getState();

    public abstract int getRotation2();
    
    
	public void setInitCodeRate(int codeRate){
		VideoSdkManager.getInstance().yyvideo_setInitCodeRate(codeRate);
	}
	
	public void setCodeRateRange(int min, int max){
		VideoSdkManager.getInstance().yyvideo_setCodeRateRange(min, max);
	}
	
	public int getCodeRate(){
		return VideoSdkManager.getInstance().yyvideo_getCodeRate();
	}
	
	public void setInitFrameRate(int frameRate){
		VideoSdkManager.getInstance().yyvideo_setInitFrameRate(frameRate);
	}
	
	public int getFrameRate(){
        return VideoSdkManager.getInstance().yyvideo_getFrameRate();
	}
	public void setPlaceholderRate(int frameRate){

	}
	
	public void initHardwareCodec2(){
		VideoSdkManager.getInstance().initHardwareCodec();
	}

    public void setPeerDecoderCfg2(int flag){
    	VideoSdkManager.getInstance().setPeerDecoderCfg(flag);
    }
	
	public int getHWDecoderEnable2(){
		return VideoSdkManager.getInstance().getHWDecoderEnable();
	}

	/*是否禁止硬件解码 */
	public int isHWDecoderForceDisable2() {
		return  VideoSdkManager.getInstance().isHWDecoderForceDisable();
	}
	/*设置是否禁止硬件解码 */
	public void setHWDecoderForceDisable(boolean b) {
		VideoSdkManager.getInstance().setHWDocederForceDisable(b);
	}
	
	public int getHWEncoderEnable2(){
		return VideoSdkManager.getInstance().getHWEncoderEnable();
	}

	/*是否禁止硬件编码*/
	public int isHWEncoderForceDisable2() {
		return  VideoSdkManager.getInstance().isHWEncoderForceDisable();
	}

	public void setHWEncoderForceDisable2(boolean b) {
		VideoSdkManager.getInstance().setHWEncoderForceDisable(b);
	}
	public int getHDEncodingEnable2() {
		return VideoSdkManager.getInstance().getHDEncodingEnable();
	}

	public int getCodecType(){
        return VideoSdkManager.getInstance().yyvideo_getCodecType();
	}
	
	public int getWriteCodeRate() {
		return VideoSdkManager.getInstance().yyvideo_getWriteCodeRate();
	}
	
	public int getReadCodeRate() {
		return VideoSdkManager.getInstance().yyvideo_getReadCodeRate();
	}
	
	public int getBytesSend() {
		return VideoSdkManager.getInstance().yyvideo_getBytesSend();
	}
	
	public int getBytesRecv(){
		return VideoSdkManager.getInstance().yyvideo_getBytesRecv();
	}

	public int getRtt() {
		return VideoSdkManager.getInstance().yyvideo_getRtt();
	}
	
	public int getLossRate() {
		return VideoSdkManager.getInstance().yyvideo_getLossRate();
	}
	
	public int getLossPackageCount() {
		return VideoSdkManager.getInstance().yyvideo_getLossPackageCount();
	}

	public int getRttP2P(){
		return VideoSdkManager.getInstance().yyvideo_getRttP2P();
	}
	
	public int getVideoBrokenCount(){
		return VideoSdkManager.getInstance().yyvideo_getVideoBrokenCount();
	}
	
	public int getVideoBrokenTime(){
		return VideoSdkManager.getInstance().yyvideo_getVideoBrokenTime();
	}

	public int getVideoEncodeBytes() {
		return VideoSdkManager.getInstance().yyvideo_getVideoEncodeBytes();
	}
	
	public int getBandwidth(){
		return VideoSdkManager.getInstance().yyvideo_getBandwidth();
	}

	public float getLinkRecvLossRate() {
		return VideoSdkManager.getInstance().yyvideo_getLinkRecvLossRate();
	}

	public int getPlayFrameRate() {
        return VideoSdkManager.getInstance().yyvideo_getPlayFrameRate();
	}

	public int getEncodeFrameCount() {
        return VideoSdkManager.getInstance().yyvideo_getEncodeFrameCount();
	}

	public int getCameraFrameCount() {
        return VideoSdkManager.getInstance().yyvideo_getCameraFrameCount();
	}

	public int getPlayedFrameCount() {
        return VideoSdkManager.getInstance().yyvideo_getPlayedFrameCount();
	}

	public int getLastEncodeTime() {
		return VideoSdkManager.getInstance().yyvideo_getLastEncodeTime();
	}

	public int getLastDownsamplingTime() {
		return VideoSdkManager.getInstance().yyvideo_getLastDownsamplingTime();
	}

	public void setNetworkLoopTestMode(boolean isLoopTest){
		VideoSdkManager.getInstance().yyvideo_setNetworkLoopTestMode(isLoopTest);
	}
	
	public void enableP2pInServer(boolean bEnableP2pInServer){
        VideoSdkManager.getInstance().yyvideo_enableP2pInServer(bEnableP2pInServer);
	}
	
	public void enableFec(boolean bEnableFec){
		VideoSdkManager.getInstance().yyvideo_enableFec(bEnableFec);
	}
	
	public void enableP2pPunch(boolean bEnableP2pPunch) {
		VideoSdkManager.getInstance().yyvideo_enableP2pPunch(bEnableP2pPunch, MediaStateHolder.getState());
	}
	
	public void enableVideoModifiedP2p(boolean bEnableModifiedP2p) {
		VideoSdkManager.getInstance().yyvideo_enableVideoModifiedP2p(bEnableModifiedP2p);
	}
	
	public void enableVideoDataWithAck(boolean bUseDataWithAck) {
		VideoSdkManager.getInstance().yyvideo_enableVideoDataWithAck(bUseDataWithAck);
	}
	
	public void enableNewAck(boolean bEnableNewAck){
		VideoSdkManager.getInstance().yyvideo_enableNewAck(bEnableNewAck);
	}

	public void setRemoteVideoClosed(boolean isRemoteVideoClosed){
        VideoSdkManager.getInstance().yyvideo_remoteVideoIsClosed(isRemoteVideoClosed);
	}

    public void setIsCaller(boolean isCaller){
        VideoSdkManager.getInstance().yyvideo_setIsCaller(isCaller);
    }

    public void requestUnmute(){
        VideoSdkManager.getInstance().yyvideo_startMuteReq(false);
    }

    public void requestMute(){
        VideoSdkManager.getInstance().yyvideo_startMuteReq(true);
    }

    public void setSessionType(int session_type){
    	this.sessionType = session_type;
    }

    /**
     * The new ack is switched off first, so each path starts from off. Off gives mode 0. Group
     * mode gives mode 1 with the new ack on and returns before the long-GOP call, leaving that
     * setting as it was.
     */
    public void updateCongestionControl(boolean isOn){
		enableNewAck(false);
		if(!isOn){
			VideoSdkManager.getInstance().yyvideo_setCongestionControlMode(0);
			return;
		}
		if (groupMode) {
			VideoSdkManager.getInstance().yyvideo_setCongestionControlMode(1);
    		enableNewAck(true);
    		return;
    	}
		boolean newGop;

        // Mode 3 requires congestionEnabled plus either a positive congestionFlags or debug
        // logging. Otherwise mode 1 is used with long GOP off.
        if (congestionEnabled && (SdkEnvironment.CONFIG.congestionFlags > 0 || Logger.isDebugEnabled())){
            VideoSdkManager.getInstance().yyvideo_setCongestionControlMode(3);
            newGop = longGop;

            // Bit 0x04 of congestionFlags, or debug logging, turns the new ack on in mode 3.
            if((SdkEnvironment.CONFIG.congestionFlags & 0x04) != 0|| Logger.isDebugEnabled()){
    			enableNewAck(true);
            }else{
    			enableNewAck(false);
            }
        }else{
            VideoSdkManager.getInstance().yyvideo_setCongestionControlMode(1);

            newGop = false;
        }

        //Only mode 3 need congestion new gop, mode 1, longGop is false!
        VideoSdkManager.getInstance().yyvideo_setLongGopEnabled(newGop);
    }

    public void setCongestionControl(boolean enabled) {
        this.congestionEnabled = enabled;
        // Recomputes from the native mode currently set. If that mode is 0, congestion control
        // stays off whatever the flag.
        updateCongestionControl(VideoSdkManager.getInstance().yyvideo_getCongestionControlMode()!=0);
    }

    public void setLongGop(boolean longGop) {
        this.longGop = longGop;
        // Long GOP is enabled only while the native mode is already 3 and is forced off otherwise.
        // The request is kept in longGop for the next updateCongestionControl.
        if (this.longGop && VideoSdkManager.getInstance().yyvideo_getCongestionControlMode() == 3) {
        	VideoSdkManager.getInstance().yyvideo_setLongGopEnabled(true);
        } else {
        	VideoSdkManager.getInstance().yyvideo_setLongGopEnabled(false);
        }
    }

    @Deprecated
	public void setLegacyRate(int legacyRate) {
	}

	public void enableVideoInterleave(boolean bEnableVideoInterleave) {
		VideoSdkManager.getInstance().yyvideo_enableVideoInterleave(bEnableVideoInterleave);
		
	}

	public void enableModifiedCongestionControl(boolean enable) {
		VideoSdkManager.getInstance().yyvideo_enableModifiedCongestionControl(enable);
	}

	/**
	 * Also switches Java debug logging. updateCongestionControl reads that flag, so with debug on,
	 * mode 3 and the new ack follow from congestionEnabled alone.
	 */
	public void enableDebug(boolean bEnableDebug) {
        VideoSdkManager.getInstance().yyvideo_enableDebug(bEnableDebug);
        Logger.setDebugEnabled(bEnableDebug);
    }
    /**
     * Group mode is kept in three places: this field (read by updateCongestionControl), the
     * manager's isGroupVideo and the native side.
     */
    public void setGroupMode(boolean yes){
    	this.groupMode = yes;
    	VideoSdkManager.getInstance().isGroupVideo = yes;
        VideoSdkManager.getInstance().yyvideo_enableGroup(yes);
    }
    public void resetEncPreset(int width, int height, int frameRate, int bitRate, int gopSize){
		VideoSdkManager.getInstance().yyvideo_resetEncPreset(width, height, frameRate, bitRate, gopSize);
	}

    public void setVideoInfoList(final int[] videoQualityArray, final int[] uidArray,
             final int[] widthArray, final int[] heightArray, int size) {
        VideoSdkManager.getInstance().yyvideo_setVideoInfoList(videoQualityArray, uidArray, 
        		widthArray, heightArray, size);
    }

    public void checkConnect() {
        VideoSdkManager.getInstance().yyvideo_checkConnect();
    }

    public void setLowQualityMonitor(int gap, int second, int threshold){
    	VideoSdkManager.getInstance().yyvideo_setLowQualityMonitor(gap, second, threshold);
    }

	/**
	 * Builds three parallel arrays of the list's length: index i holds the mode, primaries and
	 * secondaries of snapshot i. An empty list sends zero-length arrays.
	 */
	public void handleRegetResponse(List<VideoStateSnapshot> snapshotList) {
		int[] modeList = new int[snapshotList.size()];
		short[][] videoIList = new short[snapshotList.size()][];
		short[][] videoPList = new short[snapshotList.size()][];
		
		int index = 0;
		for (VideoStateSnapshot snapshot : snapshotList) {
			modeList[index] = snapshot.getMode();
			videoIList[index] = toShortArray(snapshot.getPrimaries());
			videoPList[index] = toShortArray(snapshot.getSecondaries());
			++index;
		}
		VideoSdkManager.getInstance().yyvideo_handleRegetRes(modeList, videoIList, videoPList);
	}

	public void stopStat() {
		VideoSdkManager.getInstance().yyvideo_stopStat();
		
	}

	public boolean isSupportHardWareEncode2() {
		return VideoSdkManager.getInstance().isSupportHardWareEncode();
	}

    public void setCallAccepted(boolean accepted) {
		VideoSdkManager.getInstance().yyvideo_setCallAccepted(accepted);
	}

	/**
	 * Only stores the session data. Nothing goes to the native side until prepareVideo.
	 */
	public void prepare(int uid, int sid, int ownerUid, int loginStamp, byte[] tcpVideoStateString) {
		Logger.info("yy-biz", "prepare: uid=" + uid + ", sid=" + sid
				+ ", ownerUid=" + ownerUid + ", loginStamp=" + loginStamp);
		session.setFrame(uid, sid, ownerUid, loginStamp, tcpVideoStateString);
	}

	public void joinChannel(int peerUid, int selfUid, int appId,
			List<VideoStateSnapshot> snapshotList) {
		int[] modeList = new int[snapshotList.size()];
		short[][] videoIList = new short[snapshotList.size()][];
		short[][] videoPList = new short[snapshotList.size()][];
		
		int index = 0;
		for (VideoStateSnapshot snapshot : snapshotList) {
			modeList[index] = snapshot.getMode();
			videoIList[index] = toShortArray(snapshot.getPrimaries());
			videoPList[index] = toShortArray(snapshot.getSecondaries());
			++index;
		}
		VideoSdkManager.getInstance().yyvideo_join_channel(peerUid, selfUid, appId, 
				modeList, videoIList, videoPList);
	}
	
	public void leaveChannel() {
		VideoSdkManager.getInstance().yyvideo_leave_channel();
	}
	
	/**
	 * The cast keeps the low 16 bits, so values above 32767 wrap, e.g. 40000 becomes -25536. A
	 * null element throws on unboxing.
	 */
	private short[] toShortArray(List<Integer> list) {
		short[] result = new short[list.size()];
		int index = 0;
		for (int element : list) {
			result[index] = (short)element;
			++index;
		}
		return result;
	}
	
	public void prepareVideo(int peerUid, List<VideoStateSnapshot> snapshotList) {
		int[] modeList = new int[snapshotList.size()];
		short[][] videoIList = new short[snapshotList.size()][];
		short[][] videoPList = new short[snapshotList.size()][];
		
		int index = 0;
		for (VideoStateSnapshot snapshot : snapshotList) {
			modeList[index] = snapshot.getMode();
			videoIList[index] = toShortArray(snapshot.getPrimaries());
			videoPList[index] = toShortArray(snapshot.getSecondaries());
			++index;
		}
		VideoSdkManager.getInstance().yyvideo_prepare(session.timestamp, session.seq, session.frameType, 
				session.flags, session.data, modeList, videoIList, videoPList);
	}

	/**
	 * The decoder mask, flash mode and decoder force-disable are pushed before yyvideo_connectVS
	 * is called.
	 */
	public void applyConfig() {
        VideoSdkManager.getInstance().yyvideo_setHWDecoderMask(VideoSdkManager.getInstance().getHWDecoderCfg());
        VideoSdkManager.getInstance().yyvideo_enableAutoFleshMode(SdkEnvironment.CONFIG.autoFlashMode);
        VideoSdkManager.getInstance().yyvideo_setHWDocederForceDisable(SdkEnvironment.CONFIG.hwDecoderForceDisable);
		VideoSdkManager.getInstance().yyvideo_connectVS(getUid(), getSid(), getOwnerUid(),
											  getLoginStamp(), sessionType, 0, 0);
	}

    protected abstract int getOwnerUid();

    protected abstract int getLoginStamp();

    public abstract int getUid();

    public abstract int getSid();

	public void clearFirstVideoPacketFlag() {
		VideoSdkManager.getInstance().yyvideo_clearFirstVideoPacketDataFlag();
	}
}
