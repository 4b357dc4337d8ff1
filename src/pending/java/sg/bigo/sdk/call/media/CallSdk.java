/*
 * Runs the media side of one call: it binds an audio engine and, for audio-video calls, a video
 * component, then starts them once the StatusListener accepts the bind result. Callbacks from the
 * engine and from the video component are re-posted to the supplied Handler. There they update
 * mediaState or videoState and pass a (flag, state, reason) triple to StatusListener, with the
 * flag true for audio events and false for video events. NetStats reads ports and statistics from
 * the engine when it is ready and adds up connected time. reset() puts the per-call fields back to
 * their starting values, and updateConfigs reapplies network-dependent settings each time a
 * connect event arrives.
 */
package sg.bigo.sdk.call.media;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.video.core.VideoSdkStats;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.FileUtils;

/**
 * Only reset() is synchronized. The listener callbacks change fields inside handler posts, so
 * callers that touch the same fields should run on that handler's thread to stay in order with
 * them.
 */
public final class CallSdk {
    boolean active;
    final Context appContext;
    List<IpInfo> audioIps;
    /**
     * Not changed by reset(). startVideo hands this array to the server info as the same
     * reference, so a value set for one call stays in place for the next call unless it is
     * replaced.
     */
    byte[] token;
    /**
     * Set by setLinkInfo. While true, each 901/902 connect event also runs setAudioQuality.
     */
    boolean calling;
    /**
     * Becomes true only after videoController.startVideo reports success, and is cleared by
     * reset().
     */
    boolean cp;
    final Handler handler;
    boolean isP2p;
    final MediaApi.MediaReadyListener mediaListener;
    public final VideoController videoController;
    final YYVideo.EventListener videoListener;
    final StatusListener statusListener;
    final NetStats stats;
    final CallMediaManager mediaController;
    boolean isConnected = false;
    /**
     * reset() sets this to 5, and both config updaters skip their work while it is 5. Before the
     * first reset() it holds 0, so those updaters do run. setAudioQuality and updateVideoConfig
     * compare it against 1, 2 and 3.
     */
    int peerNetType;
    int peerUVersion = 0;
    int peerMediaMask = 0;
    int peerPlatform = 0;
    /**
     * startVideo refuses to run while this is 0 or 1.
     */
    int sid = 0;
    /**
     * serverUid, serverTimestamp and serverFlag are copied into PYYMediaServerInfo by startVideo.
     */
    int serverUid = 0;
    int serverTimestamp = 0;
    int serverFlag = 0;
    public int mediaFlags = 0;
    /**
     * Set only by mediaListener, to values 0 through 5. Every audio event reports it as the state
     * argument, including the events that leave it unchanged.
     */
    int mediaState = 0;
    /**
     * Starts at 10 and is set back to 10 by reset(). Video events 5003, 5010, 5004, 9000 and 9001
     * set it to 11, 12, 13, 14 and 15.
     */
    int videoState = 10;
    /**
     * startVideo needs this list to be non-empty, and passes it on as the videoIps list.
     */
    List<IpInfo> serverIps = new ArrayList<>();
    public String tag = "sdk-call";
    /**
     * Handed to startMedia (audioConfig) and prepareVideo (videoConfig) inside bindMSSDK's
     * callbacks. Entries therefore need to be in place before the bind result arrives. reset()
     * does not clear either map.
     */
    public HashMap<Integer, Integer> audioConfig = new HashMap<>();
    public HashMap<Integer, Integer> videoConfig = new HashMap<>();

    /**
     * Keeps one snapshot of the audio and video ports plus timing counters. Ports use -1 to mean
     * unknown.
     */
    public final class NetStats {
        long bindTime;
        long connectStart;
        long connectTime;
        long connectedDuration;
        int[] localPorts;
        int localAudioPort;
        int localVideoPort;
        int remoteAudioPort;
        int remoteVideoPort;
        int[] remotePorts;

        /**
         * Calls resetStats so that every port starts at -1 and every timer at 0, rather than the
         * default 0 port values.
         */
        public NetStats() {
            resetStats();
        }

        /**
         * fetchPorts has to run before the four getters, or they would read arrays left over from
         * an earlier snapshot. connectTime uses elapsedRealtime, which is monotonic. bindTime uses
         * wall-clock time instead.
         */
        public final void snapshot() {
            fetchPorts();
            this.localAudioPort = getLocalPort(false);
            this.localVideoPort = getLocalPort(true);
            this.remoteAudioPort = getRemotePort(false);
            this.remoteVideoPort = getRemotePort(true);
            this.connectTime = SystemClock.elapsedRealtime();
        }

