/*
 * Runnable that ends the pull-to-refresh animation of a ChooseFollowUserActivity by calling
 * onRefreshComplete on its refresher when run.
 */
package sg.bigo.talriria.iheima.community.mediashare;

final class ChooseFollowUserRunnable implements Runnable
{
    final ChooseFollowUserActivity activity;

    ChooseFollowUserRunnable (ChooseFollowUserActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void run ()
    {
        activity.refresher.onRefreshComplete ();
    }
}
