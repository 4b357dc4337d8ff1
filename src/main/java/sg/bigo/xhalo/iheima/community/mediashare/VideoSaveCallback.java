/*
 * Receives the export result for VideoEditActivity. On success it hands cover generation to the
 * worker handler through CoverRunnable, which reads this callback's file path, output directory
 * and timestamp.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.widget.Toast;

import java.io.File;

import sg.bigo.talriria.iheima.community.mediashare.video.VideoManager;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

final class VideoSaveCallback implements VideoManager.ResultCallback
{
    final VideoEditActivity activity;
    final String filePath;
    final File outputFile;
    final long timestamp;

    VideoSaveCallback (VideoEditActivity _activity, String _filePath, File _file, long _timestamp)
    {
        activity = _activity;
        filePath = _filePath;
        outputFile = _file;
        timestamp = _timestamp;
    }

    @Override
    public void onResult (int result)
    {
        // The callback and export task are cleared before either outcome is handled.
        activity.videoManager.clearResultCallback ();
        activity.exportTask = null;
        boolean error = (result != 0);
        if (!error)
        {
            File file = new File (filePath);
            // A nonzero result, or an output under 1024 bytes, counts as failure; a missing file
            // reads as length 0. For example, 800 bytes fails and 1024 passes.
            error = (file.length () < 1024);
        }
        if (error)
        {
            // export failed or the output file is too small
            activity.hideProgress ();
            Toast.makeText (activity, "视频文件输出失败", Toast.LENGTH_SHORT).show ();
        }
        else
        {
            // Cover work runs on the worker handler, and progress stays shown until
            // CoverResultRunnable hides it.
            HandlerHolder.getWorkerHandler ().post (new CoverRunnable (this));
        }
    }
}
