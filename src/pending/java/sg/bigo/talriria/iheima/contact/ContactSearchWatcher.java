/*
 * Filters the share-contact list as the search text changes. Empty text restores the full list;
 * otherwise the screen's search runs.
 */
package sg.bigo.talriria.iheima.contact;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

class ContactSearchWatcher implements TextWatcher {
    final ShareContactActivity activity;

    ContactSearchWatcher(ShareContactActivity shareContactActivity) {
        this.activity = shareContactActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so input of only spaces counts as empty.
        String content = s.toString().trim();
        if (content == null || content.equalsIgnoreCase("")) {
            // 8 is View.GONE. The clear button is hidden, old results are dropped and the adapter
            // goes back to all contacts.
            this.activity.clearSearchButton.setVisibility(8);
            this.activity.searchResults.clear();
            this.activity.adapter.setData(this.activity.allContacts);
            return;
        }
        // 0 is View.VISIBLE.
        this.activity.clearSearchButton.setVisibility(0);
        this.activity.searchContacts(content);
    }
}
