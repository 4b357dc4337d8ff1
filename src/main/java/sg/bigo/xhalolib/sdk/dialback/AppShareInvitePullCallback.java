/*
 * Wraps an AppShareInvitePullListener as a binder stub and forwards either a pulled page or an
 * error code to MainThreadDispatcher together with the wrapped listener. The reference is cleared
 * after the first result, so a second result is dispatched with null.
 */
package sg.bigo.xhalolib.sdk.dialback;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class AppShareInvitePullCallback extends AppShareInvitePullListener.AppShareInvitePullStub {
    private AppShareInvitePullListener mListener;

    public AppShareInvitePullCallback(AppShareInvitePullListener appShareInvitePullListener) {
        this.mListener = appShareInvitePullListener;
    }

    @Override
    public final void onPullInviteSuccess(List list, int i, int i2) {
        MainThreadDispatcher.notifyDialbackListPage(this.mListener, list, i, i2);
        this.mListener = null;
    }

    @Override
    public final void onPullInviteFail(int errorCode) {
        MainThreadDispatcher.notifyDialbackListPage(this.mListener, errorCode);
        this.mListener = null;
    }
}
