package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener;

/**
 * The uid of a caller known only by phone number, looked up on the server: once found, the call
 * is tied to that user's chat and the call screen refreshes. Nothing changes when no user has the
 * number.
 */
class ContactFetchCallback extends PhoneUidListener.PhoneUidListenerStub {
    final P2pCallActivity activity;

    ContactFetchCallback(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhoneUids(long[] phones, int[] uids) {
        if (uids == null || uids.length == 0 || uids[0] == 0) {
            return;
        }
        activity.callParams.callerUid = uids[0];
        activity.chatId = ChatIdUtil.chatIdOf(uids[0]);
        activity.postStateRefresh();
    }

    @Override
    public void onPhoneUidResult(int rescode) {
    }
}
