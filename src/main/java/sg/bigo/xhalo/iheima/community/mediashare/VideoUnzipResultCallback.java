/*
 * Ends the setMusic step started by VideoUnzipCallback: it hides progress, detaches itself from
 * the video manager and restarts loop playback, whatever the result code is.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.talriria.iheima.community.mediashare.video.VideoManager;

final class VideoUnzipResultCallback implements VideoManager.ResultCallback
{
    final VideoUnzipCallback parent;

    VideoUnzipResultCallback (VideoUnzipCallback _parent)
    {
        parent = _parent;
    }

    @Override
    public void onResult (int result)
    {
        parent.activity.hideProgress ();
        parent.activity.videoManager.clearResultCallback ();
        parent.activity.videoManager.startLoopPlayback ();
    }
}
