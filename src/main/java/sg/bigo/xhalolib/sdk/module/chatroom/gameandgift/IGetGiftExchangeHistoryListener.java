package sg.bigo.xhalolib.sdk.module.chatroom.gameandgift;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;

/**
 * Answer to a gift exchange history request: one page of records (recordId is the time of the
 * user's last look, timestamp the reply's), or an error code.
 */
public interface IGetGiftExchangeHistoryListener extends IInterface {
    void onHistory(int type, int uid, int pageIndex, int pageSize, long recordId, String timestamp,
                   List<VGiftExchangeInfo> giftExchangeInfoList) throws RemoteException;

    void onError(int errorCode) throws RemoteException;
}
