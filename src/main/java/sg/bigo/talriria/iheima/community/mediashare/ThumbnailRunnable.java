/*
 * Extracts a JPEG thumbnail from the activity's videoPath into the thumbnail directory, naming the
 * file by the current time in milliseconds. It then posts whatever path extractThumbnail returns
 * to the UI handler through ThumbnailResultRunnable.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import java.io.File;

import sg.bigo.talriria.iheima.community.mediashare.publish.LocalVideoManager;

final class ThumbnailRunnable implements Runnable
{
    final MediaSharePublishActivity activity;

    ThumbnailRunnable (MediaSharePublishActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void run ()
    {
        File thumbDir = LocalVideoManager.getThumbDir (activity.getApplicationContext ());
        long timestamp = System.currentTimeMillis ();
        File file = new File (thumbDir, String.valueOf (timestamp) + ".jpg");
        final String video = activity.videoPath;
        String thumb = LocalVideoManager.extractThumbnail (video, file.getAbsolutePath ());
        // The result goes back through mUIHandler, so the activity's views and fields are touched
        // on that handler's thread.
        activity.mUIHandler.post (new ThumbnailResultRunnable (this, thumb));
    }
}
