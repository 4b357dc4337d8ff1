package sg.bigo.xhalolib.sdk.module.chatroom.gift;

import android.os.IInterface;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;

/** Answer to a gift ranking ("hello list") request: the user's rank now and before, and the listed users. */
public interface HelloListCallback extends IInterface {
    void onGetHelloList(int result, int code, int currentRank, int lastRank, List<HLUserInfo> list);

    void onGetHelloListFail(int code);
}
