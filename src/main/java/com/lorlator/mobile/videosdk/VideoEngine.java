/*
 * Connects a video call session to a native video library. The static methods set proxy details
 * through YYVideoJniProxy, and most instance methods forward configuration, statistics queries and
 * channel commands to the shared object from VideoSdkManager.getProxy(). Subclasses supply camera,
 * surface and capture handling, and also the uid, sid, owner uid and login stamp that applyConfig
 * sends when it connects. prepare stores session data that prepareVideo later sends. Congestion
 * settings live in Java fields and are combined with the native mode and the global config in
 * updateCongestionControl.
 */
package com.lorlator.mobile.videosdk;

import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.MediaStateHolder;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.VideoFrameInfo;
import com.lorlator.mobile.video.proxy.VideoSdkManager;

import java.util.List;

public abstract class VideoEngine{
	/**
	 * Session type sent as the fifth argument of yyvideo_connectVS in applyConfig; a change made
	 * through setSessionType takes effect only on the next applyConfig.
	 */
	private int sessionType = 2;
	/**
	 * Set by setCongestionControl; congestion mode 3 can be chosen only while this is true.
	 */
	private boolean congestionEnabled = false;
	/**
	 * Requested long-GOP setting; the native side receives true only while congestion mode 3 is
	 * active, and false otherwise.
	 */
	private boolean longGop = false;
	
	/**
	 * Created with the engine, so prepareVideo never reads a null session; prepare overwrites its
	 * fields.
	 */
	private VideoFrameInfo session = new VideoFrameInfo();
	/**
	 * While true, turning congestion on selects mode 1 with the new ack and leaves the long-GOP
	 * setting untouched.
	 */
	protected boolean groupMode = false;
	
	
	/**
	 * Static because it needs no engine state; the call goes straight to the JNI proxy.
	 */
	public static void setProxyInfo(boolean proxyEnabled, int ip, short port) {
		YYVideoJniProxy.yyvideo_set_proxy_info(proxyEnabled, ip, port);
	}
	
	public static void setProxyAuth(boolean needAuth, String user, String pwd) {
		YYVideoJniProxy.yyvideo_set_proxy_auth_name(needAuth, user, pwd);
	}
	
	/**
	 * Keys and values pass through unchanged as parallel arrays; no length check is made here.
	 */
	public void setConfigs(int[] keys, int[] vals){
		VideoSdkManager.getProxy().yyvideo_setConfigs(keys, vals);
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
		VideoSdkManager.getProxy().yyvideo_setInitCodeRate(codeRate);
	}
	
	public void setCodeRateRange(int min, int max){
		VideoSdkManager.getProxy().yyvideo_setCodeRateRange(min, max);
	}
	
	public int getCodeRate(){
		return VideoSdkManager.getProxy().yyvideo_getCodeRate();
	}
	
	public void setInitFrameRate(int frameRate){
		VideoSdkManager.getProxy().yyvideo_setInitFrameRate(frameRate);
	}
	
	public int getFrameRate(){
        return VideoSdkManager.getProxy().yyvideo_getFrameRate();
	}
	public void setPlaceholderRate(int frameRate){

	}
	
	public void initHardwareCodec2(){
		VideoSdkManager.getProxy().initHardwareCodec();
	}

    public void setPeerDecoderCfg2(int flag){
    	VideoSdkManager.getProxy().setPeerDecoderCfg(flag);
    }
	
	public int getHWDecoderEnable2(){
		return VideoSdkManager.getProxy().getHWDecoderEnable();
	}

	/*是否禁止硬件解码 */
	public int isHWDecoderForceDisable2() {
		return  VideoSdkManager.getProxy().isHWDecoderForceDisable();
	}
	/*设置是否禁止硬件解码 */
	public void setHWDecoderForceDisable(boolean b) {
		VideoSdkManager.getProxy().setHWDocederForceDisable(b);
	}
	
	public int getHWEncoderEnable2(){
		return VideoSdkManager.getProxy().getHWEncoderEnable();
	}

	/*是否禁止硬件编码*/
	public int isHWEncoderForceDisable2() {
		return  VideoSdkManager.getProxy().isHWEncoderForceDisable();
	}

	public void setHWEncoderForceDisable2(boolean b) {
		VideoSdkManager.getProxy().setHWEncoderForceDisable(b);
	}
	public int getHDEncodingEnable2() {
		return VideoSdkManager.getProxy().getHDEncodingEnable();
	}

