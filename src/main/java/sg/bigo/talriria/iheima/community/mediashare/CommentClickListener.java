/*
 * Click listener for a MediaShareDetailAllCommentsActivity view that hides the emoji panel by
 * calling showEmojiPanel(false) on every click.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

final class CommentClickListener implements View.OnClickListener
{
    final MediaShareDetailAllCommentsActivity activity;

    CommentClickListener (MediaShareDetailAllCommentsActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick (View v)
    {
        activity.showEmojiPanel (false);
    }
}
