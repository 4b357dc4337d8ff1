/*
 * Handles clicks on the common alert. A click on the positive button saves the captured text
 * through the fragment, and any click then hides the alert.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import sg.bigo.xhalo.R;

class AlertPositiveClickListener implements View.OnClickListener {
    final ContactEditFragment fragment;
    final String text;

    AlertPositiveClickListener(ContactEditFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            fragment.saveText(text);
        }
        // Hiding runs for every button, not only the positive one, and is skipped when there is no
        // dialog manager.
        if (this.fragment.getDialogManager() != null) {
            this.fragment.getDialogManager().hideCommonAlert();
        }
    }
}
