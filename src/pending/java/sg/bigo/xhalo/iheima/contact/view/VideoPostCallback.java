/*
 * Shows a preview of the first video post returned by a batch fetch. It hides the placeholder,
 * shows the preview view and, when the post has image URLs, loads the first one. The result byte
 * is not read, and a failure changes nothing.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;
import sg.bigo.xhalolib.sdk.module.videocommunity.KKBatchGetVideoPostListener;

class VideoPostCallback implements KKBatchGetVideoPostListener {
    final ContactFragment fragment;

    VideoPostCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBatchVideoPosts(byte result, List<VideoPost> list) throws RemoteException {
        if (list != null && list.size() > 0) {
            VideoPost videopost = list.get(0);
            // Both views must exist; otherwise nothing changes, even when a post arrived.
            if (fragment.videoShowPlaceholder != null && fragment.videoShowPreview != null) {
                fragment.videoShowPlaceholder.setVisibility(View.GONE);
                fragment.videoShowPreview.setVisibility(View.VISIBLE);
                // With no images, the preview is still shown but no URL is set.
                if (videopost.imageUrls.size() > 0)
                    fragment.videoShowPreview.setImageUrl(videopost.imageUrls.get(0));
            }
        }
    }

    @Override
    public void onBatchFailed(int errorCode) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