        /**
         * bindTime is left as it is. Both port arrays are recreated with two slots, and the
         * getters depend on that length.
         */
        public final void resetStats() {
            this.localAudioPort = -1;
            this.localVideoPort = -1;
            this.remoteAudioPort = -1;
            this.remoteVideoPort = -1;
            this.localPorts = new int[]{-1, -1};
            this.remotePorts = new int[]{-1, -1};
            this.connectTime = 0L;
            this.connectedDuration = 0L;
            this.connectStart = 0L;
        }

        /**
         * Fresh arrays are made on every call, so an engine that is missing or not ready leaves
         * all ports at -1 instead of keeping stale values. Slot 0 holds audio and slot 1 holds
         * video. The engine fills localPorts through getAudioPlayStat and remotePorts through
         * getAudioSendStat.
         */
        final void fetchPorts() {
            this.localPorts = new int[]{-1, -1};
            this.remotePorts = new int[]{-1, -1};
            if (CallSdk.this.mediaController.mediaEngine != null && CallSdk.this.mediaController.mediaEngine.isReady()) {
                CallSdk.this.mediaController.mediaEngine.getAudioPlayStat(this.localPorts);
                CallSdk.this.mediaController.mediaEngine.getAudioSendStat(this.remotePorts);
            }
        }

        /**
         * true selects slot 1 (video) and false selects slot 0 (audio). The arrays are only ever
         * assigned with length 2, so the index stays in range.
         */
        final int getLocalPort(boolean z) {
            return z ? this.localPorts[1] : this.localPorts[0];
        }

        final int getRemotePort(boolean z) {
            return z ? this.remotePorts[1] : this.remotePorts[0];
        }

        /**
         * Returns 0 when the engine is missing or not ready. A caller cannot tell that case apart
         * from a statistic whose real value is 0.
         */
        final int queryMedia(int i) {
            if (CallSdk.this.mediaController.mediaEngine == null || !CallSdk.this.mediaController.mediaEngine.isReady()) {
                Logger.v(CallSdk.this.tag, "mMedia is not connect, return");
                return 0;
            }
            return CallSdk.this.mediaController.mediaEngine.getStatisticsDataByType(i);
        }
    }

