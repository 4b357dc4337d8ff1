package sg.bigo.xhalolib.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Result listener for initActiveRef. A failure is only logged. A success goes to the same
 * handleCallStaticInfoRes that SendGroupCallStaticInfoCallback uses.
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

  public void onError(int paramInt)
    throws RemoteException
  {
    Logger.error("lorlator-group", "initActiveRef fail " + paramInt);
  }

  public void onResult(int paramInt)
    throws RemoteException
  {
    Logger.info("lorlator-group", "initActiveRef success " + paramInt);
    this.mController.handleCallStaticInfoRes(paramInt);
  }
}
