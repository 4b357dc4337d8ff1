package sg.bigo.talriria.iheima.calllog;

import android.content.Intent;

import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Handles the action sheet for a call log row. Each case is an option index, and an index outside
 * 0–4 does nothing.
 */
public final class CallLogFragment$10 implements ActionSheetDialog.OnOptionSelectedListener {
    String phoneNumber;
    final CallLogFragment this$0;
    final int val$position;
    final String val$title;
    final CallRecordSummary val$viewItem;
    final CallLogEntry val$talririaCallRecord;

    public CallLogFragment$10(CallLogFragment callLogFragment, CallRecordSummary callLogItem, CallLogEntry callRecord, String str, int i) {
        this.this$0 = callLogFragment;
        this.val$viewItem = callLogItem;
        this.val$talririaCallRecord = callRecord;
        this.val$title = str;
        this.val$position = i;
    }

    @Override // sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog.OnOptionSelectedListener
    public final void onOptionSelected(int option) {
        switch (option) {
            case 0:
                // Both calls get the same item, access$3600 first.
                CallLogFragment.access$3600(this.this$0, this.val$viewItem);
                CallLogFragment.access$3900(this.this$0, this.val$viewItem);
                return;
            case 1:
                // The formatted number is kept in the field after the call returns.
                this.phoneNumber = PhoneNumUtil.formatPhoneNumber(this.this$0.getActivity(), this.val$talririaCallRecord.phone);
                CallLogFragment.access$3500(this.this$0, this.val$title, this.phoneNumber);
                return;
            case 2:
                CallLogFragment.access$3700(this.this$0, this.val$talririaCallRecord);
                return;
            case 3:
                Intent intent = new Intent(this.this$0.getActivity(), ImpeachActivity.class);
                intent.putExtra("extra_type", 4);
                // Masking reads peerUid as unsigned 32-bit, so an int of -1 is sent as
                // "4294967295".
                intent.putExtra("extra_peer_uid", String.valueOf(this.val$talririaCallRecord.uid & 4294967295L));
                intent.putExtra("extra_call_type", String.valueOf(this.val$talririaCallRecord.type));
                intent.putExtra("extra_phone_number", PhoneNumUtil.formatPhoneNumber(this.this$0.getActivity(), this.val$talririaCallRecord.phone));
                // Integer division truncates, so a timestamp of 1999 is sent as "1".
                intent.putExtra("extra_time", String.valueOf(this.val$talririaCallRecord.date / 1000));
                this.this$0.startActivity(intent);
                return;
            case 4:
                CallLogFragment.access$3400(this.this$0, this.val$position);
                return;
            default:
                return;
        }
    }

    @Override // sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog.OnOptionSelectedListener
    public final void onCancel() {
    }
}
