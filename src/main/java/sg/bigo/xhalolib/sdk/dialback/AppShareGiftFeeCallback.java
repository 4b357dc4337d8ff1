/*
 * Wraps an AppShareGiftFeeListener as a binder stub. Each incoming gift fee result, success or
 * failure, is handed with the wrapped listener to MainThreadDispatcher, and then the reference is
 * cleared, so any later result is dispatched with a null listener.
 */
package sg.bigo.xhalolib.sdk.dialback;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class AppShareGiftFeeCallback extends AppShareGiftFeeListener.AppShareGiftFeeStub {
    private AppShareGiftFeeListener mListener;

    public AppShareGiftFeeCallback(AppShareGiftFeeListener appShareGiftFeeListener) {
        this.mListener = appShareGiftFeeListener;
    }

    @Override
    public final void onGetAppShareGiftFeeSuccess(int i, String str, byte b) {
        MainThreadDispatcher.notifyShareGiftFee(this.mListener, i, str, b);
        this.mListener = null;
    }

    @Override
    public final void onGetAppShareGiftFeeFailed(int i, String str) {
        MainThreadDispatcher.notifyShareGiftFee(this.mListener, i, str);
        this.mListener = null;
    }
}
