package sg.bigo.xhalo.iheima.community.mediashare.publish;

/**
 * Uploads one local file of a post (its video or its cover) to the file store; the listener hears
 * the file's url there, or why it failed.
 */
public abstract class MediaUploader {
    public interface UploadListener {
        void onSuccess(String url);

        void onFailure(int reason, String msg);
    }

    final String sourcePath;
    private final UploadListener listener;

    MediaUploader(String filePath, UploadListener listener) {
        this.sourcePath = filePath;
        this.listener = listener;
    }

    public abstract void start();

    /** Uploads the file: a .jpg as a picture, anything else as a video. */
    public static void upload(String filePath, UploadListener listener) {
        new UploadMission(filePath, listener).start();
    }

    protected void notifyFailure(int reason, String msg) {
        listener.onFailure(reason, msg);
    }

    void notifySuccess(String url) {
        listener.onSuccess(url);
    }
}
