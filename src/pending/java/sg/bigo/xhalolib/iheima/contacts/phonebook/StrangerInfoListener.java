/*
 * Receives the outcome of one user-info request from StrangerContactInfoPuller; in both cases the
 * in-flight pendingUids are cleared. A failure moves straight on to the next batch without
 * re-queuing the failed uids here. A success finishes the puller when queuedUids is empty and
 * pulls the next batch otherwise. The phones list is used only for the size in the failure log.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

class StrangerInfoListener implements UserInfoPuller.UserInfoListener {
    final List phones;
    final StrangerContactInfoPuller puller;
    
    StrangerInfoListener(StrangerContactInfoPuller paramStrangerContactInfoPuller, List paramList)
    {
      puller = paramStrangerContactInfoPuller;
      phones = paramList;
    }
    
    @Override
    public void onFailed()
    {
      LogUtil.i("StrangerContactInfoPuller", "onPullFailed uids:" + phones.size());
      puller.pendingUids.clear();
      puller.pullNext();
    }
    
    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> paramHashMap)
    {
      LogUtil.i("StrangerContactInfoPuller", "onPullDone uids:" + paramHashMap.size());
      if (DebugFlags.debug)
        LogUtil.i("StrangerContactInfoPuller", "onPullDone uids detail:" + Arrays.toString(paramHashMap.keySet().toArray()));
      puller.pendingUids.clear();
      if (puller.queuedUids.isEmpty())
        puller.finish();
      else
        puller.pullNext();
    }
  }
