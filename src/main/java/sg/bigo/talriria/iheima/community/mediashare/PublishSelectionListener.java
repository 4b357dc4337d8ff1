/*
 * Keeps a collapsed cursor in the publish field from resting inside any ClickableSpan by moving it
 * to the nearer span edge.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.text.Editable;
import android.text.style.ClickableSpan;

import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;

final class PublishSelectionListener implements PasteEmojiEditText.SelectionChangeListener
{
    final MediaSharePublishActivity activity;

    PublishSelectionListener (MediaSharePublishActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onSelectionChanged (int start, int end)
    {
        // Range selections are left alone.
        if (start != end)
        {
            return;
        }
        Editable editable = activity.contentEdit.getEditableText ();
        ClickableSpan[] spans = editable.getSpans (0, editable.length (), ClickableSpan.class);
        if (spans != null)
        {
            for (ClickableSpan span : spans)
            {
                int spanStart = editable.getSpanStart (span);
                int spanEnd = editable.getSpanEnd (span);
                // Only a cursor strictly inside a span counts, so a cursor on either edge stays
                // put. Example with a span from 4 to 10: a cursor at 8 is 4 from the start and 2
                // from the end, so it moves to 10. At 7 the distances tie at 3 and 3, so it moves
                // to 4.
                if (start > spanStart && start < spanEnd)
                {
                    if (start - spanStart > spanEnd - start)
                    {
                        activity.contentEdit.setSelection (spanEnd);
                    }
                    else
                    {
                        activity.contentEdit.setSelection (spanStart);
                    }
                    // Stops after the first span that contains the cursor.
                    return;
                }
            }
        }
    }
}
