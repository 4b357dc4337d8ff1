/*
 * Declares the controls a caller uses over call media: its lifecycle, speaker and microphone
 * switches, and state queries.
 */
package sg.bigo.xhalolib.sdk.outlet;

public interface CallControl {

    int getMediaState();

    void setGroupId(String groupID);

    void startMedia();

    void stopMedia();

    void pauseMedia();

    void resumeMedia();

    void resetMedia();

    void setSpeakerEnabled(boolean bEnable);

    void setMicEnabled(boolean bEnable);

    void releaseMedia();

    boolean isMediaRunning();

    /**
     * Writes into the caller's builder instead of returning text.
     */
    void dumpStatus(StringBuilder message);

    int enableAudio(boolean bEnable, boolean speaker);

    int setSpeakerphoneOn(boolean speakerphonOn, boolean userEnableEcho);


}
