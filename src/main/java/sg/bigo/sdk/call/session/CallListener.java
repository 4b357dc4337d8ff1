/*
 * Callbacks from CallSession about the current call. Some come straight from the service's
 * listener, while onCallMediaSdkBound and onCallEstablished are posted to the main thread and are
 * dropped if the call has ended by then.
 */
package sg.bigo.sdk.call.session;

/**
 * What a CallSession reports about its calls. Call ids are the ones makeCall returned or
 * onIncomingCall announced.
 */
public interface CallListener {
    void onIncomingCall(int callId);

    void onCallAccept();

    void onCallAlerting();

    void onCallRing(int causeCode, int uid, boolean isIncoming);

    void onCallEnded(int callId);

    void onCallPrepareEnd(int callId, int causeCode);

    /**
     * CallSession passes the call's videoMode as this argument.
     */
    void onCallEstablished(boolean ip);

    void onCallShowDuring(int seconds);

    void onCallMicOption(boolean enabled);

    /**
     * CallSession passes true when the peer reports startVideoCall and false for stopVideoCall.
     */
    void onCallCameraOption(boolean open);

    void onCallVideoFirstFrameArrived();

    void onCallVideoBadQuality(boolean bad);

    void onCallVideoCameraError();

    void onCallVideoConnStateChange();

    void onCallPause();

    void onCallResume();

    void onCallRemotePause();

    void onCallRemoteResume();

    void onCallRemoteEndSinceSystemCall();

    void onCallMediaSdkBound();

    void onCallMsRecorderDataAllZero(boolean success);

    void onCallMsVoiceQuality(boolean isSpeaker);

    void onCallModeChange(int oldMode, int newMode, int callType, int extraCode);
}
