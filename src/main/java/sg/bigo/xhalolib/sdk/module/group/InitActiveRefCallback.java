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

  InitActiveRefCallback(GroupController groupController)
  {
    this.mController = groupController;
  }

  public IBinder asBinder()
  {
    return null;
  }

  public void onError(int errorCode)
    throws RemoteException
  {
    Logger.error("lorlator-group", "initActiveRef fail " + errorCode);
  }

  public void onResult(int res)
    throws RemoteException
  {
    Logger.info("lorlator-group", "initActiveRef success " + res);
    this.mController.handleCallStaticInfoRes(res);
  }
}
