/*
 * Runnable that clears the notify view and then calls the view's event callback's onFinish, when
 * one is set.
 */
package sg.bigo.talriria.iheima.widget;


class FullScreenNotifyTask implements Runnable {
    final FullScreenNotifyView view;

    FullScreenNotifyTask(FullScreenNotifyView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.clearView();
        if (view.eventCallBack != null) {
            view.eventCallBack.onFinish();
        }
    }
}
