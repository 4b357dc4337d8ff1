/*
 * Handles a pick in the gender action sheet. It shows the chosen label on the fragment's gender
 * row, sends the new value to the service and copies it into the contact model's struct. It saves
 * and reports the value only when it differs from the fragment's loaded info.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * Position 0 of the action sheet maps to gender "0" and every other position to "1"; the label
 * comes from the same index of talriria_gender.
 */
class GenderSelectListener implements CommonDialog.ActionSheetCallback {
    final ContactEditFragment fragment;

    GenderSelectListener(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogItemSelected(int position) {
        String g = "0";
        // Any position other than 0, including out-of-range ones, selects "1" and label index 1.
        if (position == 0) {
            g = "0";
            fragment.genderItem.getRightTextView().setText(
                    fragment.getResources().getStringArray(R.array.talriria_gender)[0]);
        } else {
            g = "1";
            fragment.genderItem.getRightTextView().setText(
                    fragment.getResources().getStringArray(R.array.talriria_gender)[1]);
        }

        // An unbound service only prints the stack trace, and the label, struct and saved info are
        // still updated below.
        try {
            YYServiceHelper.setGender(g);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ContactInfoStruct struct = fragment.contactModel.getContactStruct();
        if (struct != null) {
            struct.gender = g;
        }
        // TextUtils.equals treats two nulls as equal, so picking the stored value again skips both
        // the save and the usage report. fragment.info must be non-null here.
        if (!TextUtils.equals(g, fragment.info.gender)) {
            fragment.info.gender = g;
            ContactEditFragment.saveInfo(fragment, fragment.info);
            HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "ProfileSetGender");
        }
    }

    @Override
    public void onDialogCancelled() {
    }
}
