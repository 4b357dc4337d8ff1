/*
 * Text watcher that cuts a field's text down to its setting view's maxLength and moves the cursor
 * to the end of the kept text.
 */
package sg.bigo.xhalo.iheima.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class LengthLimitWatcher implements TextWatcher {
    final SimpleSettingItemView settingView;
    final TextView textView;

    LengthLimitWatcher(SimpleSettingItemView settingView, TextView textView) {
        this.settingView = settingView;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A maxLength of -1 turns the limit off.
        if (settingView.maxLength == -1) {
            return;
        }
        String temp = s.toString();
        if (temp.length() > settingView.maxLength) {
            // Example: with maxLength 5, typing "abcdef" leaves "abcde" and the cursor at 5.
            // setText fires this watcher again, but the new length equals the limit, so that call
            // changes nothing.
            textView.setText(temp.substring(0, settingView.maxLength));
            if (textView instanceof EditText) {
                ((EditText) textView).setSelection(settingView.maxLength);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
