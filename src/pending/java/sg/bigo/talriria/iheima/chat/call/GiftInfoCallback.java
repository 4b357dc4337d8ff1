/*
 * Gift-info report listener that turns the server's result code into the owner's next request
 * schedule. Code 200 passes the room id, message and count to every campaign listener, then asks
 * again after the returned interval while the count is below 3. Code 201 cancels the queued retry,
 * and 202 clears giftRequestActive and reschedules after the interval. Code 203 and any failure
 * reschedule with 10, and other codes schedule nothing.
 */
package sg.bigo.talriria.iheima.chat.call;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Iterator;

import sg.bigo.xhalolib.sdk.module.chatroom.gameandgift.IGiftActionListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;

class GiftInfoCallback implements IGiftActionListener {

    final CallManager2 manager;

    GiftInfoCallback(CallManager2 owner) {
        this.manager = owner;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onReportRoomGiftInfoSuccess(long roomId, int resultCode, String message, int count, int interval) throws RemoteException {
        Logger.info("GroupCallManager", "onReportRoomGiftInfoSuccess rescode:" + resultCode + ",room_id:" + roomId + ",information:" + message + ",room_flower_count:" + count + ",period:" + interval);
        switch (resultCode) {
            case 200:
                synchronized (manager.campaignListeners) {
                    Iterator<CallEventListener> it = manager.campaignListeners.iterator();
                    while (it.hasNext()) {
                        it.next().onRoomGiftInfo(roomId, message, count);
                    }
                }
                // Example: a count of 2 schedules another request; a count of 3 or more ends the
                // cycle here.
                if (count < 3) {
                    manager.scheduleGiftRequest(interval);
                    return;
                }
                return;
            case 201:
                manager.handler.removeCallbacks(manager.giftRetryTask);
                return;
            case 202:
                manager.giftRequestActive = false;
                manager.scheduleGiftRequest(interval);
                return;
            case 203:
                manager.scheduleGiftRequest(10);
                return;
            default:
                return;
        }
    }

    @Override
    public void onReportRoomGiftInfoFail(int resultCode, String message) throws RemoteException {
        Logger.info("GroupCallManager", "onReportRoomGiftInfoFail rescode" + resultCode + ",information" + message);
        manager.scheduleGiftRequest(10);
    }
}
