/*
 * Opens the photo action sheet for the tapped grid position.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ContactEditFragment fragment;

    PhotoItemClickListener(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
        // get throws IndexOutOfBoundsException if the position is outside the grid's current photo
        // list.
        DragPhotoGridView.DragPhotoItem item = fragment.photoGrid.getPhotos().get(position);
        ContactEditFragment.showPhotoActions(fragment, position);
    }
}
