/*
 * Runnable that dismisses the received-gift notification dialog when run, using the
 * state-loss-tolerant dismiss so it can run after state saving.
 */
package sg.bigo.talriria.iheima.gift;

class DismissRevNotificationTask implements Runnable {
    
    final GiftRevNotification notification;

    DismissRevNotificationTask(GiftRevNotification giftrevnotification) {
        super();
        notification = giftrevnotification;
    }

    @Override
    public void run() {
        // Dismissing with state loss allowed means a posted run after the host saves its state
        // does not throw.
        notification.dismissAllowingStateLoss();
    }
}
