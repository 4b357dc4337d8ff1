/*
 * Handles a choice on a six-entry action sheet for a call log row, from the row summary,
 * CallLogEntry, title and position captured at construction. Option 0 shows detail then dials, 1
 * opens a create-contact dialog, 2 copies title and formatted phone, 3 toggles shielding, 4 opens
 * ImpeachActivity, and 5 removes the row. The create-contact dialog is stored in the fragment's
 * currentDialog, and its confirm callback clears t9Panel.
 */
package sg.bigo.talriria.iheima.calllog;

import android.content.Intent;

import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

public final class CallLogFragment$11 implements ActionSheetDialog.OnOptionSelectedListener {
    String phoneNumber;
    final CallLogFragment fragment;
    final int position;
    final String title;
    final CallRecordSummary viewItem;
    final CallLogEntry talririaCallRecord;

    public CallLogFragment$11(CallLogFragment callLogFragment, CallRecordSummary callLogItem, CallLogEntry callRecord, String str, int i) {
        this.fragment = callLogFragment;
        this.viewItem = callLogItem;
        this.talririaCallRecord = callRecord;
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
                // The raw phone is read first, then replaced by its formatted form; the field ends
                // up holding only the formatted number.
                this.phoneNumber = this.talririaCallRecord.phone;
                this.phoneNumber = PhoneNumUtil.formatPhoneNumber(this.fragment.getActivity(), this.phoneNumber);
                // Any dialog already in currentDialog is dismissed first, so the earlier one is
                // not left showing behind the new one.
                if (this.fragment.currentDialog != null) {
                    this.fragment.currentDialog.dismiss();
                }
                // Passes the formatted number, two empty strings and the entry's avatarUrl and
                // gender; the returned dialog replaces currentDialog, and CallLogFragment$11$1
                // clears t9Panel on confirm.
                this.fragment.currentDialog = CallLogDialogHelper.showCreateContactTypeDialog(this.fragment.getActivity(), this.phoneNumber, "", "", this.talririaCallRecord.avatarUrl, this.talririaCallRecord.gender, new CallLogFragment$11$1(this), null);
                return;
            case 2:
                this.phoneNumber = this.talririaCallRecord.phone;
                this.phoneNumber = PhoneNumUtil.formatPhoneNumber(this.fragment.getActivity(), this.phoneNumber);
                CallLogFragment.copyNameAndPhone(this.fragment, this.title, this.phoneNumber);
                return;
            case 3:
                CallLogFragment.toggleShieldOf(this.fragment, this.talririaCallRecord);
                return;
            case 4:
                Intent intent = new Intent(this.fragment.getActivity(), ImpeachActivity.class);
                intent.putExtra("extra_type", 4);
                // The mask keeps the low 32 bits as a non-negative long; an int uid of -1 becomes
                // "4294967295".
                intent.putExtra("extra_peer_uid", String.valueOf(this.talririaCallRecord.uid & 4294967295L));
                intent.putExtra("extra_call_type", String.valueOf(this.talririaCallRecord.type));
                intent.putExtra("extra_phone_number", PhoneNumUtil.formatPhoneNumber(this.fragment.getActivity(), this.talririaCallRecord.phone));
                // Integer division truncates, so a date of 2500 is sent as "2".
                intent.putExtra("extra_time", String.valueOf(this.talririaCallRecord.date / 1000));
                this.fragment.startActivity(intent);
                return;
            // From option 1 on, indexes sit one higher than in the five-entry sheets, since
            // create-contact takes slot 1, so removal is 5 here rather than 4.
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
