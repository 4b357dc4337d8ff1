/*
 * Replaces each whitespace character in an editable field with a plain space whenever the text
 * changes.
 */
package sg.bigo.talriria.iheima.input;

import android.text.Editable;
import android.text.TextWatcher;

import sg.bigo.chunk.Logger;

public class SpaceNormalizeWatcher implements TextWatcher {
    private static final String TAG = SpaceNormalizeWatcher.class.getSimpleName();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String source = s.toString();
        // Each whitespace character becomes one space without collapsing runs, so "a\t\nb" becomes
        // "a  b" with two spaces.
        String target = s.toString().replaceAll("\\s", " ");
        // Rewriting the Editable triggers this watcher again; the equality check ends that second
        // pass without another change.
        if (!source.equals(target)) {
            Logger.v("TAG", "");
            s.clear();
            s.append(target);
        }
    }
}
