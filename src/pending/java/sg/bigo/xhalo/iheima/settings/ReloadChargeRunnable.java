/*
 * Calls refreshChargeInfo on the UI thread after PurchaseOrderCallback has stored a new order.
 */
package sg.bigo.xhalo.iheima.settings;

class ReloadChargeRunnable implements Runnable {
    final PurchaseOrderCallback owner;

    ReloadChargeRunnable(PurchaseOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.refreshChargeInfo();
    }
}
