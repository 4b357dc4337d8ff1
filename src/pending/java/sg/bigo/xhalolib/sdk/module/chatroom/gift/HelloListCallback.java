package sg.bigo.xhalolib.sdk.module.chatroom.gift;

import android.os.IInterface;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;

/** Answer to ChatRoomService.getHelloList: one page of the gift ranking, or the failure code. */
public interface HelloListCallback extends IInterface {
    void onGetHelloList(int resCode, int next, int total, int limit, List<HLUserInfo> list);

    void onGetHelloListFail(int resCode);
}
