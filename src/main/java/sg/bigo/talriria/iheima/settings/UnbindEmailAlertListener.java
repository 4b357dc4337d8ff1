/*
 * Button listener for the alert shown after a successful unbind: it hides that alert, then
 * finishes the parent callback's activity.
 */
package sg.bigo.talriria.iheima.settings;

import android.view.View;

class UnbindEmailAlertListener implements View.OnClickListener {
    final UnbindEmailCallback parent;
    UnbindEmailAlertListener(UnbindEmailCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
        parent.activity.hideCommonAlert();
        parent.activity.finish();
    }

}
