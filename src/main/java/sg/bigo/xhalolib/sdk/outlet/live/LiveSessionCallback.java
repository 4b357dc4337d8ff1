/*
 * Defines the live-session callback and its integer states, from IDLE through ENDED plus UNKNOWN
 * as -1.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import androidx.annotation.IntDef;

public interface LiveSessionCallback {
    public static final int STATE_ENDED = 6;
    public static final int STATE_ERROR = 5;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LIVING = 2;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STARTING = 1;
    public static final int STATE_STOPPING = 3;
    public static final int STATE_UNKNOWN = -1;

    /**
     * Lists the same eight values as the constants above, so lint accepts only these ints where
     * the annotation is used.
     */
    @IntDef({0, 1, 2, 3, 4, 5, 6, -1})
    public @interface LiveStateDef {
    }

    void onSessionError(int errorType);

    void onSessionStart();

    void onStateChanged(@LiveStateDef int newState);

    /**
     * The meaning of notifyType is left to implementers; streams is passed through as given.
     */
    void onStreamsUpdated(int notifyType, int[] streams);
}
