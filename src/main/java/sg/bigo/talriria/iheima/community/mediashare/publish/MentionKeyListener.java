/*
 * Handles key events for the post editor. Enter inserts a line break at the caret unless the text
 * is over 300 characters. Delete removes a whole "@name" mention in one step when the text from
 * the nearest '@' to the caret is a key of the shared mention map. All other keys, and key-up
 * events, fall through to default handling by returning false.
 */
package sg.bigo.talriria.iheima.community.mediashare.publish;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;

final class MentionKeyListener implements View.OnKeyListener {
    final PasteEmojiEditText editText;
    final Context context;
    final HashMap mentions;

    MentionKeyListener(PasteEmojiEditText pasteEmojiEditText, Context context, HashMap hashMap) {
        this.editText = pasteEmojiEditText;
        this.context = context;
        this.mentions = hashMap;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The down event is always consumed, even when nothing is inserted.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int pos = this.editText.getSelectionStart();
                Editable str = this.editText.getEditableText();
                // A length of exactly 300 still gets its newline; only 301 or more is refused and
                // shown as an error.
                if (str.length() > 300) {
                    this.editText.setError(this.context.getString(R.string.talriria_input_limit));
                } else if (pos < 0 || pos >= str.length()) {
                    str.append("\n");
                } else {
                    str.insert(pos, "\n");
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            HashMap mentionMap = this.mentions;
            // With no known mentions, the normal single-character delete runs.
            if (mentionMap.size() == 0) {
                return false;
            }
            int pos2 = this.editText.getSelectionStart();
            if (pos2 > 1) {
                Editable editable = this.editText.getEditableText();
                char[] chs = editable.toString().toCharArray();
                // Scans back from the character just before the caret. With text "hi @Bob" and the
                // caret at 7, it stops at index 3.
                int i = pos2 - 1;
                while (i >= 0 && chs[i] != '@') {
                    i--;
                }
                // If no '@' is found, the candidate becomes the whole prefix, which matches only
                // if it is itself a key.
                if (i < 0) {
                    i = 0;
                }
                if (i < pos2) {
                    String lastMention = editable.toString().substring(i, pos2);
                    if (mentionMap.containsKey(lastMention)) {
                        // Removes "@Bob" as a unit and consumes the key, so the default delete
                        // does not remove one more character.
                        editable.delete(i, pos2);
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }
}
