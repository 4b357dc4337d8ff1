package sg.bigo.xhalolib.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Result listener for sendGroupCallStaticInfo. A failure is only logged. A success is logged and
 * its value is handed to the controller.
 */
class SendGroupCallStaticInfoCallback
  extends IntResultListener.Stub
{
  final GroupController mController;

  SendGroupCallStaticInfoCallback(GroupController groupController)
  {
    this.mController = groupController;
  }


  public void onError(int errorCode)
    throws RemoteException
  {
    Logger.error("lorlator-group", "sendGroupCallStaticInfo fail " + errorCode);
  }

  public void onResult(int res)
    throws RemoteException
  {
    Logger.info("lorlator-group", "sendGroupCallStaticInfo success " + res);
    this.mController.handleCallStaticInfoRes(res);
  }
}
