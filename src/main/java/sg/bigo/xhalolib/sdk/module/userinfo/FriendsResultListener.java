/*
 * Binder-side listener that relays resolved uid types, or an error code, to a wrapped
 * AppUidTypeListener through MainThreadDispatcher. It clears its reference after each result, so
 * this object does not keep the wrapped callback alive.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class FriendsResultListener extends AppUidTypeListener.AppUidTypeListenerStub {
  private AppUidTypeListener callback;
  
  public FriendsResultListener(AppUidTypeListener callback) {
    this.callback = callback;
  }
  
  @Override
  public final void onUidTypesResolved(long[] uids, int[] firstTypes, int[] secondTypes) {
    MainThreadDispatcher.notifyFetchUpdate(this.callback, uids, firstTypes, secondTypes);
    this.callback = null;
  }
  
  @Override
  public final void onError(int errorCode) {
    MainThreadDispatcher.notifyFetchUpdate(this.callback, errorCode);
    this.callback = null;
  }
}
