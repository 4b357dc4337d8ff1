/*
 * Handles the avatar-upload failure alert. The positive button shows upload progress and resends
 * the head photo with the original tag. Every click, cancel included, then hides the alert.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import sg.bigo.xhalo.R;

class ContactEditRetryClickListener implements View.OnClickListener {
    final ContactEditAvatarCallback parent;

    ContactEditRetryClickListener(ContactEditAvatarCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // The activity can be gone by the time the alert is clicked, so each use is
            // null-checked.
            if (parent.fragment.getBaseActivity() != null) {
                parent.fragment.getBaseActivity().showProgress(R.string.talriria_uploading_avatar);
            }
            parent.fragment.onSetHeadPhotoToService(parent.tag);
        }
        if (parent.fragment.getBaseActivity() != null) {
            parent.fragment.getBaseActivity().hideCommonAlert();
        }
    }
}
