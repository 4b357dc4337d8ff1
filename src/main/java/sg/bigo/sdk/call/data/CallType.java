package sg.bigo.sdk.call.data;

/**
 * What a call carries: voice only, or voice and video.
 */
public enum CallType {
    AUDIO_ONLY,
    AUDIO_VIDEO
}
