/*
 * Hides the progress indicator of the screen held by the add-to-blacklist task, wrapped as a
 * Runnable so it can be posted.
 */
package sg.bigo.talriria.iheima.chat;

class ProgressHideTask implements Runnable {
    final AddToBlackListTask holder;

    ProgressHideTask(AddToBlackListTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.hideProgress();
    }
}
