package sg.bigo.talriria.iheima.chat;

import android.widget.Toast;

import sg.bigo.talriria.R;

/**
 * No answer to a group create or invite within CREATE_TIMEOUT_MS: the progress goes away, the
 * send button works again and the failure is shown.
 */
class CreateTimeoutTask implements Runnable {
    final ContactChooseActivity activity;

    CreateTimeoutTask(ContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
        activity.mMsgLayout.setEnabled(true);
        Toast.makeText(activity, R.string.talriria_error_failed, Toast.LENGTH_SHORT).show();
    }
}
