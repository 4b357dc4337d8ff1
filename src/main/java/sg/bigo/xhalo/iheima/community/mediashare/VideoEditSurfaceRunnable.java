/*
 * Runnable that starts looped preview playback of the edit activity's video on its preview surface
 * view.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

final class VideoEditSurfaceRunnable implements Runnable
{
    /**
     * The activity's videoManager and previewView are read when run() executes, not when this
     * runnable is built.
     */
    final VideoEditActivity activity;

    VideoEditSurfaceRunnable (VideoEditActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void run ()
    {
        // The surface is attached and made visible before loop playback starts.
        activity.videoManager.setPlaybackSurface (activity.previewView.getSurfaceView ());
        activity.previewView.getSurfaceView ().setVisibility (View.VISIBLE);
        activity.videoManager.startLoopPlayback ();
    }
}
