/*
 * Relays a uid-type lookup, either the phone, uid and type arrays or a result code, to the wrapped
 * listener via MainThreadPoster, then releases the listener so it gets at most one result.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;

public class UidListCallbackAdapter extends UidTypeByPhoneListener.UidTypeByPhoneListenerStub {

    private UidTypeByPhoneListener listener;

    public UidListCallbackAdapter(UidTypeByPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUidTypes(long[] phones, int[] uids, int[] types) {
        MainThreadPoster.postUidTypes(this.listener, phones, uids, types);
        this.listener = null;
    }

    @Override
    public void onUidTypeResult(int rescode) {
        MainThreadPoster.postUidTypeResult(this.listener, rescode);
        this.listener = null;
    }
}
