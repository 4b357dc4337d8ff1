package sg.bigo.xhalo.iheima.watcher;

import android.text.Editable;
import android.text.TextWatcher;

/** Watcher of a free-text notice field (the red packet's message): the text needs no check, so nothing reacts. */
public class NoticeTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
