/*
 * Drives one media engine (MediaApi) per call and exposes it through CallControl. initMedia runs
 * first: it resets the local flags, stores the link info and creates the engine. bindMedia,
 * startMedia and startMediaWithServer then configure and connect that engine. stopMedia tears it
 * down, saves the last RTT, gives back audio focus and nulls the engine. Most control methods act
 * only while mMedia is non-null and isReady, and otherwise do nothing or return 0 or a saved
 * value.
 */
package sg.bigo.sdk.call.ip;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.mediasdk.MediaServerInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.sdk.call.CallUtil;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.d.DebugLogger;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.HandlerProvider;

public class CallMediaSession implements CallControl {
    private static final String LOG_TAG = "sdk-call";
    private static final int RETRY_LIMIT = 7;
    /**
     * Null before initMedia and after stopMedia; most methods check for that before use.
     */
    MediaApi mMedia;
    /**
     * Scratch buffer that readPcmFile reuses for every chunk it reads.
     */
    private byte[] mReadBuffer;
    /**
     * PCM data keyed by cache id. playRingTone clears it before each load, so afterwards it holds
     * at most the one ringtone read last.
     */
    private HashMap<Integer, byte[]> mPcmCache;
    Context mContext;
    LinkInfo mLinkInfo;
    boolean mMuted;
    final String mPackageName;
    /**
     * Mic volume captured by muteMic and restored by unmuteMic.
     */
    int mSavedMicVolume;
    /**
     * Uplink plus downlink RTT taken just before the engine stops, so getRtt still has a value
     * after stopMedia.
     */
    int mSavedRtt;
    /**
     * Speaker state as last requested through setSpeakerOn, not as read back from AudioManager.
     */
    boolean mSpeakerOn;
    /**
     * Kept so that stopMedia abandons focus with the same listener that startMedia requested it
     * with.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;

    public CallMediaSession(Context context) {
        this.mPcmCache = new HashMap();
        this.mReadBuffer = new byte[10240];
        this.mContext = context;
        this.mLinkInfo = new LinkInfo();
        this.mPackageName = context.getPackageName();
    }

    public MediaApi getMedia() {
        return this.mMedia;
    }

    public void initMedia(LinkInfo linkInfo) {
        DebugLogger.verbose(LOG_TAG, "initMedia");
        // Clears mute, speaker, saved volume and saved RTT so nothing carries over from an earlier
        // call.
        reset();
        this.mLinkInfo = linkInfo;
        this.mMedia = new MediaApi(this.mContext);
        // mkdir creates only the last directory level under external storage. Any exception is
        // only logged, and the output dir below is still set to that path.
        try {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File file = new File(externalStorageDirectory, this.mPackageName);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            DebugLogger.warn(LOG_TAG, "create folder throws exception", e);
        }
        this.mMedia.setFileOutputDir(0, new File(Environment.getExternalStorageDirectory(), this.mPackageName).getPath());
    }

    /**
     * Requires initMedia first, since mMedia is used here without a null check.
     */
    public void bindMedia(boolean z, MediaCallbacks.BindCallback bindCallback, MediaCallbacks.MediaCallback mediaCallback) {
        DebugLogger.verbose(LOG_TAG, "bindMedia");
        this.mMedia.setLocalSpeakChangeListener(new BindMediaCallback(this, z, mediaCallback, bindCallback));
    }

