/*
 * Click handler for a confirm alert tied to one photo id. The positive button starts the
 * fragment's upload-with-retry for that id, and any button closes the alert.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import sg.bigo.xhalo.R;

class DeleteConfirmClickListener implements View.OnClickListener {
    final ContactFragment fragment;
    final String photoId;

    DeleteConfirmClickListener(ContactFragment fragment, String photoId) {
        this.fragment = fragment;
        this.photoId = photoId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            fragment.uploadAvatarWithRetry(photoId);
        }
        // The activity is null once the fragment is detached; otherwise the alert is hidden after
        // every click.
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideCommonAlert();
        }
    }
}