	public int getCodecType(){
        return VideoSdkManager.getProxy().yyvideo_getCodecType();
	}
	
	public int getWriteCodeRate() {
		return VideoSdkManager.getProxy().yyvideo_getWriteCodeRate();
	}
	
	public int getReadCodeRate() {
		return VideoSdkManager.getProxy().yyvideo_getReadCodeRate();
	}
	
	public int getBytesSend() {
		return VideoSdkManager.getProxy().yyvideo_getBytesSend();
	}
	
	public int getBytesRecv(){
		return VideoSdkManager.getProxy().yyvideo_getBytesRecv();
	}

	public int getRtt() {
		return VideoSdkManager.getProxy().yyvideo_getRtt();
	}
	
	public int getLossRate() {
		return VideoSdkManager.getProxy().yyvideo_getLossRate();
	}
	
	public int getLossPackageCount() {
		return VideoSdkManager.getProxy().yyvideo_getLossPackageCount();
	}

	public int getRttP2P(){
		return VideoSdkManager.getProxy().yyvideo_getRttP2P();
	}
	
	public int getVideoBrokenCount(){
		return VideoSdkManager.getProxy().yyvideo_getVideoBrokenCount();
	}
	
	public int getVideoBrokenTime(){
		return VideoSdkManager.getProxy().yyvideo_getVideoBrokenTime();
	}

	public int getVideoEncodeBytes() {
		return VideoSdkManager.getProxy().yyvideo_getVideoEncodeBytes();
	}
	
	public int getBandwidth(){
		return VideoSdkManager.getProxy().yyvideo_getBandwidth();
	}

	public float getLinkRecvLossRate() {
		return VideoSdkManager.getProxy().yyvideo_getLinkRecvLossRate();
	}

	public int getPlayFrameRate() {
        return VideoSdkManager.getProxy().yyvideo_getPlayFrameRate();
	}

	public int getEncodeFrameCount() {
        return VideoSdkManager.getProxy().yyvideo_getEncodeFrameCount();
	}

	public int getCameraFrameCount() {
        return VideoSdkManager.getProxy().yyvideo_getCameraFrameCount();
	}

	public int getPlayedFrameCount() {
        return VideoSdkManager.getProxy().yyvideo_getPlayedFrameCount();
	}

	public int getLastEncodeTime() {
		return VideoSdkManager.getProxy().yyvideo_getLastEncodeTime();
	}

	public int getLastDownsamplingTime() {
		return VideoSdkManager.getProxy().yyvideo_getLastDownsamplingTime();
	}

	public void setNetworkLoopTestMode(boolean isLoopTest){
		VideoSdkManager.getProxy().yyvideo_setNetworkLoopTestMode(isLoopTest);
	}
	
	public void enableP2pInServer(boolean bEnableP2pInServer){
        VideoSdkManager.getProxy().yyvideo_enableP2pInServer(bEnableP2pInServer);
	}
	
	public void enableFec(boolean bEnableFec){
		VideoSdkManager.getProxy().yyvideo_enableFec(bEnableFec);
	}
	
	/**
	 * The current MediaStateHolder state is read at call time and sent along with the flag.
	 */
	public void enableP2pPunch(boolean bEnableP2pPunch) {
		VideoSdkManager.getProxy().yyvideo_enableP2pPunch(bEnableP2pPunch, MediaStateHolder.getState());
	}
	
	public void enableVideoModifiedP2p(boolean bEnableModifiedP2p) {
		VideoSdkManager.getProxy().yyvideo_enableVideoModifiedP2p(bEnableModifiedP2p);
	}
	
	public void enableVideoDataWithAck(boolean bUseDataWithAck) {
		VideoSdkManager.getProxy().yyvideo_enableVideoDataWithAck(bUseDataWithAck);
	}
	
	public void enableNewAck(boolean bEnableNewAck){
		VideoSdkManager.getProxy().yyvideo_enableNewAck(bEnableNewAck);
	}

	public void setRemoteVideoClosed(boolean isRemoteVideoClosed){
        VideoSdkManager.getProxy().yyvideo_remoteVideoIsClosed(isRemoteVideoClosed);
	}

    public void setIsCaller(boolean isCaller){
        VideoSdkManager.getProxy().yyvideo_setIsCaller(isCaller);
    }

