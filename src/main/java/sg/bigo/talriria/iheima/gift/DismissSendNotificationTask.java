/*
 * Runnable that dismisses the sent-gift notification when run, for example when posted to a
 * handler.
 */
package sg.bigo.talriria.iheima.gift;

class DismissSendNotificationTask implements Runnable {

    final GiftSendNotification notification;

    DismissSendNotificationTask(GiftSendNotification giftsendnotification) {
        super();
        notification = giftsendnotification;
    }

    @Override
    public void run() {
    	// The state-loss-tolerant dismiss lets this run safely after the owning activity has saved
    	// its instance state.
    	notification.dismissAllowingStateLoss();
    }
}
