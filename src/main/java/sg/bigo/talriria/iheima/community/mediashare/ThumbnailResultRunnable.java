/*
 * Runs on the UI handler with the thumbnail path produced by ThumbnailRunnable. A null path shows
 * a failure toast and hides progress; otherwise the path is stored on MediaSharePublishActivity
 * and doPublish is called.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.widget.Toast;

final class ThumbnailResultRunnable implements Runnable
{
    final ThumbnailRunnable outer;
    final String thumbPath;

    ThumbnailResultRunnable (ThumbnailRunnable _outer, String _thumbPath)
    {
        outer = _outer;
        thumbPath = _thumbPath;
    }

    @Override
    public void run ()
    {
        if (thumbPath == null)
        {
            Toast.makeText (outer.activity, "缩略图生成失败", Toast.LENGTH_SHORT).show ();
            outer.activity.hideProgress ();
        }
        else
        {
            outer.activity.thumbPath = thumbPath;
            outer.activity.doPublish ();
        }
    }
}
