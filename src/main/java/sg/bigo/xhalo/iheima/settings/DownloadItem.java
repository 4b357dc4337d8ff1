/*
 * A plain holder that is filled one setter at a time; only the two byte counts can be read back.
 */
package sg.bigo.xhalo.iheima.settings;

/** One row of the system download table: id, status, sizes, progress in percent, file and type. */
public class DownloadItem {
    private long id;
    private int status;
    /**
     * The value is kept exactly as it is passed in, with no check against bytesSoFar.
     */
    private long totalSize;
    private long bytesSoFar;
    /**
     * The value is stored as given: nothing here derives it from bytesSoFar and totalSize, so the
     * caller has to set it separately.
     */
    private int progress;
    private String localUri;
    private String mediaType;

    public void setId(long id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getBytesSoFar() {
        return bytesSoFar;
    }

    public void setBytesSoFar(long bytesSoFar) {
        this.bytesSoFar = bytesSoFar;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
