package sg.bigo.xhalo.iheima.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Cuts over-long input to the screen's limitCount and searches for what was typed. Setting the cut
 * text calls this watcher once more with exactly limitCount characters, which is not cut again.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchInfoActivity activity;

    SearchTextWatcher(SearchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        if (text.length() > activity.limitCount) {
            text = text.substring(0, activity.limitCount);
            activity.searchEdit.setText(text);
            activity.searchEdit.setSelection(activity.limitCount);
        }
        activity.performSearch(text);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
