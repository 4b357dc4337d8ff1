/*
 * Turns the label map returned for MediaShareLabelActivity into MediaPair entries, appends them to
 * the activity's labels and refreshes the label adapter; on error it shows a toast.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.iheima.community.mediashare.data.MediaPair;
import sg.bigo.xhalolib.sdk.module.videocommunity.GetLabelListener;

final class LabelLoadCallback implements GetLabelListener
{
    final MediaShareLabelActivity activity;

    LabelLoadCallback (MediaShareLabelActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onLabels (Map ml) throws RemoteException
    {
        List<MediaPair> labelList = new ArrayList<MediaPair> ();
        // The map is raw, so each entry is type-checked; a key that is not an Integer, or a value
        // that is not a String, is skipped silently. Order follows the map's key iteration.
        for (Object key : ml.keySet ())
        {
            if (key instanceof Integer)
            {
                Integer kv = ((Integer) key);
                Object value = ml.get (key);
                if (value instanceof String)
                {
                    String valueString = (String) value;
                    labelList.add (new MediaPair (kv.intValue (), valueString));
                }
            }
        }
        // Labels are appended, not replaced, so a second load adds to the earlier ones.
        activity.labels.addAll (labelList);
        activity.labelAdapter.notifyDataSetChanged ();
    }

    @Override
    public void onError (int errorCode) throws RemoteException
    {
        Toast.makeText (activity, "加载失败", Toast.LENGTH_SHORT).show ();
    }

    @Override
    public IBinder asBinder ()
    {
        return null;
    }
}
