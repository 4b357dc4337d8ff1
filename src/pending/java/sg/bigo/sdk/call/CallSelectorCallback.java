/*
 * Listener passed to ICallProcessor.call. onResult may arrive on a binder thread, so it reposts to
 * the selector's main-looper handler, giving busy as onError(13) and otherwise onCall with the
 * params.
 */
package sg.bigo.sdk.call;

import sg.bigo.sdk.call.data.CallParams;

public final class CallSelectorCallback extends ICallProcessorListener.Stub {

    final CallSelector.CallSelectorListener listener;
    final CallSelector selector;

    public CallSelectorCallback(CallSelector selector, CallSelector.CallSelectorListener listener) {
        this.selector = selector;
        this.listener = listener;
    }

    @Override
    public void onResult(final boolean isBusy, final CallParams attr) {
        selector.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isBusy) {
                    listener.onError(13);
                } else {
                    listener.onCall(attr);
                }
            }
        });
    }
}
