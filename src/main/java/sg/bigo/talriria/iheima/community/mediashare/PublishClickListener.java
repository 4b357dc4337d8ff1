/*
 * Click listener that calls publish on MediaSharePublishActivity on every click, whatever view was
 * clicked.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

final class PublishClickListener implements View.OnClickListener
{
    final MediaSharePublishActivity activity;

    PublishClickListener (MediaSharePublishActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick (View v)
    {
        activity.publish ();
    }
}
