/*
 * Connection listener that, on state 2, asks the PushReporter created by
 * PushController.initHandler to schedule a retry.
 */
package sg.bigo.sdk.push;

import sg.bigo.svcapi.c.DataListener;

final class PushConnectListener implements DataListener {
  @Override
  public void onCode(int newState) {
    if (newState == 2) {
      // LINKD连接成功
      PushController.messageHandler.scheduleRetry();
    }
  }

  @Override
  public void onData(int code, byte[] data) {

  }
}
