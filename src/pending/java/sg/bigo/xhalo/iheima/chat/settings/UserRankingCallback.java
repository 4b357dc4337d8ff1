package sg.bigo.xhalo.iheima.chat.settings;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestDetailActivity;

class UserRankingCallback implements GetFamilyUsersRankingListListener {

   final GroupRequestDetailActivity activity;

   UserRankingCallback(GroupRequestDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(int resCode, String message) throws RemoteException {
   }

   @Override
   public void onFamilyUsersRankingLoaded(List<UserRankingInfo> results) throws RemoteException {
      // Only the first entry is used. A null or empty list, or a null first entry, leaves the
      // repute text unchanged.
      if(results != null && results.size() > 0) {
         UserRankingInfo user = results.get(0);
         if(user != null) {
            this.activity.reputeView.setText(this.activity.getString(R.string.talriria_family_repute_title) + String.valueOf(user.repute));
         }
      }

   }

   @Override
   public IBinder asBinder() {
      return null;
   }
}
