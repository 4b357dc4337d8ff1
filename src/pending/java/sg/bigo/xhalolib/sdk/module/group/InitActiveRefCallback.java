package sg.bigo.xhalolib.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Result listener for initActiveRef. A failure is only logged. A success goes to the same
 * access$8200 that SendGroupCallStaticInfoCallback uses.
 */
class InitActiveRefCallback
  implements IntResultListener
{
  final GroupController mController;

  InitActiveRefCallback(GroupController paramGroupController)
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
    Logger.error("lorlator-group", "initActiveRef fail " + paramInt);
  }

  public void onSuccess(int paramInt)
    throws RemoteException
  {
    Logger.info("lorlator-group", "initActiveRef success " + paramInt);
    GroupController.access$8200(this.mController, paramInt);
  }
}
