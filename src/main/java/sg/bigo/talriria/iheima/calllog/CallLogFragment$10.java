/*
 * Handles a choice on a five-entry action sheet for one call log row, using the row summary, its
 * CallLogEntry, a title and a list position captured at construction. Option 0 calls showDetailOf
 * then dialRecordOf, 1 copies the title with the formatted phone, 2 toggles shielding, 3 opens
 * ImpeachActivity with the entry's details, and 4 removes the row; other indexes and cancel do
 * nothing.
 */
package sg.bigo.talriria.iheima.calllog;

import android.content.Intent;

import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

public final class CallLogFragment$10 implements ActionSheetDialog.OnOptionSelectedListener {
    /**
     * Written only by option 1 with the formatted number just before it is copied.
     */
    String phoneNumber;
    final CallLogFragment fragment;
    /**
     * Captured when the sheet is built and passed to removeRecordAt as is, with no fresh lookup of
     * the row.
     */
    final int position;
    final String title;
    final CallRecordSummary viewItem;
    final CallLogEntry talririaCallRecord;

    public CallLogFragment$10(CallLogFragment callLogFragment, CallRecordSummary callLogItem, CallLogEntry callRecord, String str, int i) {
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
                // Both calls get the same item, showDetailOf first.
                CallLogFragment.showDetailOf(this.fragment, this.viewItem);
                CallLogFragment.dialRecordOf(this.fragment, this.viewItem);
                return;
            case 1:
                this.phoneNumber = PhoneNumUtil.formatPhoneNumber(this.fragment.getActivity(), this.talririaCallRecord.phone);
                CallLogFragment.copyNameAndPhone(this.fragment, this.title, this.phoneNumber);
                return;
            case 2:
                CallLogFragment.toggleShieldOf(this.fragment, this.talririaCallRecord);
                return;
            case 3:
                Intent intent = new Intent(this.fragment.getActivity(), ImpeachActivity.class);
                intent.putExtra("extra_type", 4);
                // The mask keeps only the low 32 bits as a non-negative long, so a uid whose int
                // value is -1 is sent as "4294967295".
                intent.putExtra("extra_peer_uid", String.valueOf(this.talririaCallRecord.uid & 4294967295L));
                intent.putExtra("extra_call_type", String.valueOf(this.talririaCallRecord.type));
                intent.putExtra("extra_phone_number", PhoneNumUtil.formatPhoneNumber(this.fragment.getActivity(), this.talririaCallRecord.phone));
                // Integer division drops the remainder, so a date of 1999 is sent as "1".
                intent.putExtra("extra_time", String.valueOf(this.talririaCallRecord.date / 1000));
                this.fragment.startActivity(intent);
                return;
            case 4:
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
