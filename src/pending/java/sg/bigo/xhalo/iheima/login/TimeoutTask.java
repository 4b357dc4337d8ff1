/*
 * When run, sets the shared flag to true, then reports error 13 through handleError for the
 * activity; nothing here clears the flag again.
 */
package sg.bigo.xhalo.iheima.login;

import java.util.concurrent.atomic.AtomicBoolean;

class TimeoutTask implements Runnable {
    final SignupSmsVerifyUserInfoActivity activity;
    final AtomicBoolean timedOut;

    TimeoutTask(SignupSmsVerifyUserInfoActivity a, AtomicBoolean t) {
        activity = a;
        timedOut = t;
    }

    @Override
    public void run() {
        timedOut.set(true);
        SignupSmsVerifyUserInfoActivity.handleError(activity, 13);
    }
}
