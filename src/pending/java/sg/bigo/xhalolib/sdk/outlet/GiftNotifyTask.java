/*
 * Hands a GiveGiftNotification to the stub's listener through onGiveGift when run. The field named
 * code holds that notification, and a RemoteException is printed rather than rethrown.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class GiftNotifyTask implements Runnable {

    GiftNotifyTask(GiftOutlet.GiftCallbackStub stub, GiveGiftNotification notification) {
        owner = stub;
        code = notification;
    }

    final GiftOutlet.GiftCallbackStub owner;
    final GiveGiftNotification code;

    @Override
    public void run() {
        try {
            owner.callback.onGiveGift(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
