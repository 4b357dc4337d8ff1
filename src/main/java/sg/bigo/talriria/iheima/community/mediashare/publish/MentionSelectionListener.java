/*
 * Keeps a collapsed caret out of the interior of clickable spans such as highlighted mentions.
 * When the caret lands strictly inside one, it is moved to the nearer edge. Moving it fires this
 * callback again, but the caret then sits on an edge, which the check skips, so it does not loop.
 */
package sg.bigo.talriria.iheima.community.mediashare.publish;

import android.text.Editable;
import android.text.style.ClickableSpan;

import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;

final class MentionSelectionListener implements PasteEmojiEditText.SelectionChangeListener {
    final PasteEmojiEditText editText;

    MentionSelectionListener(PasteEmojiEditText pasteEmojiEditText) {
        this.editText = pasteEmojiEditText;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (selStart == selEnd) {
            Editable editableStr = this.editText.getEditableText();
            ClickableSpan[] clickableSpans = editableStr.getSpans(0, editableStr.length(), ClickableSpan.class);
            if (clickableSpans != null && clickableSpans.length > 0) {
                int count = clickableSpans.length;
                int index = 0;
                while (index < count) {
                    ClickableSpan span = clickableSpans[index];
                    int start = editableStr.getSpanStart(span);
                    int end = editableStr.getSpanEnd(span);
                    // A caret on either edge is left alone. For a span 4..10, caret 8 (4 > 2)
                    // jumps to 10. Caret 6 or 7 jumps to 4, since ties go to the start.
                    if (selStart <= start || selStart >= end) {
                        index++;
                    } else if (selStart - start > end - selStart) {
                        this.editText.setSelection(end);
                        return;
                    } else {
                        this.editText.setSelection(start);
                        return;
                    }
                }
            }
        }
    }
}
