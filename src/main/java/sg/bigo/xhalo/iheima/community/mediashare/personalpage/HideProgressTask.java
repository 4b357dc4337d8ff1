/*
 * Runnable that ProgressHideCallback posts after a successful submit; it keeps that callback as
 * outer.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

class HideProgressTask implements Runnable {

    final ProgressHideCallback outer;

    HideProgressTask(ProgressHideCallback p) {
        outer = p;
    }

    @Override
    public void run() {

    }

}
