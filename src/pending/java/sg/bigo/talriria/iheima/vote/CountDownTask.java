/*
 * Ticks the dialog's countdown once per second and dismisses the dialog when it reaches zero.
 */
package sg.bigo.talriria.iheima.vote;

class CountDownTask implements Runnable {

    final VoteNotifyDialog dialog;
    CountDownTask(VoteNotifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The count is decremented before it is shown. Starting from 3, the dialog shows 2s, then
        // 1s, then closes at 0 without reposting.
        dialog.countDown--;
        if(dialog.countDown > 0) {
            dialog.handler.postDelayed(dialog.countDownTask, 1000);
            dialog.countDownView.setText(String.valueOf(dialog.countDown) + "s");
        } else {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
