package sg.bigo.xhalo.iheima.chat.settings;

import android.text.Editable;
import android.text.TextWatcher;

import sg.bigo.xhalo.R;

/**
 * Works like the name counter, but for the intro field with a cap of 200.
 */
class GroupIntroWatcher implements TextWatcher {
    final GroupCardActivityForGroupAdmin activity;

    GroupIntroWatcher(GroupCardActivityForGroupAdmin groupCardActivityForGroupAdmin) {
        this.activity = groupCardActivityForGroupAdmin;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (this.activity.groupIntroEdit.getText() != null) {
            String str = this.activity.groupIntroEdit.getText().toString();
            int length = str.length();
            this.activity.groupIntroLimitText.setText(this.activity.getString(R.string.talriria_group_intro_length_limit, new Object[]{Integer.valueOf(length), Integer.valueOf(200)}));
            // The label stays hidden until the intro is close to the cap. At 189 characters it is
            // GONE; at 190 it is VISIBLE.
            if (str.length() >= 190) {
                this.activity.groupIntroLimitText.setVisibility(0);
            } else {
                this.activity.groupIntroLimitText.setVisibility(8);
            }
        }
    }
}
