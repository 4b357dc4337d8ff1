/* Stands in for the maker's animation library (sg.bigo.animation, no file in the first commit): the callbacks of a video
 * gift's playback. */
package sg.bigo.animation.video;

public interface VideoPlayCallback {
    void onStart();

    void onEnd();

    void onError(String errMsg);
}
