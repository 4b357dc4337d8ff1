package sg.bigo.xhalolib.sdk.module.chatroom.gift;

import android.os.IInterface;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

/**
 * Answer to a query for the gifts a user has received: the list of one owner, or an error status.
 */
public interface GiftQueryCallback extends IInterface {
    void onError(int stat);

    void onGiftList(int seqId, int ownerId, String flag, List<VGiftInfo> list);
}
