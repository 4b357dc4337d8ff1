package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * Answer to the empty voice statistics sent after a random room's mic answer: only logged.
 */
class EmptyStaticInfoCallback
  extends IntResultListener.Stub
{
  final GroupController mController;

  EmptyStaticInfoCallback(GroupController groupController)
  {
    this.mController = groupController;
  }

  @Override
  public void onResult(int code)
  {
    Logger.info("lorlator-group", "sendEmptyCallStaticInfo success " + code);
  }

  @Override
  public void onError(int errCode)
  {
    Logger.error("lorlator-group", "sendEmptyCallStaticInfo fail " + errCode);
  }
}
