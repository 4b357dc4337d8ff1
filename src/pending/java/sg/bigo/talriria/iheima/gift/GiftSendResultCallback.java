/*
 * Carries the context of one gift send (type, room, gift, count) so that its result can be
 * reported to listeners with that context attached.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class GiftSendResultCallback extends EmptyGiftCallback {

    final GiftManager manager;
    final int sendType;
    final long roomId;
    final VGiftInfoV2 gift;
    final int count;

    GiftSendResultCallback(GiftManager gmr, int i, long l, VGiftInfoV2 vgiftinfov2, int j) {
        super();
    	manager = gmr;
        sendType = i;
        roomId = l;
        gift = vgiftinfov2;
        count = j;
    }

    @Override
    public void onGiftError(int i, String s) throws RemoteException {
        // The error callback doubles as the result report: every listener receives the code plus
        // the captured send details.
        for (int j = 0; j < manager.listeners.size(); j++) {
            if (manager.listeners.get(j) != null) {
                manager.listeners.get(j).onGiftResult(i, s, sendType, roomId, gift, count);
            }
        }
    }
}
