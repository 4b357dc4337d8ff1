/*
 * Static helpers that forward call settings and data to an audio MediaApi object and a YYVideo
 * object, skipping the call when the object is null. Statistics output, the foreground
 * notification and audio stream configs also require the audio object to report isReady. Stream
 * config maps are copied into two parallel int arrays while holding the map's lock, and the SDK is
 * called after the lock is released.
 */
package sg.bigo.sdk.call.media;

import android.app.Notification;

import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.videosdk.YYVideo;
import com.lorlator.mobile.video.core.VideoSdkStats;

import java.util.HashMap;

public final class CallMediaUtils {
    /**
     * Public and mutable, so getSdkVersionCode returns whatever value was last assigned here.
     */
    public static int sdkVersionCode = 13;

    public static void reset() {

    }

    /**
     * Appends nothing when the SDK is null or not ready. Byte rates are multiplied by 8 to give
     * bits, so 1500 bytes per second is reported as 12000 bps. The P2P flag ends without a
     * newline, so the fast-mode or RS part continues on the same line.
     */
    public static void appendAudioStats(MediaApi mediaSdk, StringBuilder builder){
        if (mediaSdk != null && mediaSdk.isReady()) {
            int write = mediaSdk.getBytesWritePerSecond() * 8;
            int read = mediaSdk.getBytesReadPerSecond() * 8;

            String log = "Audio statistics:\n";
            String dataFlow = String.format("DataFlow: read %d bps, write %d bps\n", read, write);
            log += dataFlow;

            String rtt = String.format("rttP2p: %d, rttMS: %d\n", mediaSdk.getRtt(),
                    mediaSdk.getRttMs());
            log += rtt;

            String p2pOrServer = "P2P: " + mediaSdk.isInP2pMode();
            log += p2pOrServer;

            if (mediaSdk.isFastModeEnabled()) {
                log += ", fs-stat:\n";
                // getFastStat fills both slots: index 0 is printed as rtt and index 1 as loss.
                int[] stats = new int[2];
                mediaSdk.getFastStat(stats);
                String fastStats = String.format("rtt=%d, loss=%d", stats[0], stats[1]);
                log += fastStats;
            } else {
                String rs = ", RS: " + mediaSdk.isRsEnable();
                log += rs;
            }
            builder.append(log);
        }
    }

    /**
     * If the SDK is null or not ready, the notification is not posted and no error is raised.
     */
    public static void showNotification(MediaApi mediaSdk, int notifyId, Notification notification) {
        if (mediaSdk != null && mediaSdk.isReady()) {
            mediaSdk.startServiceForeground(notifyId, notification);
        }
    }

    private static void setAudioMode(MediaApi mediaSdk, int mode) {
        if (mediaSdk != null) {
            mediaSdk.setVolumeLevel(mode);
        }
    }

    /**
     * Passes 2 for true and 1 for false to setVolumeLevel through setAudioMode, with only a null
     * check and no isReady check.
     */
    public static void setHighQualityMode(MediaApi mediaSdk, boolean highQuality) {
        if (highQuality) {
            setAudioMode(mediaSdk, 2);
        } else {
            setAudioMode(mediaSdk, 1);
        }
    }

    public static void setAudioPlayback(MediaApi mediaSdk, boolean mute) {
        if (mediaSdk != null) {
            mediaSdk.enableFastMode(mute);
        }
    }

    public static void setAudioCapture(MediaApi mediaSdk, boolean mute) {
        if (mediaSdk != null) {
            mediaSdk.enableNewRs(mute);
        }
    }

    public static void setVideoEnabled(YYVideo mVideo, boolean enable) {
        if (mVideo != null) {
            mVideo.setEnabled(enable);
        }
    }

    public static void setVideoPreviewEnabled(YYVideo mVideo, boolean enable) {
        if (mVideo != null) {
            mVideo.setPreviewEnabled(enable);
        }
    }

    /**
     * The SDK receives 0 as the third argument, between version and sid.
     */
    public static void sendVideoData(YYVideo mVideo, int outSeq, int version, int sid, byte[] data) {
        if (mVideo != null) {
            mVideo.sendData(outSeq, version, 0, sid, data);
        }
    }

    /**
     * Copying under synchronized (audioStreamConfigs) keeps writers that lock the same map from
     * changing it during iteration. An empty map leaves count at 0, so setConfigs is not called.
     * For {5:1, 7:3}, ids is [5,7] and configs is [1,3], with each pair kept at the same index. A
     * null value throws NullPointerException when it is unboxed.
     */
    public static void setAudioStreamConfig(MediaApi mediaSdk, HashMap<Integer, Integer> audioStreamConfigs) {
        if (mediaSdk != null && mediaSdk.isReady()) {
            int[] ids = null;
            int[] configs = null;
            int count = 0;

            synchronized (audioStreamConfigs) {
                if (audioStreamConfigs.size() > 0) {
                    ids = new int[audioStreamConfigs.size()];
                    configs = new int[audioStreamConfigs.size()];
                    for (Integer sid : audioStreamConfigs.keySet()) {
                        ids[count] = sid;
                        configs[count] = audioStreamConfigs.get(sid);
                        count++;
                    }
                }
            }

            if (count > 0) {
                mediaSdk.setConfigs(ids, configs);
            }
        }
    }

    /**
     * Works like setAudioStreamConfig but without an isReady check. initHardwareCodec runs
     * whenever mVideo is non-null, even if the map is empty.
     */
    public static void setVideoStreamConfig(YYVideo mVideo, HashMap<Integer, Integer> videoStreamConfigs) {
        if (mVideo != null) {
            int[] ids = null;
            int[] configs = null;
            int count = 0;

            synchronized (videoStreamConfigs) {
                if (videoStreamConfigs.size() > 0) {
                    ids = new int[videoStreamConfigs.size()];
                    configs = new int[videoStreamConfigs.size()];
                    for (Integer sid : videoStreamConfigs.keySet()) {
                        ids[count] = sid;
                        configs[count] = videoStreamConfigs.get(sid);
                        count++;
                    }
                }
            }

            if (count > 0) {
                YYVideo.setConfigs(ids, configs);
            }

            VideoSdkStats.getInstance().initHardwareCodec();
        }
    }

    /**
     * mVideo is only checked for null; the flag is passed to the VideoSdkStats singleton, not to
     * mVideo.
     */
    public static void setCallAccepted(YYVideo mVideo, boolean isCaller) {
        if (mVideo != null) {
            VideoSdkStats.getInstance().yyvideo_setCallAccepted(isCaller);
        }
    }

    public static int getSdkVersionCode() {
        return sdkVersionCode;
    }
}
