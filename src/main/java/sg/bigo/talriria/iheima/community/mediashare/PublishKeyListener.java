/*
 * Key listener for the publish text field that takes over Enter and Delete key-downs. Enter
 * inserts a newline at the cursor unless the text is already longer than the activity's maxLength.
 * Delete removes a whole #tag# or @mention that ends at the cursor when that exact text is a key
 * in topicTags or atUsers. Otherwise the field's default deletion runs.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import sg.bigo.talriria.R;

final class PublishKeyListener implements View.OnKeyListener
{
    final MediaSharePublishActivity activity;

    PublishKeyListener (MediaSharePublishActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public boolean onKey (View v, int keyCode, KeyEvent event)
    {
        // Enter is always consumed, so the field's own Enter handling never runs, even when the
        // limit toast is shown.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction () == KeyEvent.ACTION_DOWN))
        {
            int selectStart = activity.contentEdit.getSelectionStart ();
            Editable s = activity.contentEdit.getEditableText ();
            if (s.length () > activity.maxLength)
            {
                Toast.makeText (activity, R.string.talriria_input_limit, Toast.LENGTH_SHORT).show ();
            }
            else
            {
                // A cursor at the end, or a negative selection, appends instead. For example, text
                // "ab" with the cursor at 1 becomes "a\nb".
                if (selectStart >= 0 && selectStart < s.length ())
                {
                    s.insert (selectStart, "\n");
                }
                else
                {
                    s.append ("\n");
                }
            }
            return true;
        }
        else if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction () == KeyEvent.ACTION_DOWN))
        {
            HashMap<String, String> atLabels = activity.atUsers;
            HashMap<String, String> tagLabels = activity.topicTags;
            // no mentions or tags that could be removed as a whole
            if (atLabels.size () == 0 && tagLabels.size () == 0)
            {
                return false;
            }
            int selectStart = activity.contentEdit.getSelectionStart ();
            // A cursor at 0 or 1 leaves too little text before it for a label, so the key falls
            // through.
            if (selectStart <= 1)
            {
                return false;
            }
            Editable s = activity.contentEdit.getEditableText ();
            char[] content = s.toString ().toCharArray ();

            int removeStart = 0;
            // A tag ends with '#'. For example, "hi #fun#" with the cursor at 8 scans back from
            // index 6 to the '#' at 3 and checks "#fun#" against topicTags.
            if (content[selectStart - 1] == '#')
            {
                // find the opening '#' of the tag that ends at the cursor
                for (int i = selectStart - 2; i >= 0; i--)
                {
                    if (content[i] == '#')
                    {
                        removeStart = i;
                        break;
                    }
                }
                // If no earlier '#' is found, removeStart stays 0 and the text from index 0 up to
                // the cursor becomes the candidate.
                if (removeStart < selectStart)
                {
                    if (tagLabels.containsKey (s.toString ().substring (removeStart, selectStart)))
                    {
                        // Deleting the whole label consumes the key; a mismatch falls through to
                        // return false and the normal single-character delete.
                        s.delete (removeStart, selectStart);
                        return true;
                    }
                }
            }
            else
            {
                // Otherwise the nearest '@' before the cursor starts the candidate. For example,
                // "yo @ann" with the cursor at 7 tests "@ann".
                for (int i = selectStart - 1; i >= 0; i--)
                {
                    if (content[i] == '@')
                    {
                        removeStart = i;
                        break;
                    }
                }
                if (removeStart < selectStart)
                {
                    if (atLabels.containsKey (s.toString ().substring (removeStart, selectStart)))
                    {
                        s.delete (removeStart, selectStart);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
