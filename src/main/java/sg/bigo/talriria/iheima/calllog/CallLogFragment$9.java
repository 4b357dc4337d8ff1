/*
 * Handles a choice on a six-entry action sheet for a call log row, guarding the phone number on
 * the create-contact and copy entries. Options 1 and 2 load the peer's ContactInfoStruct by uid:
 * if the number may not be shown, they toast and stop; otherwise an empty record phone is filled
 * from the contact. The number is then formatted and either opened in a create-contact dialog kept
 * in currentDialog or copied with the title. Option 0 shows detail then dials, 3 toggles
 * shielding, 4 opens ImpeachActivity, and 5 removes the row.
 */
package sg.bigo.talriria.iheima.calllog;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

public final class CallLogFragment$9 implements ActionSheetDialog.OnOptionSelectedListener {
    String phoneNumber;
    final CallLogFragment fragment;
    /**
     * When true, a friend's number may be used even if the record's showPhone is false.
     */
    final boolean hideNonFriend;
    final int position;
    final String title;
    final CallRecordSummary viewItem;
    final CallLogEntry talririaCallRecord;

    public CallLogFragment$9(CallLogFragment callLogFragment, CallRecordSummary callLogItem, CallLogEntry callRecord, boolean z, String str, int i) {
        this.fragment = callLogFragment;
        this.viewItem = callLogItem;
        this.talririaCallRecord = callRecord;
        this.hideNonFriend = z;
        this.title = str;
        this.position = i;
    }

    @Override // sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog.OnOptionSelectedListener
    public final void onOptionSelected(int option) {
        switch (option) {
            case 0:
                CallLogFragment.showDetailOf(this.fragment, this.viewItem);
                CallLogFragment.dialRecordOf(this.fragment, this.viewItem);
                return;
            case 1:
                // Starts from the record's phone; with no contact found it is formatted as is,
                // even if empty.
                this.phoneNumber = this.talririaCallRecord.phone;
                ContactInfoStruct contactInfo = ContactInfoLoader.getContactInfo(this.fragment.getActivity(), this.talririaCallRecord.uid);
                if (contactInfo != null) {
                    // Blocks unless showPhone is true or both hideNonFriend and isFriend are true:
                    // with hideNonFriend true, isFriend false and showPhone false it toasts and
                    // returns; with isFriend true instead it goes on.
                    if ((!this.hideNonFriend || !contactInfo.isFriend) && !this.talririaCallRecord.showPhone) {
                        Toast.makeText(this.fragment.getActivity(), R.string.talriria_phone_number_hide_add_toast, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(this.phoneNumber)) {
                        this.phoneNumber = contactInfo.phone;
                    }
                }
                this.phoneNumber = PhoneNumUtil.formatPhoneNumber(this.fragment.getActivity(), this.phoneNumber);
                // The previous dialog is dismissed before currentDialog is overwritten, so it is
                // not left open.
                if (this.fragment.currentDialog != null) {
                    this.fragment.currentDialog.dismiss();
                }
                // Unlike CallLogFragment$11, the title is passed as well as the number, avatarUrl
                // and gender; CallLogFragment$9$1 clears t9Panel on confirm.
                this.fragment.currentDialog = CallLogDialogHelper.showCreateContactTypeDialog(this.fragment.getActivity(), this.phoneNumber, this.title, "", this.talririaCallRecord.avatarUrl, this.talririaCallRecord.gender, new CallLogFragment$9$1(this), null);
                return;
            case 2:
                this.phoneNumber = this.talririaCallRecord.phone;
                ContactInfoStruct contactInfo2 = ContactInfoLoader.getContactInfo(this.fragment.getActivity(), this.talririaCallRecord.uid);
                if (contactInfo2 != null) {
                    // Same rule as option 1, but with the copy-specific toast text.
                    if ((!this.hideNonFriend || !contactInfo2.isFriend) && !this.talririaCallRecord.showPhone) {
                        Toast.makeText(this.fragment.getActivity(), R.string.talriria_phone_number_hide_copy_toast, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(this.phoneNumber)) {
                        this.phoneNumber = contactInfo2.phone;
                    }
                }
                this.phoneNumber = PhoneNumUtil.formatPhoneNumber(this.fragment.getActivity(), this.phoneNumber);
                // The title is copied even when the number is empty.
                CallLogFragment.copyNameAndPhone(this.fragment, this.title, this.phoneNumber);
                return;
            case 3:
                CallLogFragment.toggleShieldOf(this.fragment, this.talririaCallRecord);
                return;
            case 4:
                Intent intent = new Intent(this.fragment.getActivity(), ImpeachActivity.class);
                intent.putExtra("extra_type", 4);
                // Keeps the low 32 bits as a non-negative long; an int uid of -1 becomes
                // "4294967295".
                intent.putExtra("extra_peer_uid", String.valueOf(this.talririaCallRecord.uid & 4294967295L));
                intent.putExtra("extra_call_type", String.valueOf(this.talririaCallRecord.type));
                intent.putExtra("extra_phone_number", PhoneNumUtil.formatPhoneNumber(this.fragment.getActivity(), this.talririaCallRecord.phone));
                // Integer division truncates, so 1500 becomes "1".
                intent.putExtra("extra_time", String.valueOf(this.talririaCallRecord.date / 1000));
                this.fragment.startActivity(intent);
                return;
            // Index 5 because create-contact occupies slot 1 and shifts the rest up.
            case 5:
                CallLogFragment.removeRecordAt(this.fragment, this.position);
                return;
            default:
                return;
        }
    }

    @Override // sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog.OnOptionSelectedListener
    public final void onCancel() {
    }
}
