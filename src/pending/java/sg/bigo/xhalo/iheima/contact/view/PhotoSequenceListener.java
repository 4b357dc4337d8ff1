/*
 * Responds to a drag reorder in the photo grid by logging each photo's new place; nothing is
 * saved.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.List;

import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class PhotoSequenceListener implements DragPhotoGridView.OnSequenceChangedListener {
    final ContactEditFragment fragment;

    PhotoSequenceListener(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotosReordered(List<DragPhotoGridView.DragPhotoItem> currentPhotos,
            List<DragPhotoGridView.DragPhotoItem> previousPhotos) {
        int seq = 1;
        // Sequence numbers start at 1, so three photos log as new seq 1, 2 and 3 with their
        // thumbnail URLs.
        for (DragPhotoGridView.DragPhotoItem item : currentPhotos) {
            LogUtil.debug(ContactEditFragment.TAG, "new seq " + (seq++) + " " + item.getThumbUrl());
        }
    }
}
