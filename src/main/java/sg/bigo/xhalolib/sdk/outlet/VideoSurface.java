package sg.bigo.xhalolib.sdk.outlet;

/**
 * The video side of a call's media session (MediaSdkManager serves as both this and CallSession);
 * a group call hands it out through getMemberControl.
 */
public interface VideoSurface {
}
