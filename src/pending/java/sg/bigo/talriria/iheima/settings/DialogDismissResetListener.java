/*
 * Click listener that dismisses its dialog, resets the activity's tutorialUrl to
 * ShareUtils.ShareMode.DEFAULT, and then calls loadTutorialUrl, in that order.
 */
package sg.bigo.talriria.iheima.settings;

import android.view.View;

import sg.bigo.talriria.iheima.util.ShareUtils;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class DialogDismissResetListener implements View.OnClickListener {
    final BaseWebPageActivity activity;
    final CommonAlertDialog dialog;

    DialogDismissResetListener(BaseWebPageActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.tutorialUrl = ShareUtils.ShareMode.DEFAULT;
        activity.loadTutorialUrl();
    }

}
