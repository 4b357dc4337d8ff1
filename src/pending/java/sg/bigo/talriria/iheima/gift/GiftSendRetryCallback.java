/*
 * Reports a gift send result to each listener like the result callback, and also saves a chat
 * message for qualifying private sends. It additionally captures the sender and receiver ids for
 * that message.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class GiftSendRetryCallback extends EmptyGiftCallback {

    final GiftManager manager;
    final int sendType;
    final long roomId;
    final VGiftInfoV2 gift;
    final int count;
    final int uid;
    final int touid;

    GiftSendRetryCallback(GiftManager gmr, int i, long l, VGiftInfoV2 vgiftinfov2, int j, int k, int l1) {
        super();
    	manager = gmr;
        sendType = i;
        roomId = l;
        gift = vgiftinfov2;
        count = j;
        uid = k;
        touid = l1;
    }

    @Override
    public void onGiftError(int i, String s) throws RemoteException {
        for (int j = 0; j < manager.listeners.size(); j++) {
            if (manager.listeners.get(j) != null) {
                manager.listeners.get(j).onGiftResult(i, s, sendType, roomId, gift, count);
            }
        }

        // Only a code of exactly 200 on a private send saves a message; other codes or send types
        // only notify listeners.
        if (i == 200 && sendType == GiftManager.SEND_TYPE_PRIVATE) {
            manager.saveGiftMessage(uid, touid, gift, count);
        }
    }
}
