/*
 * Logs the new order after photos in the grid are dragged, one debug line per item with its
 * one-based position. The old order is not read, and nothing is saved.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.List;

import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class PhotoSequenceListener2 implements DragPhotoGridView.SequenceChangeListener {
    final ContactFragment fragment;

    PhotoSequenceListener2(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSequenceChanged(List<DragPhotoGridView.DragPhotoItem> items, List<DragPhotoGridView.DragPhotoItem> oldItems) {
        // The index runs from 1 to the size, so log positions are one-based while get uses i - 1.
        for (int i = 1; i <= items.size(); i++) {
            DragPhotoGridView.DragPhotoItem item = items.get(i - 1);
            LogUtil.debug(ContactFragment.TAG, "new seq " + i + " " + item.getUrl());
        }
    }
}
