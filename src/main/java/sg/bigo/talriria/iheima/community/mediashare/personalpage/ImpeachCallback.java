/*
 * Result listener for a report request on userId. On success it logs a "KankanImpeachUser" event,
 * stores userId in KankanPrefs under the current user's uid, and shows a confirmation toast; on
 * failure it shows a toast with the error code.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
* 检举回调
*/
class ImpeachCallback implements ResultListener {

    final VideoCommunityPersonalPageActivity activity;
    final int userId;

    ImpeachCallback(VideoCommunityPersonalPageActivity a, int id) {
        activity = a;
        userId = id;
    }
    @Override
    public void onSuccess() throws RemoteException {
        // The event is reported against UsagePrefs.cachedUid, while the stored record below uses
        // getMyUid().
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanImpeachUser", (String) null, (Property) null);
        KankanPrefs.addImpeachUid(activity, activity.getMyUid(), userId);

        Toast.makeText(activity, "举报成功，我们将尽快处理！", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onFailure(int arg0) throws RemoteException {
        // The raw error code is appended to the message, so code 13 gives "举报失败 13".
        Toast.makeText(activity, "举报失败 " + arg0, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
    
    
    
}
