/*
 * Gives every CallStateListener callback an empty body. Callers can then register a subclass that
 * overrides just the call events it needs instead of writing all of the interface's methods. The
 * class holds no state and none of the defaults does anything, so calls to it may come in any
 * order.
 */
package sg.bigo.talriria.iheima.chat.call;

/**
 * Extending this rather than implementing CallStateListener directly means new empty defaults
 * cover any callback a subclass does not name.
 */
public class CallStateListenerAdapter implements CallStateListener {
    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallAccept() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallAlerting() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallCameraOption(boolean isOpen) {
    }

    /**
     * The mute flag is ignored here; an override that shows mute state on connect must read it
     * itself.
     */
    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallEstablished(boolean isMute) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallEnd(boolean isMute) {
    }

    /**
     * Called with the elapsed call time; the default keeps no running duration, so any display of
     * it belongs in a subclass.
     */
    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallShowDuring(int during) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallMicOption(boolean isEnable) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallMediaSdkBound() {
    }

    /**
     * The error code is dropped, so without an override a failed preparation goes unnoticed.
     */
    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallPrepareEnd(int errCode) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallMsRecorderDataAllZero(boolean isCallerHost) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallMsVoiceQuality(boolean isCallerHost) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallVideoConnStateChange(int connStatus) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallVideoFirstFrameArrived() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallVideoBadQuality(boolean videoBQ) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallVideoCameraError() {
    }

    /**
     * All four mode values are discarded; a subclass that resizes a video view on mode change has
     * to override this one.
     */
    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallModeChange(int callModeInfo, int callModeBitrate, int callModeWidth, int callModeHeight) {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onHeadsetPlug() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallRemotePause() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallRemoteResume() {
    }

    /**
     * A remote end caused by a system call gets no special handling by default and is ignored like
     * every other event.
     */
    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallRemoteEndSinceSystemCall() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallPause() {
    }

    @Override // sg.bigo.talriria.iheima.chat.call.CallStateListener
    public void onCallResume() {
    }
}
