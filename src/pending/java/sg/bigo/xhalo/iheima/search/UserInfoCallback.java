/*
 * Receives user search answers and updates the dialog: it hides progress, fills the adapter with
 * the stored rooms plus converted contacts, and shows either the list or the empty layout.
 */
package sg.bigo.xhalo.iheima.search;

import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

class UserInfoCallback extends AppUserInfoListener.Stub {

  /**
   * dialog container.
   */
  final MainSearchDialog outer;

  UserInfoCallback (MainSearchDialog outer) {
    this.outer = outer;
  }

  @Override
  public void onUserInfoResult(int resultCode) throws RemoteException {
      // Progress is hidden first, whichever layout follows.
      if(outer.baseActivity != null){
          outer.baseActivity.hideProgress();
      }
      try {
          // This path receives no user data, so only stored room results decide whether the list
          // is shown.
          if(outer.searchResults != null && outer.searchResults.size() > 0){
              outer.initLayout.setVisibility(View.GONE);
              outer.emptyLayout.setVisibility(View.GONE);
              outer.resultList.setVisibility(View.VISIBLE);
          }else{
              outer.initLayout.setVisibility(View.GONE);
              outer.emptyLayout.setVisibility(View.VISIBLE);
              outer.resultList.setVisibility(View.GONE);
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  @Override
  public void onUserInfos(final int[] seqId, final AppUserInfoMap[] userInfos)
          throws RemoteException {
      if(outer.baseActivity != null){
          outer.baseActivity.hideProgress();
      }
      try {
          // Contacts are converted with the BaseActivity, so without one the adapter and layouts
          // are left unchanged.
          if(outer.baseActivity != null){
              // Rooms are set again on every answer, so the adapter shows whatever searchResults
              // holds at this moment.
              outer.resultAdapter.setSearchResult(outer.searchResults, "房间");
              List<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();
              if(seqId != null && seqId.length >= 1){
                  // Entries are paired by index: seqId[i] goes with userInfos[i].
                  for(int i = 0;i < seqId.length;i++){
                      ContactInfoStruct info = ContactJsonUtil.toContactInfoStruct(
                              outer.baseActivity, seqId[i], userInfos[i]);
                      contacts.add(info);
                  }
              }
              // Always replaces the contacts, with an empty list when none arrived.
              outer.resultAdapter.setContacts(contacts);
              
              // Either source is enough; for example, 0 rooms and 2 contacts still show the list.
              if((outer.searchResults != null && outer.searchResults.size() > 0)
                      || (contacts != null && contacts.size() > 0)){
                  outer.initLayout.setVisibility(View.GONE);
                  outer.emptyLayout.setVisibility(View.GONE);
                  outer.resultList.setVisibility(View.VISIBLE);
              }else{
                  // Once an answer arrives the initial layout is hidden in both branches.
                  outer.initLayout.setVisibility(View.GONE);
                  outer.emptyLayout.setVisibility(View.VISIBLE);
                  outer.resultList.setVisibility(View.GONE);
              }
          }
          
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
  
}
