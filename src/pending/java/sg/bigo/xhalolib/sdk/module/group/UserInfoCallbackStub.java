/*
 * Adapts a user-info listener to a UserInfoFetcher callback. Fetched records are converted into a
 * map from uid to contact, and any plain result call is reported as a failure. A null callback
 * makes both paths finish without notifying anyone.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;

class UserInfoCallbackStub
  implements AppUserInfoListener
{
  final UserInfoFetcher.UserInfoCallback callback;
  final UserInfoFetcher owner;
  
  UserInfoCallbackStub(UserInfoFetcher fetcher, UserInfoFetcher.UserInfoCallback userInfoCallback)
  {
    this.owner = fetcher;
    this.callback = userInfoCallback;
  }
  
  @Override
  public IBinder asBinder()
  {
    return null;
  }
  
  @Override
  public void onUserInfoResult(int resCode)
    throws RemoteException
  {
    // Every resCode becomes onUserInfoFetchFailed, and the code itself is not passed on.
    if (this.callback != null) {
      this.callback.onUserInfoFetchFailed();
    }
  }
  
  @Override
  public void onUserInfos(int[] uids, AppUserInfoMap[] infoMaps)
    throws RemoteException
  {
    HashMap<Integer, ContactInfoStruct> contacts = new HashMap<>();
    // The loop runs over uids.length and reads infoMaps with the same index, so infoMaps must be
    // at least as long as uids or an ArrayIndexOutOfBoundsException is thrown. A repeated uid
    // keeps the last converted contact.
    int length = uids.length;
    for (int index = 0; index < length; index++)
    {
      ContactInfoStruct contact = ContactJsonUtil.toContactInfoStruct(this.owner.context, uids[index], infoMaps[index]);
      contacts.put(uids[index], contact);
      // Per-user logging happens only when the debug flag is on.
      if (DebugFlags.enabled) {
        Logger.debug("lorlator-group", "group db:[user info]uid:" + uids[index] + " => " + contact);
      }
    }
    if (this.callback != null) {
      this.callback.onUserInfoFetched(contacts);
    }
  }
}
