/*
 * Receives call lifecycle events, such as ringing, connecting, alerting, acceptance, connection,
 * hangup, cancel, miss, timeout, finish and error, as well as media, video, mute, hold, speaker,
 * quality and network changes. Each of these comes with the session it concerns.
 */
package sg.bigo.sdk.call.media;

public interface CallSessionListener {
    void onCallStart(CallSession session);

    /**
     * Unlike most callbacks here, this one and onLinkClosed receive no session argument.
     */
    void onCallIdle();

    void onCallRingingStart(CallSession session);

    void onCallCanceled(CallSession session);

    void onCallHangup(CallSession session);

    void onCallFinished(CallSession session);

    void onCallMissed(CallSession session);

    void onCallConnecting(CallSession session);

    void onCallAlerting(CallSession session);

    void onCallAccepted(CallSession session, boolean accepted);

    void onCallConnected(CallSession session, boolean connected);

    void onCallError(CallSession session, int errorCode);

    void onCallVideoStart(CallSession session);

    void onCallVideoStop(CallSession session);

    void onCallMediaChanged(CallSession session);

    void onCallHold(CallSession session);

    void onCallResume(CallSession session);

    void onCallMute(CallSession session);

    void onCallUnmute(CallSession session);

    void onCallQualityChanged(CallSession session);

    void onCallNetworkLost(CallSession session);

    void onCallNetworkRecovered(CallSession session);

    void onCallSpeakerChanged(CallSession session);

    void onCallTimeout(CallSession session);

    void onCallUpdated(CallSession session);

    /**
     * Delivers a single string key and value, with no session attached.
     */
    void onInfoExchange(String key, String value);

    void onLinkClosed();
}
