/*
 * Declares the operations a call session offers. No implementation appears here, so behaviour
 * rests with the implementing classes.
 */
package sg.bigo.xhalolib.sdk.outlet;

public interface CallSession {
    int configure(boolean first, boolean second);

    void disableVideo();

    void dump(StringBuilder sb);

    void enableVideo();

    boolean isMuted();

    void mute2();

    void speakerOff();

    void speakerOn();

    void unmute2();
}
