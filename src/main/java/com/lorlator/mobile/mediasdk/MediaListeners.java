package com.lorlator.mobile.mediasdk;

/**
 * Listeners the group call media manager reports to (GroupController implements them).
 */
public final class MediaListeners {

    private MediaListeners() {
    }

    /** Voice detection of the local speaker: continuous and total counts of the last period. */
    public interface LocalSpeakListener {
        void onVoiceDetect(int[] continuousCount, int totalCount);
    }

    /** Media SDK status: isAudio tells the audio engine from the video one. */
    public interface StatusListener {
        void onBindPorts(boolean isAudio, int state, int event);
    }

    /** Who is speaking in the call, and how loud. */
    public interface SpeakerStateListener {
        void onSpeakersVolume(int[] volumes, int maxVolume);

        void onActiveSpeakerChanged(int index);
    }

    /** Karaoke player state. */
    public interface PlayerStatusListener {
        void onPlayerStatus(int status);
    }
}
