/*
 * Click handler for HeadIconSaveCallback's failure alert. The positive button shows progress and
 * retries updateHeadIcon with the saved photo id, and any button then hides the alert.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import sg.bigo.xhalo.R;

class RetryUploadClickListener implements View.OnClickListener {
    final HeadIconSaveCallback parent;

    RetryUploadClickListener(HeadIconSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            if (parent.fragment.getBaseActivity() != null) {
                parent.fragment.getBaseActivity().showProgress(R.string.talriria_uploading_avatar);
            }
            // The fragment is reached through the parent callback, so the retry uses the same
            // photo id that failed.
            parent.fragment.updateHeadIcon(parent.photoId);
        }
        if (parent.fragment.getBaseActivity() != null) {
            parent.fragment.getBaseActivity().hideCommonAlert();
        }
    }
}
