/*
 * Starts photo request 1000 from the add button when the fragment's photo grid reports full,
 * otherwise request 1001.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

class PhotoAddClickListener implements View.OnClickListener {
    final ContactEditFragment fragment;

    PhotoAddClickListener(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.photoGrid.isFull()) {
            fragment.startPhotoRequest(1000);
        } else {
            fragment.startPhotoRequest(1001);
        }
    }
}
