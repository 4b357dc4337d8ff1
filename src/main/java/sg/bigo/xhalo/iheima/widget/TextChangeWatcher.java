/*
 * Adapts Android's TextWatcher so that each edit hands the field's whole current text, as a
 * String, to one TextChangeListener. Only onTextChanged forwards anything; the before and after
 * callbacks are empty.
 */
package sg.bigo.xhalo.iheima.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 检测文字改变,回调
 */
public final class TextChangeWatcher implements TextWatcher {

    private final EditText editText;
    private final TextChangeListener listener;

    public TextChangeWatcher(EditText edittext, TextChangeListener listener) {
        this.editText = edittext;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s holds the full text after the edit, not just the changed span. A null listener throws
        // here on the first keystroke.
        listener.onTextChange(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {}

    public interface TextChangeListener {
        public void onTextChange(String changedText);
    }
}
