/*
 * Click handler that reports the token request as failed through the activity's
 * handlCallbackFailed, then closes the activity.
 */
package sg.bigo.talriria.external;

import android.view.View;

class CancelTokenListener implements View.OnClickListener {

    final RequestTokenActivity activity;

    CancelTokenListener(RequestTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handlCallbackFailed();
        activity.finish();
    }

}
