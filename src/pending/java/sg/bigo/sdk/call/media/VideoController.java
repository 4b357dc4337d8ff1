/*
 * Runs one video call's engine: it wraps a YYVideo instance and pushes settings into the shared
 * VideoSdkStats singleton. The constructor finds the cameras once. create() then builds the engine
 * and resets per-call state, configure() applies rates, resolutions, focus and the event listener,
 * and startVideo() passes server addresses and credentials and starts the engine. stopVideo()
 * saves the byte count and releases the engine. Pause and resume reach the engine only after
 * VideoBindListener sets serviceBound. A resume requested earlier is remembered and replayed by
 * configure(), and most other methods do nothing while the engine is null.
 */
package sg.bigo.sdk.call.media;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.SurfaceView;

import com.lorlator.mobile.video.core.VideoSdkStats;
import com.lorlator.mobile.videosdk.CodecProfile;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.CpuUtils;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;

public final class VideoController implements IVideoController {
    
    /**
     * Sent plus received bytes, saved by stopVideo so getBytesTotal can still answer after the
     * engine is released.
     */
    int bytesTotal;
    
    YYVideo video;

    
    Context context; 
    
    /**
     * Camera ids use -1 for "no such camera"; detectCameras fills them and
     * hasTwoCameras/switchCamera depend on that sentinel.
     */
    int frontCameraId;
    
    int backCameraId;
    
    int cameraId; 
    boolean cameraInfoKnown;
    
    /**
     * Preferred encode frame sides, kept here so setFrameSize can be called before the engine
     * exists and configure() applies them later.
     */
    int frameMinSide;
    
    int frameMaxSide;
    
    /**
     * Cached so it can be reapplied in configure() and startVideo() even if it was set while no
     * engine existed.
     */
    int peerDecoderConfig;
    
    /**
     * Counter baselines from the previous appendStats call, used to turn running totals into
     * per-second rates.
     */
    int lastCameraFrameCount;
    
    int lastEncodeFrameCount;
    
    long lastStatsTime;
    
    long lastEncodeBytes;
    
    boolean videoReady;
    
    /**
     * Last preview view handed to the engine, so setViews skips repeated calls with the same
     * preview.
     */
    GLSurfaceView glView;
    
    /**
     * Set true only by VideoBindListener and cleared by stopVideo; capture control is ignored or
     * deferred while false.
     */
    boolean serviceBound;
    
    /**
     * Records a resumeCapture request made before the service was bound, so configure() can replay
     * it.
     */
    boolean resumePending;
    
    boolean muted;

    public VideoController(Context context) {
        this.context = context;
        frontCameraId = -1;
        backCameraId = -1;
        cameraId = -1;
        cameraInfoKnown = false;
        frameMinSide = 240;
        frameMaxSide = 320;
        // Camera discovery happens once per controller, not per call; resetState reuses the ids
        // found here.
        detectCameras();
    }

