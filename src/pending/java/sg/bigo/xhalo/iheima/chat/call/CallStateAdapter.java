/*
 * Gives every listener callback a body that does nothing, so a subclass can override just the
 * events it cares about and inherit silent no-ops for the rest. No state is kept and no callback
 * depends on another, so calls may arrive in any order or repeat without effect here.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.talriria.iheima.chat.call.CallStateListener;

/**
 * Empty implementation of CallStateListener. P2pCallStateListener overrides only onCallEstablished,
 * for start, and onCallEnd, for end.
 */
public class CallStateAdapter implements CallStateListener {
    /**
     * Nothing is recorded on start, so a subclass that must react to a call beginning has to
     * override this.
     */
    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCallStarted() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCallEnded() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onMuteChanged(boolean flag) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onVideoChanged(boolean flag) {
    }

    /**
     * The state code is ignored for every value, so unknown or out-of-range codes cause nothing
     * here.
     */
    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCallStateChanged(int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onSpeakerChanged(boolean flag) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCameraSwitched(boolean flag) {
    }

    /**
     * All four size arguments are discarded, and no check is made on zero or negative values.
     */
    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onVideoSizeChanged(int i, int i2, int i3, int i4) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onPeerStateChanged(int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCallResumed() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCallAnswered() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onLocalVideoChanged(boolean flag) {
    }

    /**
     * Error codes are dropped silently, so a subclass that does not override this never sees
     * failures.
     */
    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onErrorCode(int i) {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCallHangup() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onCallTimeout() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onRejected() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onReconnecting() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onGiftReceived() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onPause2() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onResume2() {
    }

    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onRemoteVideoChanged(boolean flag) {
    }

    /**
     * Like every other callback it keeps no state, so visibility toggles leave nothing to clean
     * up.
     */
    @Override // sg.bigo.xhalo.iheima.chat.call.CallStateListener
    public void onSurfaceVisibilityChanged(boolean flag) {
    }
}
