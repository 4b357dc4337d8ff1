/*
 * Runnable that ends the pull-to-refresh animation of a MediaShareDetailAllCommentsActivity by
 * calling onRefreshComplete on its refresher when run.
 */
package sg.bigo.talriria.iheima.community.mediashare;

final class MediaShareDetailRefreshRunnable implements Runnable
{
    final MediaShareDetailAllCommentsActivity activity;

    MediaShareDetailRefreshRunnable (MediaShareDetailAllCommentsActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void run ()
    {
        activity.refresher.onRefreshComplete ();
    }
}
