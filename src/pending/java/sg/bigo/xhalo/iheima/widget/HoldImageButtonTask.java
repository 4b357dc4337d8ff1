/*
 * Runnable that calls onHold on the hold button's listener, when one is set.
 */
package sg.bigo.xhalo.iheima.widget;

class HoldImageButtonTask implements Runnable {
    final HoldImageButton view;

    HoldImageButtonTask(HoldImageButton view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.listener != null) {
            view.listener.onHold();
        }
    }
}
