/*
 * Receives the outcome of a phone update over Binder and forwards success, or the error code with
 * its extra value, to the wrapped listener through MainThreadDispatcher. It clears the reference
 * after each outcome.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class TelephoneUpdateResultReceiver extends UpdateTelephoneResultListener.Stub {
  private UpdateTelephoneResultListener listener;
  
  public TelephoneUpdateResultReceiver(UpdateTelephoneResultListener listener) {
    this.listener = listener;
  }
  
  @Override
  public final void onSuccess() {
    MainThreadDispatcher.notifyFetchDone(this.listener);
    this.listener = null;
  }
  
  @Override
  public final void onFailure(int errorCode, int extra) {
    MainThreadDispatcher.notifyFetchDone(this.listener, errorCode, extra);
    this.listener = null;
  }
}