    /**
     * Mute and unmute share one native call and differ only in the boolean, which is false here
     * and true in requestMute.
     */
    public void requestUnmute(){
        VideoSdkManager.getProxy().yyvideo_startMuteReq(false);
    }

    public void requestMute(){
        VideoSdkManager.getProxy().yyvideo_startMuteReq(true);
    }

    /**
     * Only stored here; the value is sent when applyConfig runs, so call this before applyConfig.
     */
    public void setSessionType(int session_type){
    	this.sessionType = session_type;
    }

    /**
     * Clears the new ack first so each path starts from false. If isOn is false, it sets mode 0
     * and returns without touching long GOP. In group mode it sets mode 1 with the new ack on.
     * Otherwise it chooses mode 3 or mode 1 and then sends the long-GOP flag.
     */
    public void updateCongestionControl(boolean isOn){
		enableNewAck(false);
		if(!isOn){
			VideoSdkManager.getProxy().yyvideo_setCongestionControlMode(0);
			return;
		}
		if (groupMode) {
			VideoSdkManager.getProxy().yyvideo_setCongestionControlMode(1);
    		enableNewAck(true);
    		return;
    	}
		boolean newGop;

        // Mode 3 needs congestionEnabled plus either positive config flags or debug logging.
        // Example: congestionEnabled is true, congestionFlags is 0x05 and group mode is off; 5 > 0
        // selects mode 3, 5 & 0x04 is nonzero so the new ack is enabled, and long GOP follows the
        // longGop field.
        if (congestionEnabled && (SdkEnvironment.CONFIG.congestionFlags > 0 || Logger.isDebugEnabled())){
            VideoSdkManager.getProxy().yyvideo_setCongestionControlMode(3);
            newGop = longGop;

            // Bit 0x04 of the config flags, or debug logging, turns the new ack on in mode 3.
            if((SdkEnvironment.CONFIG.congestionFlags & 0x04) != 0|| Logger.isDebugEnabled()){
    			enableNewAck(true);
            }else{
    			enableNewAck(false);
            }
        }else{
            VideoSdkManager.getProxy().yyvideo_setCongestionControlMode(1);

            newGop = false;
        }

        //Only mode 3 need congestion new gop, mode 1, longGop is false!
        VideoSdkManager.getProxy().yyvideo_setLongGopEnabled(newGop);
    }

    public void setCongestionControl(boolean enabled) {
        this.congestionEnabled = enabled;
        // Re-evaluates using the live native mode. A native mode of 0 passes false, so congestion
        // stays off, and only a choice between modes 1 and 3 can change here.
        updateCongestionControl(VideoSdkManager.getProxy().yyvideo_getCongestionControlMode()!=0);
    }

    public void setLongGop(boolean longGop) {
        this.longGop = longGop;
        // Uses the live native mode and not congestionEnabled. Setting longGop while in mode 1
        // therefore sends false now, and the stored field is applied when updateCongestionControl
        // later selects mode 3.
        if (this.longGop && VideoSdkManager.getProxy().yyvideo_getCongestionControlMode() == 3) {
        	VideoSdkManager.getProxy().yyvideo_setLongGopEnabled(true);
        } else {
        	VideoSdkManager.getProxy().yyvideo_setLongGopEnabled(false);
        }
    }

    @Deprecated
	public void setLegacyRate(int legacyRate) {
	}

	public void enableVideoInterleave(boolean bEnableVideoInterleave) {
		VideoSdkManager.getProxy().yyvideo_enableVideoInterleave(bEnableVideoInterleave);
		
	}

	public void enableModifiedCongestionControl(boolean enable) {
		VideoSdkManager.getProxy().yyvideo_enableModifiedCongestionControl(enable);
	}

	/**
	 * Sets both the native debug flag and the Logger flag; updateCongestionControl reads the
	 * Logger flag, but only on its next call.
	 */
	public void enableDebug(boolean bEnableDebug) {
        VideoSdkManager.getProxy().yyvideo_enableDebug(bEnableDebug);
        Logger.setDebugEnabled(bEnableDebug);
    }
    /**
     * Updates the Java field, the proxy's isGroupVideo field and the native group state together.
     * The congestion mode is not recomputed here, so updateCongestionControl must run again before
     * the group change affects it.
     */
    public void setGroupMode(boolean yes){
    	this.groupMode = yes;
    	VideoSdkManager.getProxy().isGroupVideo = yes;
        VideoSdkManager.getProxy().yyvideo_enableGroup(yes);
    }
    public void resetEncPreset(int width, int height, int frameRate, int bitRate, int gopSize){
		VideoSdkManager.getProxy().yyvideo_resetEncPreset(width, height, frameRate, bitRate, gopSize);
	}

