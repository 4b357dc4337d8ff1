package sg.bigo.xhalo.iheima.chat.settings;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;

class ChatSettingsServiceCallback implements ResultListener {
   final RemoveContactClickListener holder;

   ChatSettingsServiceCallback(RemoveContactClickListener holder) {
      this.holder = holder;
   }

   @Override
   public void onFailure(int resCode) throws RemoteException {
      // Both outcomes are posted to the activity's UI handler instead of being handled on the
      // calling thread.
      this.holder.activity.mUIHandler.post(new DeleteBuddyCallbackAdapter(this));
   }

   @Override
   public void onSuccess() throws RemoteException {
      this.holder.activity.mUIHandler.post(new NeighborCallbackAdapter(this));
   }

   @Override
   public IBinder asBinder() {
      return null;
   }
}
