/*
 * Binder-side listener that hands phone-uid results or an error to the wrapped listener through
 * MainThreadDispatcher, then drops its reference. Any later callback on the same adapter passes
 * null to the dispatcher instead.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class PhoneUidListenerAdapter extends AppPhoneUidListener.AppPhoneUidListenerStub {
    private AppPhoneUidListener listener;

    public PhoneUidListenerAdapter(AppPhoneUidListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPhoneUids(long[] ids, int[] results) {
        MainThreadDispatcher.notifyIdsResult(this.listener, ids, results);
        this.listener = null;
    }

    @Override
    public final void onError(int errorCode) {
        MainThreadDispatcher.notifyIdsResult(this.listener, errorCode);
        this.listener = null;
    }
}
