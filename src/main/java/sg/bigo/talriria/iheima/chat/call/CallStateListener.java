/*
 * Callback contract for one call's lifecycle, covering alerting, accept, establish, pause and
 * resume, and end, plus media events such as camera, mic, mode and video quality and a headset
 * plug event. Implementers must supply every method, or extend CallStateListenerAdapter.
 */
package sg.bigo.talriria.iheima.chat.call;

public interface CallStateListener {
    void onCallAccept();

    void onCallAlerting();

    void onCallCameraOption(boolean isOpen);

    void onCallEnd(boolean isMute);

    void onCallEstablished(boolean isMute);

    void onCallMediaSdkBound();

    void onCallMicOption(boolean isEnable);

    /**
     * Mode, bitrate, width and height arrive as four separate ints in that order.
     */
    void onCallModeChange(int callModeInfo, int callModeBitrate, int callModeWidth, int callModeHeight);

    void onCallMsRecorderDataAllZero(boolean isCallerHost);

    void onCallMsVoiceQuality(boolean isCallerHost);

    void onCallPause();

    void onCallPrepareEnd(int errCode);

    void onCallRemoteEndSinceSystemCall();

    void onCallRemotePause();

    void onCallRemoteResume();

    void onCallResume();

    void onCallShowDuring(int during);

    void onCallVideoBadQuality(boolean videoBQ);

    void onCallVideoCameraError();

    void onCallVideoConnStateChange(int connStatus);

    void onCallVideoFirstFrameArrived();

    void onHeadsetPlug();
}