    /**
     * The application context is stored for network-type lookups, while the two managers receive
     * the context exactly as passed. Both listeners are built once here and reused for every bind.
     */
    public CallSdk(Context context, Handler handler, StatusListener statusListener) {
        this.audioIps = new ArrayList<>();
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.statusListener = statusListener;
        this.stats = new NetStats();
        this.mediaController = new CallMediaManager(context);
        this.videoController = new VideoController(context);
        // The engine may call this off the handler thread. Posting keeps every state change on one
        // thread and in arrival order.
        this.mediaListener = new MediaApi.MediaReadyListener() {
            @Override
            public final void onMediaReady(final int state) {
                CallSdk.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The engine may have been released between the post and the run, so the
                        // event is dropped.
                        if (CallSdk.this.mediaController.mediaEngine == null) {
                            Logger.w(CallSdk.this.tag, "mMedia = null");
                            return;
                        }
                        Logger.i("YYMedia", "handleMediaConnectStatus state:" + state + ")");
                        try {
                            // Both codes first close the open connected-time interval. For
                            // example, connectStart 10000 and a current time of 10450 add 450 to
                            // connectedDuration. connectStart is then zeroed so a repeated event
                            // cannot count the same time twice.
                            if (901 == state || 902 == state) {
                                // add the time spent since connectStart
                                if (CallSdk.this.stats.connectStart != 0L) {
                                    CallSdk.this.stats.connectedDuration += SystemClock.elapsedRealtime() - CallSdk.this.stats.connectStart;
                                    CallSdk.this.stats.connectStart = 0L;
                                }
                                // The first connect reports state 2 with reason 3. Any later
                                // connect, while isConnected is still true, reports state 3 with
                                // reason 0.
                                int reason = 3;
                                if (!CallSdk.this.isConnected) {
                                    CallSdk.this.isConnected = true;
                                    CallSdk.this.mediaState = 2;
                                } else {
                                    CallSdk.this.mediaState = 3;
                                    reason = 0;
                                }
                                if (CallSdk.this.calling) {
                                    CallSdk.this.setAudioQuality();
                                }
                                // Runs on every connect so that audio and video settings follow
                                // the network types at this moment.
                                CallSdk.this.updateConfigs();
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, reason);
                            } else if (909 == state) {
                                CallSdk.this.mediaState = 3;
                                CallSdk.this.isConnected = true;
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 0);
                            } else if (903 == state) {
                                if (CallSdk.this.isConnected) {
                                    CallSdk.this.mediaState = 4;
                                } else {
                                    CallSdk.this.mediaState = 0;
                                }
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 0);
                            } else if (904 == state) {
                                if (CallSdk.this.stats.connectStart != 0L) {
                                    CallSdk.this.stats.connectedDuration += SystemClock.elapsedRealtime() - CallSdk.this.stats.connectStart;
                                    CallSdk.this.stats.connectStart = 0L;
                                }
                                CallSdk.this.mediaState = 1;
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 0);
                            } else if (920 == state) {
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 1);
                            } else if (910 == state) {
                                if (CallSdk.this.mediaState != 5) {
                                    if (CallSdk.this.stats.connectStart != 0L) {
                                        CallSdk.this.stats.connectedDuration += SystemClock.elapsedRealtime() - CallSdk.this.stats.connectStart;
                                        CallSdk.this.stats.connectStart = 0L;
                                    }
                                    CallSdk.this.mediaState = 5;
                                    CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 0);
                                }
                            } else if (911 == state) {
                                CallSdk.this.mediaState = 3;
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 0);
                            } else if (912 == state) {
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 2);
                            } else if (913 == state) {
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 4);
                            } else if (914 == state) {
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 5);
                            } else if (915 == state) {
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 7);
                            } else if (916 == state) {
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 8);
                            } else if (917 == state) {
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 9);
                            } else if (918 == state) {
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 10);
                            } else if (919 == state) {
                                CallSdk.this.statusListener.onMediaStatus(true, CallSdk.this.mediaState, 11);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Video events also go through the handler. Events that change videoState report reason 0.
        // The others keep videoState and send an event-specific reason code, and unlisted events
        // are ignored.
        this.videoListener = new YYVideo.EventListener() {
            @Override
            public final void onEvent(final int event) {
                CallSdk.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        switch (event) {
                            case 5002:
                                Logger.i("YYVideo", "OnVideoStatusListener OP_FIRST_IFRAME_ARRIVE");
                                // videoReady is set before the listener is told, so a listener
                                // that checks it sees true.
                                CallSdk.this.videoController.videoReady = true;
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 21);
                                return;
                            case 5003:
                                Logger.i("YYVideo", "OnVideoStatusListener OP_NETWORK_CONNECTED");
                                CallSdk.this.videoState = 11;
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 0);
                                return;
                            case 5004:
                                Logger.i("YYVideo", "OnVideoStatusListener OP_NETWORK_DISCONNECTED");
                                CallSdk.this.videoState = 13;
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 0);
                                return;
                            case 5005:
                                Logger.i("YYVideo", "Video Resolution changed");
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 23);
                                return;
                            case 5006:
                                Logger.i("YYVideo", "Camera resolution set.");
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 26);
                                return;
                            case 5007:
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 27);
                                return;
                            case 5010:
                                Logger.i("YYVideo", "OnVideoStatusListener OP_NETWORK_RECONNECTING");
                                CallSdk.this.videoState = 12;
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 0);
                                return;
                            case 5011:
                                Logger.i("YYVideo", "reget video VS.");
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 1);
                                return;
                            case 6002:
                                Logger.i("YYVideo", "OnVideoStatusListener OP_INVALID_CAMERA_INDEX");
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 22);
                                return;
                            case 9000:
                                CallSdk.this.videoState = 14;
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 0);
                                return;
                            case 9001:
                                CallSdk.this.videoState = 15;
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 0);
                                return;
                            case 10000:
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 24);
                                return;
                            case 10001:
                                CallSdk.this.statusListener.onMediaStatus(false, CallSdk.this.videoState, 25);
                                return;
                            default:
                                return;
                        }
                    }
                });
            }
        };
    }

    /**
     * The accept flag reaches the engine only if the engine exists at this point. Otherwise it is
     * dropped, while the net type and frame size are still stored.
     */
    public final void setPeerInfo(int i, int i2, int i3, boolean z) {
        Logger.v(this.tag, "setPeerInfo peerNetType=" + i + ", peerWidth=" + i2 + ", peerHeight=" + i3);
        this.peerNetType = i;
        this.videoController.setFrameSize(i2, i3);
        if (this.mediaController.mediaEngine != null) {
            this.mediaController.mediaEngine.setCallAccepted(z);
        }
    }

    public final void setPeerNetworkType(int i) {
        Logger.v(this.tag, "setPeerNetworkType type=" + String.valueOf(i));
        this.peerNetType = i;
    }

    public final void setPeerUVersion(int i) {
        Logger.v(this.tag, "setPeerUVersion uversion=" + String.valueOf(i));
        this.peerUVersion = i;
    }

    public final void setPeerMediaMask(int i) {
        Logger.v(this.tag, "setPeerMediaMask mask=" + String.valueOf(i));
        this.peerMediaMask = i;
    }

    public final void setPeerPlatform(int i) {
        Logger.v(this.tag, "setPeerPlatform platform=" + String.valueOf(i));
        this.peerPlatform = i;
    }

    public final void setPeerDecoderCfg(int i) {
        Logger.v(this.tag, "setPeerDecoderCfg cfg=" + String.valueOf(i));
        this.videoController.setPeerDecoderConfig(i);
    }

    /**
     * The video component is created here only for AUDIO_VIDEO calls. bindMSSDK also creates it if
     * it is still missing when video binding starts.
     */
    public final void setLinkInfo(boolean z, LinkInfo li, CallType callType) {
        this.calling = z;
        this.mediaController.setLinkInfo(li);
        if (callType == CallType.AUDIO_VIDEO) {
            this.videoController.create();
        }
    }

    /**
     * Runs in sequence: bind audio, then, only if that succeeds on an AUDIO_VIDEO call, bind
     * video, then ask statusListener.onVideoResult whether to start. For example, if the audio
     * bind fails on an AUDIO_VIDEO call, video is never bound and onVideoResult(false, ssrcId) is
     * posted.
     */
    public final void bindMSSDK(final int ssrcId, final CallType callType, final boolean isCaller, final boolean isGroupCall) {
        Logger.v(this.tag, "bindMSSDK calltype = " + callType + " SSrcId = " + ssrcId);
        this.stats.bindTime = System.currentTimeMillis();
        this.mediaController.bindMedia(isCaller, new BindListener() {
            @Override
            public final void onBindResult(final boolean result) {
                Logger.v(CallSdk.this.tag, "onbindMedia success=" + result + ", ssrcId=" + ssrcId);
                if (result && callType == CallType.AUDIO_VIDEO) {
                    VideoController videoController = CallSdk.this.videoController;
                    BindListener videoBindListener = new BindListener() {
                        @Override
                        public final void onBindResult(final boolean videoResult) {
                            Logger.v(CallSdk.this.tag, "onbindVideo success=" + videoResult + ", ssrcId=" + ssrcId);
                            CallSdk.this.handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (CallSdk.this.statusListener.onVideoResult(videoResult, ssrcId)) {
                                        // The audio engine starts before the video is prepared,
                                        // and both use the listeners built in the constructor.
                                        CallSdk.this.mediaController.startMedia(isCaller, isGroupCall, CallSdk.this.audioConfig, CallSdk.this.mediaListener);
                                        CallSdk.this.videoController.prepareVideo(isCaller, CallSdk.this.videoConfig, CallSdk.this.videoListener);
                                    }
                                }
                            });
                        }
                    };
                    Logger.v("sdk-call", "bindVideo");
                    // Covers callers that skipped setLinkInfo or called it with a non-video call
                    // type.
                    if (videoController.video == null) {
                        Logger.w("sdk-call", "bind video but mVideo is not inited");
                        videoController.create();
                    }
                    videoController.serviceBound = false;
                    videoController.video.bind2(videoController.new BindCallback(videoBindListener));
                    // Returns so that the audio-only post below is not queued as well. The video
                    // callback makes the start decision instead.
                    return;
                }
                // Covers audio-only calls and failed audio binds. The audio bind result is passed
                // to onVideoResult directly.
                CallSdk.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (CallSdk.this.statusListener.onVideoResult(result, ssrcId)) {
                            CallSdk.this.mediaController.startMedia(isCaller, isGroupCall, CallSdk.this.audioConfig, CallSdk.this.mediaListener);
                        }
                    }
                });
            }
        }, new MediaCallback() {
        });
    }

    /**
     * Stops audio and video before clearing any state. peerNetType becomes 5, marking the peer
     * type as unknown to the config updaters. The token, audioConfig and videoConfig are not
     * touched.
     */
    public final synchronized void reset() {
        this.mediaController.stopMedia();
        this.videoController.stopVideo();
        this.calling = false;
        this.active = true;
        this.isP2p = false;
        this.cp = false;
        this.isConnected = false;
        this.peerNetType = 5;
        this.peerUVersion = 0;
        this.peerMediaMask = 0;
        this.peerPlatform = 0;
        this.sid = 0;
        this.serverUid = 0;
        this.serverTimestamp = 0;
        this.serverFlag = 0;
        this.mediaState = 0;
        this.videoState = 10;
        this.audioIps.clear();
        this.serverIps.clear();
        this.stats.resetStats();
    }

    /**
     * All preconditions must hold: a video component exists, sid is neither 0 nor 1, and serverIps
     * is non-empty. Otherwise the method logs and returns false without changing cp.
     */
    public final boolean startVideo() {
        if (this.videoController.video == null || this.sid == 0 || this.sid == 1 || this.serverIps == null || this.serverIps.size() == 0) {
            Logger.w(this.tag, "startVideo return with sid(" + this.sid + ")");
            return false;
        }
        Logger.v(this.tag, "startVideo sid = " + CallUtils.toUnsigned(this.sid));
        // audioIps and serverIps go in as the same list objects this class holds. The later
        // clear() in reset() runs on those same objects.
        PYYMediaServerInfo pYYMediaServerInfo = new PYYMediaServerInfo();
        pYYMediaServerInfo.uid = this.serverUid;
        pYYMediaServerInfo.timestamp = this.serverTimestamp;
        pYYMediaServerInfo.flag = this.serverFlag;
        pYYMediaServerInfo.token = this.token;
        pYYMediaServerInfo.audioIps = this.audioIps;
        pYYMediaServerInfo.videoIps = this.serverIps;
        boolean startVideo = this.videoController.startVideo(this.sid, pYYMediaServerInfo);
        if (startVideo) {
            this.cp = true;
        }
        return startVideo;
    }

    /**
     * Does nothing while no video component exists. Otherwise it works through the VideoSdkStats
     * singleton.
     */
    public final void checkVideoConnect() {
        if (this.videoController.video != null) {
            VideoSdkStats.getInstance().yyvideo_checkConnect();
        }
    }

    /**
     * Needs an engine that exists and is ready, a known peer type (not 5), and a non-empty network
     * string for this device. Any missing item is logged and the method returns. The string is
     * converted with parseNetworkType before setNetType is called.
     */
    private void updateMediaConfig() {
        MediaApi mediaApi = this.mediaController.mediaEngine;
        if (mediaApi == null || this.peerNetType == 5) {
            Logger.e(this.tag, "[configAudioParam]YYMedia/PeerNetworkType not available.");
            return;
        }
        if (!mediaApi.isReady()) {
            Logger.e(this.tag, "[configAudioParam]YYMedia not bind.");
            return;
        }
        String netType = FileUtils.getNetworkTypeString(this.appContext);
        if (!netType.equals("")) {
            mediaApi.setNetType(FileUtils.parseNetworkType(netType), this.peerNetType);
            Logger.i(this.tag, "[updateMediaConfig]my net:" + netType + ", peer net:" + this.peerNetType);
            return;
        }
        Logger.e(this.tag, "[configAudioParam]my network type not available.");
    }

    /**
     * Needs only a video object and a known peer type, not engine readiness. The peer type is
     * checked before the device's own network string, and either side matching is enough. For
     * example, peerNetType 4 with an own string of ",3" takes the branch logged as 3G: initial
     * rate 100000 and range 1000 to 600000.
     */
    private void updateVideoConfig() {
        if (this.videoController.video == null || this.peerNetType == 5) {
            Logger.e(this.tag, "[updateVideoConfig]YYVideo/PeerNetworkType not available.");
            return;
        }
        String netType = FileUtils.getNetworkTypeString(this.appContext);
        if (netType.equals("")) {
            Logger.e(this.tag, "[updateVideoConfig]my network type is not available.");
        } else if (this.peerNetType == 2 || netType.equals(",2")) {
            VideoSdkStats.getInstance().yyvideo_setInitCodeRate(1000);
            YYVideo.setCodeRateRange(1000, 200000);
            YYVideo.setRateControlParams(1000, 80, 8);
            Logger.i(this.tag, "[video-config]1k, 1k~200k, mode1 for 2G");
        } else if (this.peerNetType == 3 || netType.equals(",3")) {
            VideoSdkStats.getInstance().yyvideo_setInitCodeRate(100000);
            YYVideo.setCodeRateRange(1000, 600000);
            YYVideo.setRateControlParams(10000, 80, 8);
            Logger.i(this.tag, "[video-config]100k, 1k~600k, mode1 for 3G");
        } else {
            VideoSdkStats.getInstance().yyvideo_setInitCodeRate(100000);
            YYVideo.setCodeRateRange(1000, 1000000);
            YYVideo.setRateControlParams(10000, 80, 8);
            Logger.i(this.tag, "[video-config]100k, 1k~1000k, mode1 for WIFI");
        }
    }

    /**
     * The two updaters are independent. If one lacks its prerequisites, it logs and returns
     * without stopping the other.
     */
    public final void updateConfigs() {
        updateMediaConfig();
        updateVideoConfig();
    }

    public final void setAudioEnabled(boolean z) {
        if (z) {
            this.mediaController.unmuteMic();
        } else {
            this.mediaController.muteMic();
        }
    }

    /**
     * true calls pauseRecording and false calls resumeRecording.
     */
    public final void setSpeakerEnabled(boolean z) {
        if (z) {
            this.mediaController.pauseRecording();
        } else {
            this.mediaController.resumeRecording();
        }
    }

    public final void resumeMedia() {
        Logger.i(this.tag, "## sdk.resumeMedia");
        if (this.mediaController.mediaEngine == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            this.mediaController.mediaEngine.resumeMedia();
        }
    }

    public final void switchToCallMode(boolean z) {
        Logger.i(this.tag, "## sdk.switchToCallMode isInCallMode=" + String.valueOf(z));
        if (this.mediaController.mediaEngine == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        }
    }

    /**
     * Uses the engine without a null check. The connect handler that calls it has already returned
     * early when the engine is null. The timeout is 20 only when both the peer type and this
     * device's type are 1 or 3. For example, peer 3 with this device at 2 gives 30.
     */
    public final void setAudioQuality() {
        int myNetType = FileUtils.getNetworkType(this.appContext);
        if ((this.peerNetType == 3 || this.peerNetType == 1) && (myNetType == 3 || myNetType == 1)) {
            this.mediaController.mediaEngine.setPeerAliveTimeout(20);
        } else {
            this.mediaController.mediaEngine.setPeerAliveTimeout(30);
        }
        this.mediaController.mediaEngine.enablePeerAliveCheck(true);
    }

    /**
     * Turning this on also turns off double-voice sending. Turning it off leaves double voice as
     * it was.
     */
    public final void enableAudioRS(boolean z) {
        Logger.i(this.tag, "## sdk.enableAudioRS:" + String.valueOf(z));
        if (this.mediaController.mediaEngine == null) {
            Logger.e(this.tag, "## sdk return err media == null");
            return;
        }
        this.mediaController.mediaEngine.enableAppRs(z);
        if (z) {
            this.mediaController.mediaEngine.enableSendDoubleVoice(false);
        }
    }

    /**
     * Like the other enable methods, a missing engine is only logged. The requested setting is not
     * stored to be applied later.
     */
    public final void enableAudioMultiFrame(boolean z) {
        Logger.i(this.tag, "## sdk.enableAudioMultiFrame:" + String.valueOf(z));
        if (this.mediaController.mediaEngine == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            this.mediaController.mediaEngine.enableMultiFrame(z);
        }
    }

    public final void enableAudioCongAvoid(boolean z) {
        Logger.i(this.tag, "## sdk.enableAudioCongAvoid:" + String.valueOf(z));
        if (this.mediaController.mediaEngine == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            this.mediaController.mediaEngine.enableCongAvoid(z);
        }
    }

    public final void enableSupportFastMode(boolean z) {
        Logger.i(this.tag, "## sdk.enableSupportFastMode:" + String.valueOf(z));
        if (this.mediaController.mediaEngine == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            CallMediaUtils.setAudioPlayback(this.mediaController.mediaEngine, z);
        }
    }

    public final void enableAudioNewRS(boolean z) {
        Logger.i(this.tag, "## sdk.enableAudioNewRS:" + String.valueOf(z));
        if (this.mediaController.mediaEngine == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            CallMediaUtils.setAudioCapture(this.mediaController.mediaEngine, z);
        }
    }

    public final void enableAudioP2p() {
        Logger.i(this.tag, "## sdk.enableAudioP2p");
        if (this.mediaController.mediaEngine == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            // Always passes true and false. The method has no parameters.
            this.mediaController.mediaEngine.enableP2p(true, false);
        }
    }

    public final void muteVideo(boolean z) {
        Logger.i(this.tag, "## sdk.muteVideo:" + String.valueOf(z));
        if (this.videoController.video == null) {
            Logger.e(this.tag, "## sdk return err video == null");
        } else {
            this.videoController.video.muteVideo2(z);
        }
    }

    public final void resumeVideoCapture() {
        Logger.i(this.tag, "## sdk.resumeVideoCapture");
        if (this.videoController.video == null) {
            Logger.e(this.tag, "## sdk return err video == null");
        } else {
            this.videoController.video.resumeCapture();
        }
    }

    public final void pauseVideoCapture() {
        Logger.i(this.tag, "## sdk.pauseVideoCapture");
        if (this.videoController.video == null) {
            Logger.e(this.tag, "## sdk return err video == null");
        } else {
            this.videoController.video.pauseCapture();
        }
    }

    /**
     * Checks the controller's video object, but applies the setting through the VideoSdkStats
     * singleton rather than through that object.
     */
    public final void enableVideoP2pModified(boolean z) {
        Logger.i(this.tag, "## sdk.enableVideoP2pModified:" + String.valueOf(z));
        if (this.videoController.video == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            VideoSdkStats.getInstance().yyvideo_enableVideoModifiedP2p(z);
        }
    }

    public final void enableVideoDataWithAck(boolean z) {
        Logger.i(this.tag, "## sdk.enableVideoDataWithAck:" + String.valueOf(z));
        if (this.videoController.video == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            VideoSdkStats.getInstance().yyvideo_enableVideoDataWithAck(z);
        }
    }

    public final void enableVideoNewAlgorithm(boolean z) {
        Logger.i(this.tag, "## sdk.enableVideoNewAlgorithm:" + String.valueOf(z));
        if (this.videoController.video == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            CallMediaUtils.setVideoEnabled(this.videoController.video, z);
        }
    }

    public final void setRemoteVideoClosed(boolean z) {
        Logger.i(this.tag, "## sdk.remoteVideoIsClosed:" + String.valueOf(z));
        if (this.videoController.video == null) {
            Logger.e(this.tag, "## sdk return err media == null");
        } else {
            VideoSdkStats.getInstance().yyvideo_remoteVideoIsClosed(z);
        }
    }

    /**
     * Reused for both the audio bind and the video bind in bindMSSDK, with success being that
     * step's result.
     */
    public interface BindListener {
        void onBindResult(boolean success);
    }

    /**
     * Has no methods. bindMSSDK passes an empty anonymous instance of it.
     */
    public interface MediaCallback {
    }

    /**
     * In onMediaStatus the first argument is true for audio-engine events and false for video
     * events. The second is mediaState or videoState, and the third is a reason code.
     * onVideoResult returns whether bindMSSDK should go on to start media.
     */
    public interface StatusListener {
        void onMediaStatus(boolean z, int i, int i2);

        boolean onVideoResult(boolean z, int i);
    }

    /**
     * The detailed key and value log is built only when CallUtils.enabled is set and the map is
     * non-null. The map is then passed to setAudioStreamConfig as-is, even when it or the engine
     * is null.
     */
    public final void onCallConfigResponse(MssdkCallConfigsInfo configInfo) {
        Logger.v(this.tag, "onMSSDKCallConfigRequestRes size=" + (configInfo.configs == null ? 0 : configInfo.configs.size()));
        if (CallUtils.enabled && configInfo.configs != null) {
            StringBuilder sb = new StringBuilder();
            for (Integer key : configInfo.configs.keySet()) {
                sb.append(" key(" + CallUtils.toUnsigned(key.intValue()) + ") value(" + CallUtils.toUnsigned(configInfo.configs.get(key).intValue()) + ")");
            }
            Logger.v(this.tag, "onMSSDKCallConfigRequestRes info=" + sb.toString());
        }
        CallMediaUtils.setAudioStreamConfig(this.mediaController.mediaEngine, configInfo.configs);
    }
}
