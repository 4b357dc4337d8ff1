package sg.bigo.xhalolib.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Result listener for sendGroupCallStaticInfo. A failure is only logged. A success is logged and
 * its value is handed to the controller through access$8200.
 */
class SendGroupCallStaticInfoCallback
  implements IntResultListener
{
  final GroupController mController;

  SendGroupCallStaticInfoCallback(GroupController paramGroupController)
  {
    this.mController = paramGroupController;
  }

  public IBinder asBinder()
  {
    return null;
  }

  public void onFailure(int paramInt)
    throws RemoteException
  {
    Logger.error("lorlator-group", "sendGroupCallStaticInfo fail " + paramInt);
  }

  public void onSuccess(int paramInt)
    throws RemoteException
  {
    Logger.info("lorlator-group", "sendGroupCallStaticInfo success " + paramInt);
    GroupController.access$8200(this.mController, paramInt);
  }
}
