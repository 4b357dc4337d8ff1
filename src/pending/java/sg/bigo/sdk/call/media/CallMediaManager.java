/*
 * Wraps one MediaApi engine for a single call and keeps the speaker, mute and volume state that
 * the control methods share. initMedia creates the engine and an external output folder, and it
 * must run first because bindMedia uses the engine without a null check. bindMedia then
 * initializes the engine. startMedia sets audio focus, routing, proxy and mute defaults before it
 * starts playback and recording. startMediaServer passes the server addresses to the engine and
 * connects. stopMedia tears everything down and sets the engine to null. After that, most controls
 * return early until initMedia runs again.
 */
package sg.bigo.sdk.call.media;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.mediasdk.MediaServerInfo;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.util.MainHandler;

public final class CallMediaManager implements ActivationCodeCallback {
    /**
     * Fixed in the constructor; names the folder under external storage that receives engine
     * output and that stopMedia later prunes.
     */
    final String packageName;
    /**
     * Replaced by each initMedia call; startMedia reads its b to choose between setting a proxy
     * and disabling it.
     */
    LinkInfo linkInfo;
    /**
     * Null before initMedia and after stopMedia; most control methods also require isReady()
     * before they touch it.
     */
    MediaApi mediaEngine;
    Context context;
    /**
     * Mic volume saved by muteMic so that unmuteMic can restore it.
     */
    int micVolume;
    boolean muted;
    boolean speakerOn;
    /**
     * Combined read and write byte count captured at stopMedia, so getAudioLevel still has a value
     * once the engine is gone; initMedia resets it to 0.
     */
    int lastVolume;
    /**
     * Kept so stopMedia can abandon focus using the same listener object that requested it.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Reused by every loadRingtone call as the read chunk, 10240 bytes at a time.
     */
    private byte[] readBuffer = new byte[10240];
    /**
     * playRingTone clears this before each load, so it holds at most the most recently loaded
     * ringtone, under key 1.
     */
    private HashMap<Integer, byte[]> ringtoneCache = new HashMap<>();

    public CallMediaManager(Context context) {
        this.context = context;
        linkInfo = new LinkInfo();
        packageName = context.getPackageName();
    }

    /**
     * Resets the mute, speaker and volume fields, then creates a new engine. Any engine a previous
     * call left in the field is replaced.
     */
    public final void initMedia(LinkInfo linkInfo) {
        Logger.v("sdk-call", "initMedia");
        muted = false;
        speakerOn = false;
        micVolume = 0;
        lastVolume = 0;
        this.linkInfo = linkInfo;
        mediaEngine = new MediaApi(context);
        try {
            // mkdir creates only the last path level, and any exception is logged so that setup
            // continues.
            File dir = new File(Environment.getExternalStorageDirectory(), packageName);
            if (!dir.exists()) dir.mkdir();
        } catch (Exception e) {
            Logger.w("sdk-call", "create folder throws exception", e);
        }
        // The path is built again outside the try so that the output directory is set even if
        // creating the folder failed.
        String dir = new File(Environment.getExternalStorageDirectory(), packageName).getPath();
        MediaApi.setFileOutputDir(0, dir);
    }

    /**
     * The engine from initMedia must exist. In the shown code the bind listener only ever receives
     * true, after the onBound callback resets CallMediaUtils.
     */
    public final void bindMedia(boolean something, final CallSdk.BindListener bindListener, CallSdk.MediaCallback mediaCallback) {
        Logger.v("sdk-call", "bindMedia");
        mediaEngine.initialize(new MediaApi.BoundListener() {
            @Override
            public void onBound() {
                Logger.i("sdk-call", "bindMedia onMediaServiceBound");
                CallMediaUtils.reset();
                bindListener.onResult(true);
            }
        });
    }

