package sg.bigo.xhalo.iheima.widget.gridview;

/**
 * One photo of a profile grid: the thumbnail shown in the cell and the full-size remote url. The
 * head item is the avatar, always first; a deleted item is a photo the server has taken down.
 */
public class PhotoGridItem implements DragPhotoGridView.PhotoItem {

    public String thumbUrl;
    public String remoteUrl;
    public boolean isHead;
    public boolean isDeleted;

    public PhotoGridItem(String thumbUrl, String remoteUrl) {
        this(thumbUrl, remoteUrl, false, false);
    }

    public PhotoGridItem(String thumbUrl, String remoteUrl, boolean isHead) {
        this(thumbUrl, remoteUrl, isHead, false);
    }

    public PhotoGridItem(String thumbUrl, String remoteUrl, boolean isHead, boolean isDeleted) {
        this.thumbUrl = thumbUrl;
        this.remoteUrl = remoteUrl;
        this.isHead = isHead;
        this.isDeleted = isDeleted;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public String getPhotoUrl() {
        return remoteUrl;
    }

    @Override
    public boolean isHead() {
        return isHead;
    }

    @Override
    public boolean isDeleted() {
        return isDeleted;
    }
}
