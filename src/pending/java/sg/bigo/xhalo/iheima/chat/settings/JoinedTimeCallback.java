package sg.bigo.xhalo.iheima.chat.settings;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CalendarUtil;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestDetailActivity;

class JoinedTimeCallback implements IntResultListener {
   final GroupRequestDetailActivity activity;

   JoinedTimeCallback(GroupRequestDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(int value) throws RemoteException {
      // The value is treated as seconds. The 1000L operand makes the product a long, so 1500000000
      // becomes 1500000000000 instead of overflowing int.
      this.activity.joinedTimeView.setText(this.activity.getString(R.string.talriria_family_joined_time_title) + CalendarUtil.formatTime(value * 1000L));
   }

   /**
    * Failure leaves the joined-time text unchanged.
    */
   @Override
   public void onFailure(int resCode) throws RemoteException {
   }

   @Override
   public IBinder asBinder() {
      return null;
   }
}
