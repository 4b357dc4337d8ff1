/*
 * Wraps one YYVideo media instance for a call and owns camera selection, encoder setup and
 * statistics. The expected order is initVideo (or bindVideo, which creates the instance on
 * demand), then configVideo, startVideo, and finally stopVideo, which releases the instance and
 * nulls it so the next bind starts fresh. Capture calls reach the instance only after the bind
 * callback sets serviceBound; a resumeCapture made earlier is kept in resumePending and replayed
 * by configVideo. Most accessors fall back to a cached field or a neutral value while no instance
 * exists.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.SurfaceView;

import com.lorlator.mobile.videosdk.VideoStateSnapshot;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.sdk.call.CallUtil;
import sg.bigo.sdk.call.CpuUtils;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.d.DebugLogger;
import sg.bigo.svcapi.proto.IpInfo;

public class VideoController implements VideoControl {
    private static final String TAG = "sdk-call";
    /**
     * Defaults restored by resetState; width is the larger side, matching how setVideoSize stores
     * sizes.
     */
    private static final int DEFAULT_HEIGHT = 240;
    private static final int DEFAULT_WIDTH = 320;
    Context context;
    /**
     * Null until initVideo runs and again after stopVideo; methods that use it check for null
     * first.
     */
    YYVideo video;
    /**
     * Set to true only by VideoBindCallback; cleared by bindVideo before binding and by stopVideo.
     */
    boolean serviceBound;

    /**
     * Camera indices, -1 when no such camera was found; currentCameraId prefers the front camera.
     */
    int frontCameraId, backCameraId, currentCameraId;
    boolean cameraAvailable;

    /**
     * decoderCfg is kept here so startVideo can push it again onto an instance created after it
     * was set.
     */
    int videoHeight, videoWidth, decoderCfg;
    /**
     * Byte count saved by stopVideo so getTotalBytes can still answer once the instance is gone.
     */
    int totalBytes;
    /**
     * Counters from the previous appendStatistics call, used to turn cumulative counts into
     * per-second rates.
     */
    int lastWriteCount, lastReadCount;
    long lastStatTime, lastTotalBytes;

    /**
     * Remote view last passed to setRenderView, compared to skip repeated calls with the same
     * view.
     */
    GLSurfaceView glView;
    boolean videoReady;
    boolean resumePending;
    boolean muted;  // act as a local cache

    /**
     * Camera discovery runs once here; initVideo and resetState do not repeat it.
     */
    public VideoController(Context context) {
        this.context = context;

        frontCameraId = backCameraId = currentCameraId = -1;
        cameraAvailable = false;

        videoHeight = DEFAULT_HEIGHT;
        videoWidth = DEFAULT_WIDTH;

        initCameras();
    }

    private void initCameras() {
        try {
            // Camera.getNumberOfCameras needs API 9; older devices are treated as having one back
            // camera at index 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                int cameraCount = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // When several cameras face the same way, the highest index wins, and any camera
                // not facing front counts as back. For example, camera 0 facing back and camera 1
                // facing front give backCameraId 0, frontCameraId 1 and currentCameraId 1.
                for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
                    Camera.getCameraInfo( camIdx, cameraInfo );
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraId = camIdx;
                    }
                    else {
                        backCameraId = camIdx;
                    }
                }
            }
            else {
                backCameraId = 0;
            }

            cameraAvailable = true;
        }
        catch (Exception e) {
            DebugLogger.error(TAG, "VideoController failed to get camera info", e);
            cameraAvailable = false;
        }

        if (frontCameraId != -1) {
            currentCameraId = frontCameraId;
        }
        else if (backCameraId != -1) {
            currentCameraId = backCameraId;
        }
    }

    public void initVideo() {
        // Per-call fields are cleared before the new instance is created.
        resetState();
        video = new YYVideo(context);
    }

    public void bindVideo(CallBindings.BindCallback bcb) {
        DebugLogger.verbose(TAG, "bindVideo");

        // Creates the instance on demand so binding may come before initVideo.
        if (video == null) {
            DebugLogger.warn(TAG, "bind video but mVideo is not inited");
            initVideo();
        }
        // Cleared before binding so capture calls stay gated until VideoBindCallback reports the
        // connection.
        serviceBound = false;
        video.bindVideoService(new VideoBindCallback(this, bcb));
    }

    public boolean configVideo(boolean isVideoCall, HashMap<Integer, Integer> netTypeSettings,
                               YYVideo.VideoEventListener videoEventListener) {
        // This is the only path that returns false.
        if (video == null) {
            DebugLogger.warn(TAG, "mVideo is null");
            return false;
        }

        try {
            video.setSdkMode(CallUtil.sdkMode);
            video.setDebugLogEnabled(false);
            MediaUtil.applyNetTypeSettings(video, netTypeSettings);
            video.setBitrateRange(1000, 1000000);
            video.setStartBitrate(50000);

            video.setEncoderType(0);
            video.setViewSize(videoWidth, videoHeight);
            video.setPeerDecoderCfg(decoderCfg);

            video.setCameraId(0);
            video.enableAdaptiveBitrate(true);
            video.enableFec(true);
            video.enableNack(true);
            video.setCameraId(currentCameraId);
            applyResolution();
            // Level 9 is the same GINGERBREAD threshold used in initCameras; older devices use
            // auto focus.
            if (Build.VERSION.SDK_INT >= 9) {
                video.setFocusMode( "continuous-video" );
            }
            else {
                video.setFocusMode( "auto" );
            }
            video.setEventListener(videoEventListener);

            // Audio-only calls start with video paused.
            video.setStartPaused(!isVideoCall);
            video.enableJitterBuffer(true);
            video.enableRender(true);
            video.enablePreview(true);
            video.setNetworkMode(1);

            // Statistics baselines and readiness restart for the new configuration.
            lastWriteCount = lastReadCount = 0;
            lastStatTime = lastTotalBytes = 0L;
            videoReady = false;

            // Replays a resumeCapture that arrived before the service was bound; if the service is
            // still unbound it simply stays pending.
            if (resumePending) {
                this.resumeCapture();
            }
        } catch (Exception e) {
            DebugLogger.warn(TAG, "config video throws exception", e);
        }

        return true;
    }

    public boolean startVideo( int callId, PYYMediaServerInfo pMediaServerInfo ) {
        if (video == null) {
            DebugLogger.warn(TAG, "startVideo return with sid(" + callId + ")");
            return false;
        }

        DebugLogger.verbose(TAG, "startVideo");

        // True only when every step below finishes; any exception is printed and the method yields
        // false.
        boolean succeed = false;
        try {
            ArrayList<VideoStateSnapshot> ips = convertIpInfos(pMediaServerInfo.mediaServers);
            MediaUtil.setServerInfo(video, pMediaServerInfo.uid, callId, pMediaServerInfo.cookie, pMediaServerInfo.token);
            video.setMediaServers(1201, ips);
            // Pushes the stored decoder config again so a value set before this instance existed
            // still reaches it.
            video.setPeerDecoderCfg( this.getPeerDecoderCfg() );
            video.startVideo();

            succeed = true;
        }
        catch( Exception e ) {
            e.printStackTrace();
        }

        return succeed;
    }

    public boolean stopVideo() {
        boolean succeed = false;
        try {
            if (video != null) {
                // Byte totals are saved before release so getTotalBytes keeps reporting this
                // call's traffic after video is nulled.
                totalBytes = video.getReadBytes() + video.getWriteBytes();
                // Teardown order: stop transport, detach the listener, stop capture, then release.
                MediaUtil.enableTransport(video, false);
                video.setEventListener(null);
                video.pauseCapture();
                video.release2();

                // With the reference nulled, later calls take their no-instance branches and
                // bindVideo creates a fresh instance.
                video = null;
                serviceBound = false;

                succeed = true;
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }

        return succeed;
    }

    YYVideo getVideo() {
        return video;
    }

    public void resetState() {
        // Camera ids, glView and the instance itself are left untouched.
        videoHeight = DEFAULT_HEIGHT;
        videoWidth = DEFAULT_WIDTH;
        decoderCfg = 0;
        totalBytes = 0;
        lastWriteCount = lastReadCount = 0;
        lastStatTime = lastTotalBytes = 0L;
        videoReady = false;
        resumePending = false;
        muted = false;
    }

    public void setVideoSize(int width, int height) {
        // A zero side is ignored, leaving the previous size in place.
        if (width == 0 || height == 0) {
            return;
        }
        // After the swap width holds the smaller side, so the stored width is the larger one:
        // inputs (240, 320) and (320, 240) both give videoWidth 320 and videoHeight 240.
        if (width > height) {
            int temp = width;
            width = height;
            height = temp;
        }
        videoHeight = width;
        videoWidth = height;
        if (video != null) {
            video.setViewSize(videoWidth, videoHeight);
        }
    }

    public void setPeerDecoderCfg(int decoderCfg) {
        DebugLogger.info(TAG,
                "VideoController ## sdk.setPeerDecoderCfg:" + decoderCfg);
        this.decoderCfg = decoderCfg;
        if (video != null) {
            video.setPeerDecoderCfg(decoderCfg);
        }
    }

    // Picks the encode resolution from the device level reported by CpuUtils.
    private void applyResolution() {
        if (video != null) {
            // A level of zero or less triggers CpuUtils.init before the tiers are checked.
            if (CpuUtils.cpuLevel <= 0) {
                CpuUtils.init();
            }
            // Level 1 or below gets 320x240 or 480x360, and level 2 gets 480x360 or 640x480,
            // depending on maxCpuFreq. Higher levels get 1280x720 when the instance supports it,
            // otherwise 640x480. For example, level 2 with maxCpuFreq 1600000 exceeds 1500000 and
            // gets 640x480.
            if (CpuUtils.cpuLevel <= 1) {
                if (CpuUtils.maxCpuFreq <= 1000000) {
                    video.setEncodeResolution(320, 240);
                } else {
                    video.setEncodeResolution(480, 360);
                }
            } else if (CpuUtils.cpuLevel == 2) {
                if (CpuUtils.maxCpuFreq <= 1500000) {
                    video.setEncodeResolution(480, 360);
                } else {
                    video.setEncodeResolution(640, 480);
                }
            } else {
                if (video.supportsHighResolution()) {
                    video.setEncodeResolution(1280, 720);
                } else {
                    video.setEncodeResolution(640, 480);
                }
            }
            video.setMaxBitrateLevel(2);
        }
    }

    public ArrayList<VideoStateSnapshot> convertIpInfos(List<IpInfo> ipInfo) {
        // Builds one snapshot per server in input order: the ip goes to setMode, TCP ports to the
        // primaries and UDP ports to the secondaries, each copied into a new Integer list. An
        // empty input gives an empty list.
        ArrayList<VideoStateSnapshot> ips = new ArrayList<VideoStateSnapshot>();
        for (IpInfo info : ipInfo) {
            VideoStateSnapshot snapshot = new VideoStateSnapshot();
            List<Integer> tcpPorts = new ArrayList<Integer>();
            List<Integer> udpPorts = new ArrayList<Integer>();
            for (int i = 0, tcpSize = info.tcpPorts.size(); i < tcpSize; i++) {
                tcpPorts.add((int) info.tcpPorts.get(i));
            }
            for (int i = 0, udpSize = info.udpPorts.size(); i < udpSize; i++) {
                udpPorts.add((int) info.udpPorts.get(i));
            }
            snapshot.setMode(info.ip);
            snapshot.setPrimaries(tcpPorts);
            snapshot.setSecondaries(udpPorts);
            ips.add(snapshot);
        }
        return ips;
    }

    public void markVideoReady() {
        videoReady = true;
    }

    @Override
    public void setRenderView(SurfaceView localV, GLSurfaceView remoteV, GLSurfaceView prevRemoteV) {
        // Skipped when there is no instance or the same remote view is already set, so repeated
        // calls with one view reach the instance once.
        if (video == null || glView == remoteV) {
            return;
        }

        video.setRenderViews(localV, remoteV, prevRemoteV);
        glView = remoteV;
    }

    @Override
    public void pauseCapture() {
        DebugLogger.verbose(TAG, "pauseCapture");

        // Before binding this does nothing at all; unlike resumeCapture, nothing is remembered.
        if (video != null && serviceBound) {
            video.pauseCapture();
        }
    }

    @Override
    public void resumeCapture() {
        DebugLogger.verbose(TAG, "resumeCapture");

        if (video != null && serviceBound) {
            video.resumeCapture();
        }
        else {
            // Kept for configVideo to replay once an instance is configured.
            resumePending = true;
        }
    }

    public @Override boolean isCaptureActive() {
        return video != null && serviceBound ? video.isCapturing() : true;
    }

    @Override
    public void enableSend() {
        if (video != null && serviceBound) {
            video.setVideoMuted(true);
        }
    }

    @Override
    public void disableSend() {
        if (video != null && serviceBound) {
            video.setVideoMuted(false);
        }
    }

    @Override
    public boolean switchCamera() {
        boolean succeed = false;
        if (video != null) {
            // Toggles between front and back. With only a front camera the target is backCameraId,
            // which is -1, so nothing switches and the result is false.
            int newCameraId = currentCameraId == frontCameraId ? backCameraId : frontCameraId;
            if (newCameraId != currentCameraId && newCameraId != -1) {
                currentCameraId = newCameraId;
                succeed = video.switchCamera(currentCameraId);
            }
        }
        return succeed;
    }

    @Override
    public void flipCamera() {
        if (video != null) {
            video.flipCamera();
        }
    }

    @Override
    public boolean isFrontCamera() {
        // True only when a front camera exists and is the current one.
        return frontCameraId != -1 && currentCameraId == frontCameraId ? true : false;
    }

    @Override
    public boolean isCameraOn() {
        return video != null ? video.isCameraOn() : false;
    }

    @Override
    public boolean isVideoReady() {
        return videoReady;
    }

    @Override
    public int getHeight() {
        return videoHeight;
    }

    @Override
    public int getWidth() {
        return videoWidth;
    }

    @Override
    public void setMuted(boolean muted) {
        // Only the cached flag changes; nothing is passed to the instance.
        this.muted = muted;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public boolean hasTwoCameras() {
        return frontCameraId != -1 && backCameraId != -1;
    }

    @Override
    public int getTotalBytes() {
        // Live sum while an instance exists, otherwise the value saved by stopVideo, or 0 after
        // resetState.
        return video != null ? video.getReadBytes() + video.getWriteBytes() : totalBytes;
    }

    @Override
    public int getRtt() {
        return video != null ? video.getRtt() : 0;
    }

    @Override
    public void stopPreview() {
        if (video != null) {
            video.stopPreview();
        }
    }

    @Override
    public void setDisplayMode(GLSurfaceView mediaRender, int displayMode) {
        if (video != null ) {
            video.setDisplayMode(mediaRender, displayMode);
        }
    }

    @Override
    public boolean isCameraAvailable() {
        // Needs both a successful camera query and a chosen camera id.
        return cameraAvailable && currentCameraId != -1;
    }

    @Override
    public void switchSpeaker() {
        if (video != null) {
            video.switchSpeaker();
        }
    }

    @Override
    public float getFrameRate() {
        // -1 means there is no instance.
        return video != null ? video.getFrameRate() : -1;
    }

    @Override
    public float getSendFrameRate() {
        return video != null ? video.getFrameRate() : -1;
    }

    public int getVideoState() {
        return video != null ? video.getDecoderConfig() : 0;
    }

    public int getPeerDecoderCfg() {
        return decoderCfg;
    }

    @Override
    public void appendStatistics(StringBuilder sb) {
        if (video != null) {
            int frameRatePrev = 0, videoEncodeRate = 0, readFrameRate = 0;
            final long now = System.currentTimeMillis();
            int duration;
            // The first call after configVideo or resetState only records baselines, because
            // lastStatTime is 0; a zero elapsed time also skips the division. Rates are counter
            // deltas per millisecond scaled to seconds: 300 captured frames in 10000 ms give
            // 1000*300/10000 = 30 fps, and 50000 encoded bytes in 10000 ms give 8000*50000/10000 =
            // 40000 bits per second.
            if (lastStatTime > 0L && (duration = (int) (now - lastStatTime)) != 0) {
                frameRatePrev = 1000 * (video.getCapturedFrameCount() - lastWriteCount) / duration;
                readFrameRate = 1000 * (video.getSentFrameCount() - lastReadCount) / duration;
                videoEncodeRate = 8000 * (int) (video.getEncodedBytes() - lastTotalBytes) / duration;

            }
            // Baselines move on every call, so each report covers only the interval since the
            // previous one.
            lastStatTime = now;
            lastWriteCount = video.getCapturedFrameCount();
            lastReadCount = video.getSentFrameCount();
            lastTotalBytes = video.getEncodedBytes();

            int writeCodeRate = video.getWriteBitrate();
            int readCodeRate = video.getReadBitrate();
            String msg = "\n\nVideo statistics:\n";
            msg += String.format("Camere width:%d, height:%d \n", video.getCameraWidth(), video.getCameraHeight());
            msg += String.format("Remote width:%d, hieght:%d \n", video.getRemoteWidth(), video.getRemoteHeight());
            msg += String.format("CodeRate:%d, CodecType:%d FrameRate:%d \n", video.getCodeRate(),
                    video.getCodecType(), video.getFrameRate());
            msg += String.format("CapFrameRate:%d, sendFrameRate:%d, videoEncodeRate:%d\n",
                    frameRatePrev, readFrameRate, videoEncodeRate);
            msg += String.format("video Bandwidth:%d\n", video.getBandwidth());
            msg += String.format("readBytes:%d, writeBytes:%d \n", video.getReadBytes(), video.getWriteBytes());
            msg += String.format("LossRate:%d, LossRateCount:%d rtt:%d \n", video.getLossRate(),
                    video.getLossRateCount(), video.getRtt());
            msg += String.format("DataFlow: read %d bps, write %d bps", readCodeRate, writeCodeRate);
            sb.append(msg);
        }
    }
}
