package sg.bigo.xhalo.iheima.chat.message;

/** Hears the adapter's voice playback: a clip starts, plays to its end, or is stopped. */
public interface CallbackUtils {
    void onPlayStarted();

    void onPlayCompleted();

    void onPlayStopped();
}
