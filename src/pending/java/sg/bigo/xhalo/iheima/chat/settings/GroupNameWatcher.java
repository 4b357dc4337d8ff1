package sg.bigo.xhalo.iheima.chat.settings;

import android.text.Editable;
import android.text.TextWatcher;

import sg.bigo.xhalo.R;

/**
 * Keeps the group-name counter label in step with the name field on the admin group card.
 */
class GroupNameWatcher implements TextWatcher {
    final GroupCardActivityForGroupAdmin activity;

    GroupNameWatcher(GroupCardActivityForGroupAdmin groupCardActivityForGroupAdmin) {
        this.activity = groupCardActivityForGroupAdmin;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (this.activity.groupNameEdit.getText() != null) {
            String str = this.activity.groupNameEdit.getText().toString();
            int length = str.length();
            // The label is formatted with the current length and a fixed cap of 10. For example,
            // "abcde" gives the arguments 5 and 10.
            this.activity.groupNameLimitText.setText(this.activity.getString(R.string.talriria_group_name_length_limit, new Object[]{Integer.valueOf(length), Integer.valueOf(10)}));
            // Visibility 0 is VISIBLE and 8 is GONE, so the label shows only at 5 characters or
            // more.
            if (str.length() >= 5) {
                this.activity.groupNameLimitText.setVisibility(0);
            } else {
                this.activity.groupNameLimitText.setVisibility(8);
            }
        }
    }
}
