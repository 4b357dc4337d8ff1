/*
 * On a successful callback, clears two bits in the stored flag word and resets the status value,
 * then passes success on to the parent adapter. A service-unbound error is printed and success is
 * still reported.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.RandomRoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public final class ClearStatusFlagsTask extends RandomRoomCallbackAdapter {
  public ClearStatusFlagsTask(ResultListener listener) {
    super(listener);
  }
  
  @Override
  public final void onSuccess() throws RemoteException {
    try {
      // clear bits 0x4 and 0x2
      ConfigServiceWrapper.setMode(ConfigServiceWrapper.getFlagBits() & 0xFFFFFFFB & 0xFFFFFFFD);
      ConfigServiceWrapper.setStatusValue(null);
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    } 
    super.onSuccess();
  }
}
