/*
 * On a successful callback, sets bit 0x20 in the stored flag word if it is not already set, then
 * reports success to the parent adapter. A service-unbound error is printed and success is still
 * reported.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.RandomRoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public final class SetStatusFlagTask extends RandomRoomCallbackAdapter {
  public SetStatusFlagTask(ResultListener listener) {
    super(listener);
  }
  
  @Override
  public final void onSuccess() throws RemoteException {
    try {
      int flags = ConfigServiceWrapper.getFlagBits();
      // setMode runs only when the bit is clear, so 0x06 becomes 0x26 and 0x26 causes no write.
      if ((flags & 0x20) == 0)
        ConfigServiceWrapper.setMode(flags | 0x20); 
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    } 
    super.onSuccess();
  }
}
