/*
 * Handles the reply to a linkd address request sent to lbs. Result code 0 starts a linkd
 * connection marked as following an lbs login; any other code is passed to the manager's login
 * callbacks, and the state returns to 0.
 */
package sg.bigo.sdk.network.linkd;

import android.os.Bundle;

import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.svcapi.ResultCallback;

final class LinkdIpRequestCallback
  implements ResultCallback
{
  /**
   * Time the request was made, passed to connectLinkd as the attempt's start time; it is separate
   * from the manager's throttle timestamp of the same name.
   */
  final long lastLbsRequestTime;
  final LinkdManager mLinkdManager;

  LinkdIpRequestCallback(LinkdManager linkdManager, long requestTime)
  {
    this.mLinkdManager = linkdManager;
    this.lastLbsRequestTime = requestTime;
  }

  @Override
  public final void onResult(Bundle result)
  {
    int i = result.getInt("result_code", 12);
    if (i == 0)
    {
      // Zeroing the manager's timestamp lifts the 30-second lbs throttle on either outcome, so the
      // next connect may ask lbs again.
      this.mLinkdManager.lastLbsRequestTime.set(0L);
      NetLog.i("LinkdManager", "requestLinkdIp.onOpSuccess");
      this.mLinkdManager.connectLinkd(this.lastLbsRequestTime, true);
      return;
    }
    String str = result.getString("result_data");
    this.mLinkdManager.lastLbsRequestTime.set(0L);
    NetLog.w("LinkdManager", "requestLinkdIp.onOpFailed:" + i);
    this.mLinkdManager.notifyLoginResult(i, str);
    this.mLinkdManager.updateConnectState(0);
  }
}
