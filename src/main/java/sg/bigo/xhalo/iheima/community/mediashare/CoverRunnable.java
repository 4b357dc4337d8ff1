/*
 * Produces a cover JPEG for the video that VideoSaveCallback exported. The file is named by that
 * callback's timestamp inside its outputFile directory, and the cover path is then posted to the
 * UI handler via CoverResultRunnable.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import sg.bigo.talriria.iheima.community.mediashare.publish.LocalVideoManager;

final class CoverRunnable implements Runnable
{
    final VideoSaveCallback parent;

    CoverRunnable (VideoSaveCallback _parent)
    {
        parent = _parent;
    }

    @Override
    public void run ()
    {
        File file = new File (parent.outputFile, String.valueOf (parent.timestamp) + ".jpg");
        // try to extract a thumbnail from the exported video
        String cover = LocalVideoManager.extractThumbnail (parent.filePath, file.getAbsolutePath ());
        if (TextUtils.isEmpty (cover))
        {
            Log.i ("VideoRecord", "use getCover");
            // fall back to the cover frame read from the video manager
            byte[] data = new byte[parent.activity.videoWidth * parent.activity.videoHeight * 3];
            int len = parent.activity.videoManager.getCover (data);
            Bitmap preview = BitmapFactory.decodeByteArray (data, 0, len);
            // If decoding fails too, cover stays null or empty and CoverResultRunnable shows the
            // failure toast.
            if (preview != null)
            {
                cover = LocalVideoManager.saveBitmap (preview, file.getAbsolutePath ());
            }
        }
        final String coverPath = cover;
        parent.activity.mUIHandler.post (new CoverResultRunnable (this, coverPath));
    }
}