    /**
     * Returns false when there is no engine or when any setup step throws. Otherwise the engine is
     * fully configured before startMedia and startRecord run, and true comes back only after both.
     */
    public final boolean startMedia(boolean isOutcoming, boolean isSamsung, HashMap<Integer, Integer> callStreamConfig, MediaApi.MediaReadyListener mediaReadyListener) {
        if (mediaEngine == null) {
            Logger.w("sdk-call", "mMedia=" + mediaEngine);
            return false;
        }

        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // requestAudioFocus first appeared in API level 8. The listener only logs later focus
        // changes.
        if (Build.VERSION.SDK_INT >= 8) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Logger.e("sdk-call", "###### audio focus changed after request:" + focusChange);
                }
            };
            // Asks for transient focus on the voice call stream. The result is logged but not
            // checked, so setup goes on even if focus is denied.
            int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            Logger.i("sdk-call", "#### request audio focus for voice call, ret=" + result);
        }
        try {
            mediaEngine.setDebugMode(CallUtils.enabled);
            mediaEngine.setIsGroupCall(false);

            CallMediaUtils.setAudioStreamConfig(mediaEngine, callStreamConfig);

            // If this manager has the speaker off but the system speakerphone is still on from
            // elsewhere, it is switched off so the call starts on the earpiece.
            if (!speakerOn && audioManager.isSpeakerphoneOn()) {
                setSpeakerphone(false);
            }

            // A nonzero b sets the proxy address and auth from linkInfo; otherwise the proxy is
            // disabled explicitly.
            if (linkInfo.b != 0) {
                MediaApi.setProxyInfo(true, linkInfo.b, linkInfo.c);
                MediaApi.setProxyAuth(true, linkInfo.d, linkInfo.e);
            } else {
                MediaApi.setProxyInfo(false, 0, (short) 0);
            }
            mediaEngine.setMediaReadyListener(mediaReadyListener);

            mediaEngine.setVadConfig(1200, 400);
            mediaEngine.enableCompactVoiceHeader(true);

            // Stereo playback is turned on only for device models listed in MediaApi.modelGroupC.
            boolean useStereoForGroupC = MediaApi.modelGroupC.contains(Build.MODEL);
            if (useStereoForGroupC) {
                mediaEngine.setStereoPlayer(true);
            }

            // This local shadows the muted field. The engine starts with the mic muted, but the
            // field keeps the false that initMedia set until muteMic or unmuteMic runs.
            final boolean muted = true;
            mediaEngine.setMuteMe(muted);

            // With isSamsung true, the player is muted. Otherwise the player is unmuted and the
            // media is paused.
            if (isSamsung) {
                mediaEngine.setMutePlayer(true);
            } else {
                mediaEngine.setMutePlayer(false);
                mediaEngine.pauseMedia();
            }

            // AEC is on exactly when the speakerphone is on at this point, which comes after the
            // check above may have turned it off.
            boolean aecOn = audioManager.isSpeakerphoneOn();
            MediaApi.enableAec(aecOn);
            Logger.i("sdk-call", "[audiosdk]startMedia, stereo(" + useStereoForGroupC + ") aec(" + aecOn + ")");
            mediaEngine.switchToSpeaker();

            // updateAecMode applies a routing mode only if the engine already reports ready; if
            // not, it just logs.
            updateAecMode();

            final boolean useBtSco = true;
            mediaEngine.enableBluetoothManagement(useBtSco);
            mediaEngine.setDefaultToBluetooth(useBtSco);

            // setIsCaller gets the inverse of isOutcoming, so passing true marks this side as not
            // the caller.
            mediaEngine.setIsCaller(!isOutcoming);
            mediaEngine.enableVoipCall(isSamsung);
            mediaEngine.startMedia();
            mediaEngine.startRecord();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rejects null server info, a null e or d, or a sid of 0 by returning false before the engine
     * is touched. Any later exception also returns false.
     */
    public final boolean startMediaServer(int sid, PYYMediaServerInfo pyyMediaServerInfo) {
        if (mediaEngine == null) {
            Logger.w("sdk-call", "mMedia=" + mediaEngine);
            return false;
        }
        try {
            if (pyyMediaServerInfo == null || pyyMediaServerInfo.e == null || pyyMediaServerInfo.d == null || sid == 0) {
                Logger.i("sdk-call", "invalid msinfo" + pyyMediaServerInfo);
                return false;
            }

            // sid fills two argument positions, and the last argument is a fixed constant.
            mediaEngine.prepareCall(pyyMediaServerInfo.a, sid, sid, pyyMediaServerInfo.d, pyyMediaServerInfo.c, 220090707);
            // The IpInfo list is converted first because setNetworkState takes MediaServerInfo
            // entries. An empty e list still reaches connect(), with no addresses.
            ArrayList<MediaServerInfo> items = convertIpInfos(pyyMediaServerInfo.e);
            mediaEngine.setNetworkState(305, items);
            Logger.v("sdk-call", "startMedia mSrcId:" + pyyMediaServerInfo.a + " mSid:" + sid);
            for (int index = 0; index < items.size(); index++) {
                Logger.v("sdk-call", "addr i:" + index + " ipinfo:" + items.get(index).describe());
            }
            mediaEngine.connect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false if there is no engine or if teardown throws. Otherwise it returns true once
     * the engine has been released and the cleanup has been posted.
     */
    public final boolean stopMedia() {
        try {
            if (mediaEngine != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The speakerphone is forced off even when the engine is not ready.
                audioManager.setSpeakerphoneOn(false);
                // The stop sequence runs only on a ready engine. Release and nulling happen either
                // way.
                if (mediaEngine.isReady()) {
                    // Records the final byte total so that getAudioLevel can keep returning it
                    // after the engine is cleared.
                    lastVolume = mediaEngine.getBytesRead() + mediaEngine.getBytesWrite();
                    // The listeners and the sound effect are cleared before stopRecord, disconnect
                    // and stopMedia run, in that order.
                    mediaEngine.setCallAccepted(false);
                    mediaEngine.setMediaReadyListener(null);
                    mediaEngine.setSpeakerChangeListener(null);
                    mediaEngine.setSoundTouchEffect(false, 0f);
                    mediaEngine.stopRecord();
                    Logger.i("sdk-call", "[call-control]stopRecord.");
                    mediaEngine.disconnect();
                    mediaEngine.stopMedia();
                }
                mediaEngine.releaseService();
                // From here on, startMedia and startMediaServer return false and the ready-gated
                // controls do nothing, until initMedia creates a new engine.
                mediaEngine = null;
                // The listener field is cleared after abandoning focus, so a stale listener is
                // never abandoned a second time.
                if (Build.VERSION.SDK_INT >= 8 && audioFocusListener != null) {
                    int result = audioManager.abandonAudioFocus(audioFocusListener);
                    audioFocusListener = null;
                    Logger.i("sdk-call", "#### abandon audio focus, ret=" + result);
                }
                // Remove files older than a week from the app's external folder
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Taken once, so every file is compared against the same instant.
                            final long currentTimeMiles = System.currentTimeMillis();
                            File dir = new File(Environment.getExternalStorageDirectory(), packageName);
                            File[] files = dir.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    boolean result = false;
                                    try {
                                        File file = new File(dir, filename);
                                        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in
                                        // an int. For example, a file modified 8 days ago gives
                                        // 691,200,000, which is larger, so it is selected.
                                        if (currentTimeMiles - file.lastModified() > 7 * 24 * 60 * 60 * 1000) {
                                            result = true;
                                        }
                                    } catch (Exception e) {
                                        Logger.w("sdk-call", "get file last modified time failed", e);
                                    }
                                    return result;
                                }
                            });

                            // listFiles returns null when the folder is missing or unreadable.
                            // Directories are kept even when they are old.
                            if (files != null) {
                                for (File file : files) {
                                    if (!file.isDirectory()) {
                                        Logger.d2("sdk-call", "delete old log file " + file.getPath());
                                        file.delete();
                                    }
                                }
                            }
                            return;
                        } catch (Exception e) {
                            Logger.w("sdk-call", "delete old file failed", e);
                            return;
                        }
                    }
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds one MediaServerInfo per IpInfo, in input order. A null input throws from the
     * for-each, which is why startMediaServer checks e first.
     */
    public static ArrayList<MediaServerInfo> convertIpInfos(List<IpInfo> input) {
        ArrayList<MediaServerInfo> output = new ArrayList<MediaServerInfo>();
        for (IpInfo ipInfo : input) {
            MediaServerInfo mediaServerInfo = new MediaServerInfo();
            List<Integer> tcpPorts = new ArrayList<Integer>();
            List<Integer> udpPorts = new ArrayList<Integer>();
            int tcpSize = ipInfo.tcpPorts.size();
            int udpSize = ipInfo.udpPorts.size();
            for (int i = 0; i < tcpSize; i++) {
                // Each port is copied into a new Integer list by casting it to int, so the result
                // does not share lists with the input.
                tcpPorts.add((int) ipInfo.tcpPorts.get(i));
            }
            for (int i = 0; i < udpSize; i++) {
                udpPorts.add((int) ipInfo.udpPorts.get(i));
            }
            // The ip value goes into the networkType field as it is.
            mediaServerInfo.networkType = ipInfo.ip;
            mediaServerInfo.tcpPorts = tcpPorts;
            mediaServerInfo.udpPorts = udpPorts;
            output.add(mediaServerInfo);
        }
        return output;
    }

    /**
     * Picks the routing mode from the current audio route: 3 if the speakerphone is on, 1 if
     * neither a wired headset nor A2DP is active, and 0 otherwise. Because the speaker is checked
     * first, it wins even with a headset plugged in. For example, a headset with the speaker off
     * gives 0.
     */
    private void updateAecMode() {
        if (mediaEngine != null && mediaEngine.isReady()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int routingModeForAecm;
            if (audioManager.isSpeakerphoneOn()) {
                routingModeForAecm = 3;
            } else if (!audioManager.isWiredHeadsetOn()
                    && !audioManager.isBluetoothA2dpOn()) {
                routingModeForAecm = 1;
            } else {
                routingModeForAecm = 0;
            }
            MediaApi.setAecmRoutingMode(routingModeForAecm);
            Logger.i("sdk-call", "set AECM mode=" + routingModeForAecm + " (1:speaker 2:headset 3; earphone) ");
        } else {
            Logger.w("sdk-call", "mMedia = null");
        }
    }

    /**
     * Always sets the system speakerphone and the speakerOn field. AEC and routing in the engine
     * are updated only when it is ready, and they read back the system's actual speakerphone state
     * rather than the argument.
     */
    private void setSpeakerphone(boolean on) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(on);
        if (mediaEngine != null && mediaEngine.isReady()) {
            MediaApi.enableAec(audioManager.isSpeakerphoneOn());
            mediaEngine.switchToSpeaker();
            updateAecMode();
        }
        speakerOn = on;
    }

    @Override
    public void turnSpeakerOff() {
        setSpeakerphone(false);
    }

    @Override
    public void turnSpeakerOn() {
        setSpeakerphone(true);
    }

    @Override
    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /**
     * Does nothing unless the engine is ready, and in that case the muted field is left unchanged.
     * Otherwise it saves the current mic volume, drops the volume to the engine minimum and sets
     * the mute flag.
     */
    @Override
    public void muteMic() {
        if (mediaEngine == null || !mediaEngine.isReady()) {
            return;
        }
        int volume = 0;
        if (mediaEngine != null && mediaEngine.isReady()) {
            volume = mediaEngine.getMicVolume();
            Logger.d2("sdk-call", "getMicVolume : volume = " + volume);
        } else {
            Logger.v("sdk-call", "mMedia is not connect, return");
        }
        micVolume = volume;
        mediaEngine.setMicVolume(mediaEngine.getMicMinVolume());
        mediaEngine.setMuteMe(true);
        muted = true;
    }

    @Override
    public void unmuteMic() {
        if (mediaEngine == null || !mediaEngine.isReady()) {
            return;
        }
        Logger.d2("sdk-call", "unmuteAudio : mMemVoiceVolumn = " + micVolume);
        // If the saved volume equals the minimum, 0 is used instead. For example, calling muteMic
        // twice first saves, say, 5 and sets the minimum; the second call saves the minimum, so
        // unmuting restores 0 rather than the minimum.
        if (micVolume == mediaEngine.getMicMinVolume()) {
            micVolume = 0;
        }
        Logger.d2("sdk-call", "unmuteAudio : after update mMemVoiceVolumn = " + micVolume);
        mediaEngine.setMicVolume(micVolume);
        mediaEngine.setMuteMe(false);
        muted = false;
    }

    @Override
    public boolean isMicMuted() {
        return muted;
    }

    @Override
    public void pauseRecording() {
        if (mediaEngine == null || !mediaEngine.isReady()) return;
        mediaEngine.setMutePlayer(true);
    }

    @Override
    public void resumeRecording() {
        if (mediaEngine == null || !mediaEngine.isReady()) return;
        mediaEngine.setMutePlayer(false);
    }

    @Override
    public void appendAudioStats(StringBuilder info) {
        CallMediaUtils.appendAudioStats(mediaEngine, info);
    }

    /**
     * While the engine is ready, returns the current bytes read plus bytes written. Otherwise
     * returns lastVolume, which is the total from the last stopMedia, or 0 after initMedia.
     */
    @Override
    public int getAudioLevel() {
        if (mediaEngine != null && mediaEngine.isReady()) {
            return mediaEngine.getBytesRead() + mediaEngine.getBytesWrite();
        }
        return lastVolume;
    }

    @Override
    public int getAudioRtt(boolean outputRtt) {
        if (mediaEngine == null || !mediaEngine.isReady()) {
            return 0;
        }
        int rtt = mediaEngine.getRttMs();
        if (!outputRtt) {
            rtt = mediaEngine.mediaSdk.audioDeviceManager.yymedia_get_rttRs();
        }
        Logger.v("sdk-call", "getAudioRTT local(" + outputRtt + ") outputRtt(" + rtt + ")");
        return rtt;
    }

    @Override
    public void setNotification(int id, Notification notification) {
        CallMediaUtils.showNotification(mediaEngine, id, notification);
    }

    @Override
    public int getRecordVolume(boolean recording, boolean withFastAdjust) {
        if (mediaEngine == null || !mediaEngine.isReady()) {
            return 0;
        }
        return mediaEngine.adjustVolume(recording, withFastAdjust);
    }

    @Override
    public void playRingTone(String filePath, final ActivationCodeCallback.DoneCallback callback, boolean loop) {
        Logger.v("sdk-call", "playRingTone resFile = " + (TextUtils.isEmpty(filePath) ? "" : filePath));
        if (mediaEngine != null && mediaEngine.isReady() && !TextUtils.isEmpty(filePath)) {
            ringtoneCache.clear();
            byte[] ringtone = loadRingtone(filePath, 1);
            if (ringtone != null) {
                mediaEngine.playRingtone(ringtone, new MediaApi.RingtoneListener() {
                    @Override
                    public void onRingtoneDone() {
                        if (callback != null) {
                            callback.onDone();
                        }
                    }
                }, loop);
                return;
            }
        }
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void stopRingTone() {
        if (mediaEngine != null && mediaEngine.isReady()) {
            mediaEngine.mediaSdk.audioDeviceManager.yymedia_stop_play_ringtone();
        }
    }

    // Reads the file without its 44-byte WAV header and caches the result
    private byte[] loadRingtone(String filePath, Integer resId) {
        // Returns null on any IOException, including a missing file, and then leaves the cache
        // unchanged. The stream is closed in finally.
        FileInputStream fileInputStream = null;
        byte[] ringtone = null;
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int read;
            // offset counts the header bytes skipped so far, up to 44.
            int offset = 0;
            while ((read = fileInputStream.read(readBuffer, 0, readBuffer.length)) != -1) {
                int startOffset = 0;
                // Example: a first read of 30 bytes gives startOffset 30 and writes nothing. A
                // second read of 10240 then skips 14 more bytes and writes 10226. A file under 44
                // bytes yields an empty array, which playRingTone still plays.
                if (offset < 44) {
                    startOffset = 44 - offset;
                    if (read <= startOffset) {
                        startOffset = read;
                    }
                    offset += startOffset;
                }
                outStream.write(readBuffer, startOffset, read - startOffset);
            }
            outStream.flush();
            ringtone = outStream.toByteArray();
            ringtoneCache.put(resId, ringtone);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ringtone;
    }
}