    /**
     * Returns false when no engine exists (before initMedia or after stopMedia) or when any step
     * in the try throws; otherwise it returns true once media and recording have started.
     */
    public boolean startMedia(boolean z, boolean z2, HashMap<Integer, Integer> hashMap, MediaApi.MediaReadyListener mediaReadyListener) {
        boolean z3 = true;
        if (this.mMedia == null) {
            DebugLogger.warn(LOG_TAG, "mMedia=" + this.mMedia);
            z3 = false;
        } else {
						AudioManager audioManager = (AudioManager) this.mContext.getSystemService("audio");
						// Focus is requested before the try block, so it is still held if a later
						// step throws and false is returned.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							this.mAudioFocusListener = new AudioFocusNoOpListener(this);
							DebugLogger.info(LOG_TAG, "#### request audio focus for voice call, ret=" + audioManager.requestAudioFocus(this.mAudioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));
						}

						try {
							this.mMedia.setDebugMode(CallUtil.DEBUG);
							this.mMedia.setGroupCall(false);
							MediaUtil.applyConfigs(this.mMedia, hashMap);
							// If the system speakerphone is on while this session's flag says
							// earpiece, routing is switched back to the earpiece. setSpeakerOn
							// retunes AEC only if the engine already reports ready.
							if (!this.mSpeakerOn && audioManager.isSpeakerphoneOn()) {
								setEarpiece();
							}

							// A proxyIp of 0 means no proxy. Any other value enables the proxy
							// with the port and credentials from mLinkInfo.
							if (this.mLinkInfo.proxyIp != 0) {
								this.mMedia.setProxyInfo(true, this.mLinkInfo.proxyIp, this.mLinkInfo.proxyPort);
								this.mMedia.setProxyAuth(true, this.mLinkInfo.proxyUser, this.mLinkInfo.proxyPassword);
							} else {
								this.mMedia.setProxyInfo(false, 0, (short) 0);
							}

							this.mMedia.setMediaReadyListener(mediaReadyListener);
							this.mMedia.setVadConfig(1200, 400);
							this.mMedia.enableAGC(true, 255);
							this.mMedia.enableCompactVoiceHeader(true);
							this.mMedia.setBufferSize(200, 8000);
							this.mMedia.setJBMaxDelay(5000);
							this.mMedia.setJBMinDelay(80);
							// Stereo playback is turned on only for device models listed in
							// MediaApi.stereoDeviceModels.
							boolean contains = MediaApi.stereoDeviceModels.contains(Build.MODEL);

							if (contains) {
								this.mMedia.setStereoPlayer(true);
							}

							// Sending starts self-muted, and unmuteMic is what clears that. With
							// z2 false the player is unmuted but media is paused; with z2 true the
							// player is muted.
							this.mMedia.setMuteSelf(true);
							if (!z2) {
								this.mMedia.setMutePlayer(false);
								this.mMedia.pauseMedia();
							} else {
								this.mMedia.setMutePlayer(true);
							}

							// z false turns on pre-answer mode and, further down, makes setCaller
							// receive true.
							if (!z) {
								this.mMedia.setPreAnswerMode(true);
							}

							// AEC follows the speakerphone state. resetEngine runs after enableAEC
							// and before updateAecMode, the same order setSpeakerOn uses.
							boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
							this.mMedia.enableAEC(speakerphoneOn);
							DebugLogger.info(LOG_TAG, "[audiosdk]startMedia, stereo(" + contains + ") aec(" + speakerphoneOn + ')');
							this.mMedia.resetEngine();
							this.updateAecMode();
							this.mMedia.setAudioSendEnabled(true);
							this.mMedia.setAudioCaptureEnabled(true);
							this.mMedia.setCaller(!z);
							this.mMedia.enableAudioVoipCall(z2);
							// Media starts before recording; stopMedia undoes this with stopRecord
							// before disconnect and stopMedia.
							this.mMedia.startMedia();
							this.mMedia.startRecord();
						} catch (Exception e) {
							e.printStackTrace();
							z3 = false;
						}
        }
        return z3;
    }

    /**
     * Prepares the engine with the server's source id, cookie and stamp, hands over the converted
     * address list, then connects. Returns false when the engine is missing, when the server info,
     * its ipInfos or its cookie is null, when iSid is 0, or when any step throws.
     */
    public boolean startMediaWithServer(int iSid, PYYMediaServerInfo mss) {
        boolean z = false;
        if (this.mMedia == null) {
            DebugLogger.warn(LOG_TAG, "mMedia=" + this.mMedia);
        } else {
            try {
                if (mss == null || mss.ipInfos == null || mss.cookie == null || iSid == 0) {
                    DebugLogger.info(LOG_TAG, "invalid msinfo" + mss);
                    return z;
                }
                // iSid fills both sid arguments.
                this.mMedia.prepare(mss.srcId, iSid, iSid, mss.cookie, mss.stamp, 220090707);
                // Conversion runs inside the try, so a null port list surfaces as an exception and
                // a false result.
                ArrayList convertIpInfos = convertIpInfos(mss.ipInfos);
                this.mMedia.sendNetworkOp(305, convertIpInfos);
                DebugLogger.verbose(LOG_TAG, "startMedia mSrcId:" + mss.srcId + " mSid:" + iSid);
                for (int i = 0; i < convertIpInfos.size(); i++) {
                    DebugLogger.verbose(LOG_TAG, "addr i:" + i + " ipinfo:" + ((MediaServerInfo) convertIpInfos.get(i)).toDebugString());
                }
                // true only means that connect returned without throwing.
                this.mMedia.connect();
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    /**
     * Returns true only when an engine existed and teardown finished without throwing. A second
     * call returns false because mMedia is already null.
     */
    public boolean stopMedia() {
        try {
            // The speakerphone is turned off first, whether or not the engine ever became ready.
            if (this.mMedia != null) {
                ((AudioManager) this.mContext.getSystemService("audio")).setSpeakerphoneOn(false);
                // Only a ready engine gets the listener, AGC and effect cleanup plus disconnect;
                // releaseService below runs either way.
                if (this.mMedia.isReady()) {
                    // Sampled before disconnect so getRtt can keep reporting it; for example,
                    // uplink 120 and downlink 90 leave mSavedRtt at 210.
                    this.mSavedRtt = this.mMedia.getUplinkRtt() + this.mMedia.getDownlinkRtt();
                    this.mMedia.setCallAccepted(false);
                    this.mMedia.setPreAnswerMode(false);
                    this.mMedia.setMediaReadyListener(null);
                    this.mMedia.setOnSpeakerChangeListener(null);
                    this.mMedia.enableAGC(false, 0);
                    this.mMedia.setSoundTouchEffect(false, 0.0f);
                    this.mMedia.stopRecord();
                    DebugLogger.info(LOG_TAG, "[call-control]stopRecord.");
                    this.mMedia.disconnect();
                    this.mMedia.stopMedia();
                }
                this.mMedia.releaseService();
                // With mMedia cleared, later control calls become no-ops or return zero or saved
                // values.
                this.mMedia = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    DebugLogger.info(LOG_TAG, "#### abandon audio focus, ret=" + ((AudioManager) this.mContext.getSystemService("audio")).abandonAudioFocus(this.mAudioFocusListener));
                    this.mAudioFocusListener = null;
                }
                // The log cleaner runs later on HandlerProvider's handler, not inside this call.
                postMediaReleased();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void postMediaReleased() {
        HandlerProvider.get().post(new OldLogCleaner(this));
    }

    /**
     * Copies each IpInfo into a MediaServerInfo, widening the Short ports to Integers. Widening keeps
     * the sign, so a port above 32767 stored as a short stays negative: 40000 is stored as -25536.
     */
    public ArrayList<MediaServerInfo> convertIpInfos(List<IpInfo> ipInfoList) {
        // An empty ipInfoList yields an empty result.
        ArrayList<MediaServerInfo> arrayList = new ArrayList();
        for (IpInfo ipInfo : ipInfoList) {
            MediaServerInfo mediaServer = new MediaServerInfo();
            // Each server gets fresh port lists, so no two MediaServerInfo objects share a list.
            List arrayList2 = new ArrayList();
            List arrayList3 = new ArrayList();
            int size = ipInfo.tcpPorts.size();
            int size2 = ipInfo.udpPorts.size();
            int i = 0;
            while (i < size) {
                arrayList2.add(Integer.valueOf(((Short) ipInfo.tcpPorts.get(i)).shortValue()));
                i++;
            }
            i = 0;
            while (i < size2) {
                arrayList3.add(Integer.valueOf(((Short) ipInfo.udpPorts.get(i)).shortValue()));
                i++;
            }
            mediaServer.setIp(ipInfo.ip);
            mediaServer.setTcpPorts(arrayList2);
            mediaServer.setUdpPorts(arrayList3);
            arrayList.add(mediaServer);
        }
        return arrayList;
    }

    /**
     * Touches only the local flags and saved values; the engine and audio routing are left as they
     * are.
     */
    public void reset() {
        this.mMuted = false;
        this.mSpeakerOn = false;
        this.mSavedMicVolume = 0;
        this.mSavedRtt = 0;
    }

    /**
     * Chooses the AECM routing mode from AudioManager: 3 while the speakerphone is on, 0 for a
     * wired headset or Bluetooth A2DP, and 1 otherwise. The speakerphone wins if several apply.
     * Does nothing without a ready engine.
     */
    private void updateAecMode() {
        if (this.mMedia == null || !this.mMedia.isReady()) {
            DebugLogger.warn(LOG_TAG, "mMedia = null");
            return;
        }
        int i;
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService("audio");
        if (audioManager.isSpeakerphoneOn()) {
            i = 3;
        } else if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()) {
            i = 0;
        } else {
            i = 1;
        }
        this.mMedia.setAecMRoutingMode(i);
        DebugLogger.info(LOG_TAG, "set AECM mode=" + i + " (1:speaker 2:headset 3; earphone) ");
    }

    /**
     * Applies z to AudioManager first. If the engine is ready, it then sets AEC from the state
     * AudioManager now reports, resets the engine and updates routing. mSpeakerOn records z even
     * when the engine is not ready.
     */
    private void setSpeakerOn(boolean z) {
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService("audio");
        audioManager.setSpeakerphoneOn(z);
        if (!(this.mMedia == null || !this.mMedia.isReady())) {
            boolean isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            this.mMedia.enableAEC(isSpeakerphoneOn);
            this.mMedia.resetEngine();
            updateAecMode();
        }
        this.mSpeakerOn = z;
    }

    /**
     * Returns 0 without a ready engine.
     */
    public int getMicVolume() {
        int i;
        if (this.mMedia == null || !this.mMedia.isReady()) {
            DebugLogger.verbose(LOG_TAG, "mMedia is not connect, return");
            i = 0;
        } else {
            i = this.mMedia.getMicVolume();
            DebugLogger.debug(LOG_TAG, "getMicVolume : volume = " + i);
        }
        return i;
    }

    /**
     * The send and receive toggles need only a non-null engine, not a ready one.
     */
    @Override
    public void setSendAudio(boolean z) {
        if (this.mMedia != null) {
            this.mMedia.setAudioSendEnabled(z);
        }
    }

    @Override
    public void setRecvAudio(boolean z) {
        if (this.mMedia != null) {
            this.mMedia.setAudioRecvEnabled(z);
        }
    }

    @Override
    public boolean isActive() {
        return this.mMedia != null ? this.mMedia.isAudioActive() : false;
    }

    @Override
    public void setEarpiece() {
        setSpeakerOn(false);
    }

    @Override
    public void setSpeaker() {
        setSpeakerOn(true);
    }

    /**
     * Returns the flag set through setSpeakerOn, which is never refreshed from AudioManager.
     */
    @Override
    public boolean isSpeakerOn() {
        return this.mSpeakerOn;
    }

    /**
     * Saves the current volume, drops the mic to the engine minimum and sets self-mute. Without a
     * ready engine it does nothing, and mMuted is left unchanged.
     */
    @Override
    public void muteMic() {
        if (this.mMedia != null && this.mMedia.isReady()) {
            this.mSavedMicVolume = getMicVolume();
            this.mMedia.setMicVolume(this.mMedia.getMicMinVolume());
            this.mMedia.setMuteSelf(true);
            this.mMuted = true;
        }
    }

    @Override
    public void unmuteMic() {
        if (this.mMedia != null && this.mMedia.isReady()) {
            DebugLogger.debug(LOG_TAG, "unmuteAudio : mMemVoiceVolumn = " + this.mSavedMicVolume);
            // A saved value equal to the minimum is replaced by 0 before restoring. For example,
            // muting at 6 saves 6, a second mute saves the minimum, and unmute then sets 0.
            if (this.mSavedMicVolume == this.mMedia.getMicMinVolume()) {
                this.mSavedMicVolume = 0;
            }
            DebugLogger.debug(LOG_TAG, "unmuteAudio : after update mMemVoiceVolumn = " + this.mSavedMicVolume);
            this.mMedia.setMicVolume(this.mSavedMicVolume);
            this.mMedia.setMuteSelf(false);
            this.mMuted = false;
        }
    }

    @Override
    public boolean isMuted() {
        return this.mMuted;
    }

    /**
     * startRecording mutes the player and stopRecording unmutes it; both need a ready engine.
     */
    @Override
    public void startRecording() {
        if (this.mMedia != null && this.mMedia.isReady()) {
            this.mMedia.setMutePlayer(true);
        }
    }

    @Override
    public void stopRecording() {
        if (this.mMedia != null && this.mMedia.isReady()) {
            this.mMedia.setMutePlayer(false);
        }
    }

    @Override
    public void dumpState(StringBuilder stringBuilder) {
        MediaUtil.appendStats(this.mMedia, stringBuilder);
    }

    /**
     * Live uplink plus downlink RTT while ready; otherwise the value stopMedia saved, or 0 after
     * reset.
     */
    @Override
    public int getRtt() {
        return (this.mMedia == null || !this.mMedia.isReady()) ? this.mSavedRtt : this.mMedia.getUplinkRtt() + this.mMedia.getDownlinkRtt();
    }

    /**
     * Gives the local audio RTT when isUpLink is true and the remote one otherwise, or 0 without a
     * ready engine.
     */
    @Override
    public int getAudioRtt(boolean isUpLink) {
        if (this.mMedia == null || !this.mMedia.isReady()) {
            return 0;
        }
        int engineValueO = this.mMedia.getLocalAudioRtt();
        if (!isUpLink) {
            engineValueO = this.mMedia.getRemoteAudioRtt();
        }
        if (DebugLogger.LOGGABLE) {
            DebugLogger.verbose(LOG_TAG, "getAudioRTT local(" + isUpLink + ") outputRtt(" + engineValueO + ")");
        }
        return engineValueO;
    }

    @Override
    public int getPacketLoss() {
        if (this.mMedia != null && this.mMedia.isReady()) {
            return this.mMedia.getPacketLossRate();
        }
        return 0;
    }

    @Override
    public void startAudioProcess() {
        if (this.mMedia != null && this.mMedia.isReady()) {
            this.mMedia.startAudioProcess();
        }
    }

    @Override
    public void stopAudioProcess() {
        if (this.mMedia != null && this.mMedia.isReady()) {
            this.mMedia.stopAudioProcess();
        }
    }

    /**
     * mMedia is passed unchecked, so MediaUtil receives null before initMedia or after stopMedia.
     */
    @Override
    public void setForegroundNotification(int id, Notification notification) {
        MediaUtil.startForeground(this.mMedia, id, notification);
    }

    /**
     * clear and cumulative go straight to the engine; returns 0 when not ready.
     */
    @Override
    public int getNetworkStat(boolean clear, boolean cumulative) {
        return (this.mMedia == null || !this.mMedia.isReady()) ? 0 : this.mMedia.getNetworkStat(clear, cumulative);
    }

    /**
     * A non-null callback gets onFinish at once when the engine is not ready, when resFile is null
     * or empty, or when the file cannot be read. Otherwise the callback reaches the engine wrapped
     * in a CallbackAdapter.
     */
    @Override
    public void playRingTone(String resFile, DataSessionCallback callback, boolean looping) {
        DebugLogger.verbose(LOG_TAG, "playRingTone resFile = " + (TextUtils.isEmpty(resFile) ? "" : resFile));
        if (this.mMedia == null || !this.mMedia.isReady() || TextUtils.isEmpty(resFile)) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        // The cache is emptied before loading, so each play reads the file from disk again under
        // cache id 1.
        clearPcmCache();
        byte[] bArr = readPcmFile(resFile, Integer.valueOf(1));
        if (bArr != null) {
            this.mMedia.playRingtone(bArr, new CallbackAdapter(this, callback), looping);
        } else if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void stopRingTone() {
        if (this.mMedia != null && this.mMedia.isReady()) {
            this.mMedia.stopRingtone();
        }
    }

    public void clearPcmCache() {
        this.mPcmCache.clear();
    }

    /**
     * Returns the file's bytes without the header, or null on any IOException such as a missing
     * file. Only a successful read is stored in mPcmCache under cacheId.
     */
    private byte[] readPcmFile(String fileName, Integer cacheId) {
        byte[] bArr = null;
        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(fileName));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // the first 44 bytes of the file are a header and are skipped
            int i = 0;
            while (true) {
                int read = fileInputStream.read(this.mReadBuffer, 0, this.mReadBuffer.length);
                if (read == -1) {
                    break;
                }
                int i2;
                // i counts header bytes across reads. A first read of 10240 bytes skips 44 and
                // keeps 10196. A first read of 30 keeps none, and the next read skips the
                // remaining 14.
                if (i < 44) {
                    i2 = 44 - i;
                    if (read <= i2) {
                        i2 = read;
                    }
                    i += i2;
                } else {
                    i2 = 0;
                }
                // Once the header is past, i2 is 0 and each chunk is copied whole.
                byteArrayOutputStream.write(this.mReadBuffer, i2, read - i2);
            }
            byteArrayOutputStream.flush();
            bArr = byteArrayOutputStream.toByteArray();
            this.mPcmCache.put(cacheId, bArr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Whenever the stream was opened it is closed here; a failure to close is only
            // printed.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bArr;
    }
}
