/*
 * Ticks the resend countdown once a second by relabelling the button and reposting the activity's
 * resendTask. When the count reaches zero, it re-enables resend and restores the count to 60 for
 * the next round.
 */
package sg.bigo.xhalo.iheima.login;

import sg.bigo.xhalo.R;

/** Ticks the resend count down */
class ResendCountdownTask implements Runnable {
    final SignupSmsVerifyUserInfoActivity activity;

    ResendCountdownTask(SignupSmsVerifyUserInfoActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // The decrement comes first, so from 60 the label shows 59 down to 1. The tick that
        // reaches 0 replaces the label with the resend text.
        activity.countdown--;
        final String counting = String.format(activity.getString(R.string.talriria_pin_code_resend),
                activity.countdown);
        activity.resendButton.setText(counting);
        if (activity.countdown > 0) {
            activity.resendHandler.postDelayed(activity.resendTask, 1000);
        } else {
            activity.resendButton.setEnabled(true);
            activity.resendButton.setText(activity.getString(R.string.talriria_verify_resend));
            activity.countdown = 60;
        }
    }
}
