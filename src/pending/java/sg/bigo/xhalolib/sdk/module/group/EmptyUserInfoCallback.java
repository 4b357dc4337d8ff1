/*
 * Supplies a user-info callback that discards both its success and its failure results.
 */
package sg.bigo.xhalolib.sdk.module.group;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class EmptyUserInfoCallback
  implements UserInfoFetcher.UserInfoCallback
{
  final UserInfoFetcher owner;
  
  EmptyUserInfoCallback(UserInfoFetcher fetcher)
  {
    this.owner = fetcher;
  }
  
  @Override
  public void onUserInfoFetched(HashMap<Integer, ContactInfoStruct> contacts) {}
  
  @Override
  public void onUserInfoFetchFailed() {}
}