    /**
     * Assigns the ids by facing; if several cameras share a facing, the highest index wins. Below
     * API 9 only a back camera with index 0 is assumed. The front camera is then preferred as the
     * active one.
     */
    private void detectCameras() {
        try {
            if (Build.VERSION.SDK_INT >= 9) {
                int n = Camera.getNumberOfCameras();
                CameraInfo info = new CameraInfo();
                for (int i = 0; i < n; ++i) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraId = i;
                    }
                    else {
                        backCameraId = i;
                    }
                }
            }
            else {
                backCameraId = 0;
            }
            cameraInfoKnown = true;
        }
        catch (Exception e) {
            Logger.e2("sdk-call", "VideoController failed to get camera info", e);
            cameraInfoKnown = false;
        }

        if (frontCameraId != -1) {
            cameraId = frontCameraId;
        }
        else if (backCameraId != -1) {
            cameraId = backCameraId;
        }
    }

    /**
     * Must run before configure() and startVideo(), which both return false while the engine is
     * null.
     */
    public void create() {
        resetState();
        video = new YYVideo(context);
    }

    /**
     * The engine settings are applied inside one try, so a throwing step skips the rest but still
     * returns true, because the exception is only logged. It returns false only when create() was
     * not called.
     */
    public boolean configure(boolean caller, HashMap<Integer, Integer> streamVolumes, YYVideo.EventListener eventListener) {
        if (video == null) {
            Logger.w("sdk-call", "mVideo is null");
            return false;
        }
        
        try {
            YYVideo.setSdkEnabled(CallUtils.enabled);
            video.setFeatureEnabled(false);
            CallMediaUtils.setVideoStreamConfig(video, streamVolumes);

            // The code rate is bounded to 1000..1000000 and started at 50000 before any stream
            // begins.
            YYVideo.setCodeRateRange(1000, 1000000);
            final int initCodeRate = 50000;
            com.lorlator.mobile.video.core.VideoSdkStats.getInstance().yyvideo_setInitCodeRate(initCodeRate);

            video.setPreferEncodeResolution(frameMaxSide, frameMinSide);
            com.lorlator.mobile.video.core.VideoSdkStats.getInstance().setPeerDecoderCfg(peerDecoderConfig);
            
            video.cameraIndex = 0;
            YYVideo.setCodecOptionEnabled(true);
            com.lorlator.mobile.video.core.VideoSdkStats.getInstance().yyvideo_enableVideoInterleave(true);
            video.cameraIndex = cameraId;
            if (video != null) {
                // pick the capture resolution from the CPU class and max frequency
                if (CpuUtils.cpuLevel <= 0) {
                    CpuUtils. init();
                }
                // For example, cpuLevel 2 with maxCpuFreq 1200000 falls under the 1500000 limit
                // and gets 480x360. Above level 2, 1280x720 is used only when hardware encoding is
                // supported.
                if (CpuUtils.cpuLevel <= 1) {
                    if (CpuUtils.maxCpuFreq <= 1000000) {
                        video.setCaptureResolution(320, 240);
                    } else {
                        video.setCaptureResolution(480, 360);
                    }
                } else if (CpuUtils.cpuLevel == 2) {
                    if (CpuUtils.maxCpuFreq <= 1500000) {
                        video.setCaptureResolution(480, 360);
                    } else {
                        video.setCaptureResolution(640, 480);
                    }
                } else {
                    if (VideoSdkStats.getInstance().isSupportHardWareEncode()) {
                        video.setCaptureResolution(1280, 720);
                    }
                    else {
                        video.setCaptureResolution(640, 480);
                    }
                }
                video.resolutionMode = 2;
            }

            // Continuous-video focus exists only from API 9, so older devices fall back to auto
            // focus.
            if (Build.VERSION.SDK_INT >= 9) {
                video.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }
            else {
                video.focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            }

            video.eventListener = eventListener;
            boolean isCaller = !caller;
            VideoSdkStats.getInstance().yyvideo_setIsCaller(isCaller);
            VideoSdkStats.getInstance().yyvideo_enableP2pInServer(true);
            
            video.setTransportOptionEnabled(true);
            com.lorlator.mobile.video.core.VideoSdkStats.getInstance().yyvideo_enableModifiedCongestionControl(true);

            // Stats baselines are cleared so the first appendStats after configure reports zero
            // rates instead of rates against a previous call.
            lastCameraFrameCount = 0;
            lastEncodeFrameCount = 0;
            lastStatsTime = 0;
            lastEncodeBytes = 0;
            videoReady = false;
            
            if (resumePending) {
                resumeCapture();
            }
        }
        catch (Exception e) {
            Logger.w("sdk-call", "config video throws exception", e);
        }
        return true;
    }
    
    /**
     * Server addresses are converted before anything is sent, so a bad server list throws before
     * the engine gets credentials. Any exception yields false.
     */
    public boolean startVideo(int to, PYYMediaServerInfo serverInfo) {
        if (video == null) {
            Logger.w("sdk-call", "startVideo return with sid(" + to + ")");
            return false;
        }
        
        Logger.v("sdk-call", "startVideo");
        try {
            ArrayList<com.lorlator.mobile.videosdk.CodecProfile> videoIpInfos = toVideoIpInfos(serverInfo.serverList);
            CallMediaUtils.sendVideoData(video, serverInfo.uid, to, serverInfo.cookie, serverInfo.token);
            video.setServerAddresses(videoIpInfos);
            VideoSdkStats.getInstance().setPeerDecoderCfg(peerDecoderConfig);

            video.onStart();
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The byte total is read before release() so it outlives the engine. The listener is detached
     * before capture stops, so no events reach it during teardown.
     */
    public boolean stopVideo() {
        try {
            if (video != null) {
                bytesTotal = VideoSdkStats.getInstance().yyvideo_getBytesRecv () + VideoSdkStats.getInstance().yyvideo_getBytesSend();
                CallMediaUtils.setCallAccepted(video, false);
                video.eventListener = null;
                video.pauseCapture();
                video.release();
                video = null;
                serviceBound = false;
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * reset varialbles to empty state.
     */
    private void resetState() {
        frameMinSide = 240;
        frameMaxSide = 320;
        peerDecoderConfig = 0;
        bytesTotal = 0;

        lastCameraFrameCount = 0;
        lastEncodeFrameCount = 0;
        lastStatsTime = 0;
        lastEncodeBytes = 0;
        videoReady = false;
        resumePending = false;
        muted = false;
        if (frontCameraId != -1) {
            cameraId = frontCameraId;
        }
        else if (backCameraId != -1) {
            cameraId = backCameraId;
        }
    }

    /**
     * A zero side leaves the old size in place. The sides are ordered, so (640, 480) stores min
     * 480 and max 640, and the engine gets them as (max, min).
     */
    public void setFrameSize(int minSide, int maxSide) {
        if (minSide == 0 || maxSide == 0) {
            return;
        }
        int min = minSide;
        int max = maxSide;

        if (min > max) {
            int tmp = maxSide;
            max = minSide;
            min = tmp;
        }

        frameMinSide = min;
        frameMaxSide = max;
        if (video != null) {
            video.setPreferEncodeResolution(frameMaxSide, frameMinSide);;
        }
    }

    public void setPeerDecoderConfig(int config) {
        Logger.i("sdk-call", "VideoController ## sdk.setPeerDecoderCfg:" + config);
        peerDecoderConfig = config;
        if (video != null) {
            com.lorlator.mobile.video.core.VideoSdkStats.getInstance().setPeerDecoderCfg(config);
        }
    }
    
    /**
     * Each server entry becomes one CodecProfile whose flags holds the ip, codecIds the TCP ports
     * and profileIds the UDP ports, in the same order as the input.
     */
    public static ArrayList<com.lorlator.mobile.videosdk.CodecProfile> toVideoIpInfos(List<IpInfo> serverInfo) {
        ArrayList<CodecProfile> infos = new ArrayList<CodecProfile>();
        for (IpInfo si : serverInfo) {
            CodecProfile info = new CodecProfile();
            List<Integer> udpPorts = new ArrayList<Integer>();
            List<Integer> tcpPorts = new ArrayList<Integer>();

            int chs = si.tcpPorts.size();
            int cps = si.udpPorts.size();

            for (int index = 0; index < chs; index++) {
                tcpPorts.add((int)si.tcpPorts.get(index).shortValue());
            }

            for (int index = 0; index < cps; index++) {
                udpPorts.add((int)si.udpPorts.get(index).shortValue());
            }

            info.flags = si.ip;
            info.codecIds = tcpPorts;
            info.profileIds = udpPorts;

            infos.add(info);
        }

        return infos;
    }

    @Override
    public void setViews(SurfaceView background, GLSurfaceView preview, GLSurfaceView remote) {
        if (video != null) {
            if (glView != preview) {
                video.setSurfaceViews(background, preview, remote);
                glView = preview;
            }
        }
    }

    @Override
    public void pauseCapture() {
        Logger.v("sdk-call", "pauseCapture");
        if (video != null && serviceBound) {
            video.pauseCapture();
        }
    }

    /**
     * When the engine is missing or not yet bound, the request is stored and replayed at the end
     * of configure().
     */
    @Override
    public void resumeCapture() {
        Logger.v("sdk-call", "resumeCapture");
        if (video != null && serviceBound) {
            video.resumeCapture();
        } else {
            resumePending = true;
        }
    }

    @Override
    public boolean isSendReady() {
        if (video == null || !serviceBound) {
            return true;
        }
        return video.capturePaused;
    }
    
    @Override
    public boolean hasTwoCameras() {
        return frontCameraId != -1 && backCameraId != -1;
    }

    /**
     * Toggles between the front and back ids and returns false when the other camera does not
     * exist, leaving cameraId unchanged in that case.
     */
    @Override
    public boolean switchCamera() {
        if (video != null) {
            boolean front = (cameraId == frontCameraId);
            int newCameraId = (front ? backCameraId : frontCameraId);
            if (newCameraId != cameraId && newCameraId != -1) {
                cameraId = newCameraId;
                return video.switchCamera(newCameraId);
            }
        }
        return false;
    }

    @Override
    public void toggleMirror() {
        if (video != null) {
            video.toggleActiveView();
        }
    }

    @Override
    public boolean isPreviewing() {
        if (video == null) {
            return false;
        }
        return video.useBackView;
    }

    @Override
    public boolean isVideoReady() {
        return videoReady;
    }

    /**
     * The first call after configure only records baselines. Later rates scale counter deltas by
     * the elapsed milliseconds: 30 frames in 2000 ms gives 1000*30/2000 = 15 fps, and 50000
     * encoded bytes in 2000 ms gives 50000*8000/2000 = 200000 bits per second.
     */
    @Override
    public void appendStats(StringBuilder sb) {
        if (video == null) {
            return;
        }
        long now = System.currentTimeMillis();
        int cameraFrameRate = 0;
        int encodeFrameRate = 0;
        int encodeBitRate = 0;

        if (lastStatsTime > 0) {
            int msInterval = (int)(now - lastStatsTime);
            // Two calls within the same millisecond would divide by zero, so rates stay 0 then.
            if (msInterval != 0) {
                cameraFrameRate = 1000 * (VideoSdkStats.getInstance().yyvideo_getCameraFrameCount() - lastCameraFrameCount) / msInterval;
                encodeFrameRate = 1000 * (VideoSdkStats.getInstance().yyvideo_getEncodeFrameCount() - lastEncodeFrameCount) / msInterval;
                encodeBitRate = ((int)(VideoSdkStats.getInstance().yyvideo_getVideoEncodeBytes() - lastEncodeBytes)) * 8000 / msInterval;
            }
        }
        // Baselines are refreshed on every call, so each reported rate covers only the time since
        // the previous call.
        lastStatsTime = now;
        lastCameraFrameCount = VideoSdkStats.getInstance().yyvideo_getCameraFrameCount();
        lastEncodeFrameCount = VideoSdkStats.getInstance().yyvideo_getEncodeFrameCount();
        lastEncodeBytes = VideoSdkStats.getInstance().yyvideo_getVideoEncodeBytes();

        int yyvideo_getWriteCodeRate = VideoSdkStats.getInstance().yyvideo_getWriteCodeRate();
        int yyvideo_getReadCodeRate = VideoSdkStats.getInstance().yyvideo_getReadCodeRate();

        String stats = ("\n\n" + "Video statistics:\n")
                + String.format("Camere width:%d, height:%d \n", video.getOrientedWidth(), video.getOrientedHeight())
                + String.format("Remote width:%d, hieght:%d \n", video.decodeWidth, video.decodeHeight)
                + String.format("CodeRate:%d, CodecType:%d FrameRate:%d \n", VideoSdkStats.getInstance().yyvideo_getCodeRate(), VideoSdkStats.getInstance().yyvideo_getCodecType(), VideoSdkStats.getInstance().yyvideo_getFrameRate())
                + String.format("CapFrameRate:%d, sendFrameRate:%d, videoEncodeRate:%d\n", cameraFrameRate, encodeFrameRate, encodeBitRate)
                + String.format("video Bandwidth:%d\n", VideoSdkStats.getInstance().yyvideo_getBandwidth())
                + String.format("readBytes:%d, writeBytes:%d \n", VideoSdkStats.getInstance().yyvideo_getBytesRecv(), VideoSdkStats.getInstance().yyvideo_getBytesSend())
                + String.format("LossRate:%d, LossRateCount:%d rtt:%d \n", VideoSdkStats.getInstance().yyvideo_getLossRate(), VideoSdkStats.getInstance().yyvideo_getLossPackageCount(), VideoSdkStats.getInstance().yyvideo_getRtt())
                + String.format("DataFlow: read %d bps, write %d bps", yyvideo_getReadCodeRate, yyvideo_getWriteCodeRate);

        sb.append(stats);
    }
    
    @Override
    public int getMinFrameSide() {
        return frameMinSide;
    }

    @Override
    public int getMaxFrameSide() {
        return frameMaxSide;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public int getBytesTotal() {
        if (video != null) {
            return VideoSdkStats.getInstance().yyvideo_getBytesRecv() + VideoSdkStats.getInstance().yyvideo_getBytesSend();
        }
        return bytesTotal;
    }

    @Override
    public void resumeRender() {
        if (video != null) {
            video.clearFirstFrameFlags();
        }
    }
    
    @Override
    public void setViewRotation(GLSurfaceView view, int angle) {
        if (video != null) {
            if (video.backView != null && video.backView.equals(view)) {
                if (video.backRenderer != null) {
                    video.backRenderer.setBorderWidth(angle);
                }
            } else if (video.frontView != null && video.frontView.equals(view)) {
                if (video.frontRenderer != null) {
                    video.frontRenderer.setBorderWidth(angle);
                }
            } else {
                throw new IllegalArgumentException("The view param is invalid");
            }
        }
    }
}
