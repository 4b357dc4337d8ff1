/*
 * Watches the phone field. Each text change refreshes the button state and clears any error once
 * the trimmed text is non-empty. The first non-empty text after creation sets phoneEdited.
 */
package sg.bigo.xhalo.iheima.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.hiidostatis.defs.obj.Property;

class PhoneInputWatcher implements TextWatcher {
    final SignupSmsVerifyUserInfoActivity activity;

    PhoneInputWatcher(SignupSmsVerifyUserInfoActivity a) {
        activity = a;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.toString().length() > 0) {
            // phoneEdited is never reset here, so only the first non-empty edit enters this block.
            if (!activity.phoneEdited) {
                activity.phoneEdited = true;
                Property property = new Property();
                property.putString("Phone", activity.phone);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.refreshButtonState();
        // Whitespace-only input, such as two spaces, trims to empty and keeps any error shown.
        if (!TextUtils.isEmpty(s.toString().trim()))
            activity.phoneInput.setError(null);
    }

}
