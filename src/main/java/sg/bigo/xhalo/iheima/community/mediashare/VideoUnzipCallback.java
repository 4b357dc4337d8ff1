/*
 * Handles the unpacked music file for VideoEditActivity. If the unpacked path exists, it is passed
 * with the stored type to videoManager.setMusic, whose result goes to VideoUnzipResultCallback. A
 * missing file or an unpack failure hides progress and shows the same toast.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.util.Log;
import android.widget.Toast;

import java.io.File;

import sg.bigo.talriria.iheima.community.mediashare.publish.LocalVideoManager;

final class VideoUnzipCallback implements LocalVideoManager.UnzipCallback
{
    final VideoEditActivity activity;
    final int type;

    VideoUnzipCallback (VideoEditActivity _activity, int _type)
    {
        activity = _activity;
        type = _type;
    }

    @Override
    public void onSuccess (String result)
    {
        File file = new File (result);
        Log.d ("VideoRecord", "file check done " + result + ", exist:" + file.exists ());
        if (file.exists ())
        {
            // Progress stays shown here; VideoUnzipResultCallback hides it when setMusic reports
            // back.
            activity.videoManager.setMusic (result, type, new VideoUnzipResultCallback (this));
        }
        else
        {
            // unpacked, but the file is missing
            activity.hideProgress ();
            Toast.makeText (activity, "文件解包失败", Toast.LENGTH_SHORT).show ();
        }
    }

    @Override
    public void onFailure ()
    {
        activity.hideProgress ();
        Toast.makeText (activity, "文件解包失败", Toast.LENGTH_SHORT).show ();
    }
}