    public void setVideoInfoList(final int[] videoQualityArray, final int[] uidArray,
             final int[] widthArray, final int[] heightArray, int size) {
        VideoSdkManager.getProxy().yyvideo_setVideoInfoList(videoQualityArray, uidArray, 
        		widthArray, heightArray, size);
    }

    public void checkConnect() {
        VideoSdkManager.getProxy().yyvideo_checkConnect();
    }

    public void setLowQualityMonitor(int gap, int second, int threshold){
    	VideoSdkManager.getProxy().yyvideo_setLowQualityMonitor(gap, second, threshold);
    }

	/**
	 * Flattens the snapshots into three parallel arrays with matching indices: one mode int per
	 * snapshot, and its primaries and secondaries each narrowed to short[] by toShortArray. An
	 * empty list sends three zero-length arrays.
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
		VideoSdkManager.getProxy().yyvideo_handleRegetRes(modeList, videoIList, videoPList);
	}

	public void stopStat() {
		VideoSdkManager.getProxy().yyvideo_stopStat();
		
	}

	public boolean isSupportHardWareEncode2() {
		return VideoSdkManager.getProxy().isSupportHardWareEncode();
	}

    public void setCallAccepted(boolean accepted) {
		VideoSdkManager.getProxy().yyvideo_setCallAccepted(accepted);
	}

	/**
	 * Logs the ids but not the byte array, then stores all five values in session for
	 * prepareVideo.
	 */
	public void prepare(int uid, int sid, int ownerUid, int loginStamp, byte[] tcpVideoStateString) {
		Logger.info("yy-biz", "prepare: uid=" + uid + ", sid=" + sid
				+ ", ownerUid=" + ownerUid + ", loginStamp=" + loginStamp);
		session.setFrame(uid, sid, ownerUid, loginStamp, tcpVideoStateString);
	}

	/**
	 * Uses the same flattening as handleRegetResponse, then sends the peer, self and app ids with
	 * the arrays.
	 */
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
		VideoSdkManager.getProxy().yyvideo_join_channel(peerUid, selfUid, appId, 
				modeList, videoIList, videoPList);
	}
	
	public void leaveChannel() {
		VideoSdkManager.getProxy().yyvideo_leave_channel();
	}
	
	private short[] toShortArray(List<Integer> list) {
		short[] result = new short[list.size()];
		int index = 0;
		for (int element : list) {
			// The cast keeps only the low 16 bits: 70000 becomes 4464 and 40000 becomes -25536. A
			// null element throws NullPointerException when it is unboxed.
			result[index] = (short)element;
			++index;
		}
		return result;
	}
	
	/**
	 * Uses the same flattening as handleRegetResponse, with the session fields and the peer uid.
	 */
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
		// Sends the session fields as they stand; if prepare was never called, these are
		// VideoFrameInfo's initial values.
		VideoSdkManager.getProxy().yyvideo_prepare(session.timestamp, session.seq, session.frameType, 
				session.flags, session.data, modeList, videoIList, videoPList);
	}

	/**
	 * The decoder mask, the auto flesh mode and the forced decoder disable are pushed from config
	 * before yyvideo_connectVS is called. The ids come from subclass methods, and the last two
	 * connect arguments are fixed at 0.
	 */
	public void applyConfig() {
        VideoSdkManager.getProxy().yyvideo_setHWDecoderMask(VideoSdkManager.getProxy().getHWDecoderCfg());
        VideoSdkManager.getProxy().yyvideo_enableAutoFleshMode(SdkEnvironment.CONFIG.autoFleshMode);
        VideoSdkManager.getProxy().yyvideo_setHWDocederForceDisable(SdkEnvironment.CONFIG.hwDecoderForceDisable);
		VideoSdkManager.getProxy().yyvideo_connectVS(getUid(), getSid(), getOwnerUid(),
											  getLoginStamp(), sessionType, 0, 0);
	}

    protected abstract int getOwnerUid();

    protected abstract int getLoginStamp();

    public abstract int getUid();

    public abstract int getSid();

	public void clearFirstVideoPacketFlag() {
		VideoSdkManager.getProxy().yyvideo_clearFirstVideoPacketDataFlag();
	}
}
