/*
 * Runs on the UI handler after CoverRunnable has produced a cover image for an exported video. It
 * hides progress, then handles the path. A null or empty path shows a failure toast; otherwise the
 * exported file is published with that cover through VideoEditActivity.startPublish.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

final class CoverResultRunnable implements Runnable
{
    final CoverRunnable parent;
    final String coverPath;

    CoverResultRunnable (CoverRunnable _parent, String _coverPath)
    {
        parent = _parent;
        coverPath = _coverPath;
    }

    @Override
    public void run ()
    {
        // parent.parent is the VideoSaveCallback, which holds the activity and the exported file
        // path.
        parent.parent.activity.hideProgress ();
        if (coverPath == null || coverPath.isEmpty ())
        {
            Toast.makeText (parent.parent.activity, "缩略图生成失败", Toast.LENGTH_SHORT).show ();
        }
        else
        {
            try
            {
                int myUid = YYServiceHelper.getMyUid ();
                // A per-user preference that defaults to true makes the saved-locally toast appear
                // once per uid; the flag is cleared before the toast is shown.
                if (KankanPrefs.getBooleanForId (parent.parent.activity, myUid, "key_notify_save_to_local", true))
                {
                    KankanPrefs.setBooleanForId (parent.parent.activity, myUid, "key_notify_save_to_local", false);
                    Toast.makeText (parent.parent.activity, "已保存至本地作品集", Toast.LENGTH_SHORT).show ();
                }
            }
            catch (YYServiceUnboundException e)
            {
                // If the service is unbound, the one-time toast step is skipped but publishing
                // still starts.
                e.printStackTrace ();
            }
            parent.parent.activity.startPublish (parent.parent.filePath, coverPath);
        }
    }
}
