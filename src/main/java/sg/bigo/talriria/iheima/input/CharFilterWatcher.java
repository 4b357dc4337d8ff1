/*
 * Filters an editable field after each edit by dropping any character outside an allowed set, then
 * removing quotes, backslashes and slashes. It rewrites the text only when something was removed.
 */
package sg.bigo.talriria.iheima.input;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.chunk.Logger;

public class CharFilterWatcher implements TextWatcher {
    private static final String TAG = CharFilterWatcher.class.getSimpleName();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String source = s.toString();
        String target = s.toString();
        // Keeps CJK ideographs, CJK and fullwidth punctuation and forms, ASCII letters, digits,
        // space and several ASCII punctuation ranges. Everything else is deleted; for example
        // "ab😀c" becomes "abc".
        Pattern p = Pattern.compile("[^\u4e00-\u9fa5\u3000-\u301e\ufe10-\ufe19\ufe30-\ufe44\ufe50-\ufe6b\uff01-\uffeeA-Za-z0-9 !-\\.:-@\\[-_{-~]");
        String target2 = p.matcher(target).replaceAll("");
        // A second pass removes single quotes, double quotes, backslashes and forward slashes,
        // some of which the first pattern lets through.
        Matcher m = Pattern.compile("[\\\\'\\\\\\\"\\\\\\\\\\\\/]").matcher(target2);
        String target3 = m.replaceAll("");
        // Replacing the Editable calls this watcher again; on that pass the text is already clean,
        // so the check stops the recursion.
        if (!source.equals(target3)) {
            Logger.v("TAG", "");
            s.clear();
            s.append(target3);
        }
    }
}
