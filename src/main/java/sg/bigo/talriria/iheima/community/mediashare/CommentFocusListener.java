/*
 * Focus listener for the comment input that hides the emoji panel on any focus change, unless the
 * activity set skipNextFocusHide, and clears the input's error.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

final class CommentFocusListener implements View.OnFocusChangeListener
{
    final MediaShareDetailAllCommentsActivity activity;

    CommentFocusListener (MediaShareDetailAllCommentsActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onFocusChange (View v, boolean hasFocus)
    {
        if (!activity.skipNextFocusHide)
        {
            activity.showEmojiPanel (false);
        }
        // The skip flag covers one focus change only, and it is reset whether or not it was set.
        activity.skipNextFocusHide = false;
        activity.commentInput.setError (null);
    }
}
