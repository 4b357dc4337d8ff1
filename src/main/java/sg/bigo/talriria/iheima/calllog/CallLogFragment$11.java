package sg.bigo.talriria.iheima.calllog;

import android.content.Intent;

import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Action sheet handler with six options. An extra option 1 shows a tips dialog, so copy, record,
 * report and position actions sit one index later than in CallLogFragment$10.
 */
public final class CallLogFragment$11 implements ActionSheetDialog.OnOptionSelectedListener {
    String phoneNumber;
    final CallLogFragment this$0;
    final int val$position;
    final String val$title;
    final CallRecordSummary val$viewItem;
    final CallLogEntry val$talririaCallRecord;

    public CallLogFragment$11(CallLogFragment callLogFragment, CallRecordSummary callLogItem, CallLogEntry callRecord, String str, int i) {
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
                CallLogFragment.access$3600(this.this$0, this.val$viewItem);
                CallLogFragment.access$3900(this.this$0, this.val$viewItem);
                return;
            case 1:
                // The raw record number is formatted with no visibility check.
                this.phoneNumber = this.val$talririaCallRecord.phone;
                this.phoneNumber = PhoneNumUtil.formatPhoneNumber(this.this$0.getActivity(), this.phoneNumber);
                // Any open dialog is closed before the new one is stored, so currentDialog holds
                // at most one.
                if (this.this$0.currentDialog != null) {
                    this.this$0.currentDialog.dismiss();
                }
                // An empty title is passed here, unlike CallLogFragment$9.
                this.this$0.currentDialog = CallLogDialogHelper.showCreateContactTypeDialog(this.this$0.getActivity(), this.phoneNumber, "", "", this.val$talririaCallRecord.avatarUrl, this.val$talririaCallRecord.gender, new CallLogFragment$11$1(this), null);
                return;
            case 2:
                this.phoneNumber = this.val$talririaCallRecord.phone;
                this.phoneNumber = PhoneNumUtil.formatPhoneNumber(this.this$0.getActivity(), this.phoneNumber);
                CallLogFragment.access$3500(this.this$0, this.val$title, this.phoneNumber);
                return;
            case 3:
                CallLogFragment.access$3700(this.this$0, this.val$talririaCallRecord);
                return;
            case 4:
                Intent intent = new Intent(this.this$0.getActivity(), ImpeachActivity.class);
                intent.putExtra("extra_type", 4);
                // Masking sends peerUid as an unsigned 32-bit value, e.g. -1 becomes "4294967295".
                intent.putExtra("extra_peer_uid", String.valueOf(this.val$talririaCallRecord.uid & 4294967295L));
                intent.putExtra("extra_call_type", String.valueOf(this.val$talririaCallRecord.type));
                intent.putExtra("extra_phone_number", PhoneNumUtil.formatPhoneNumber(this.this$0.getActivity(), this.val$talririaCallRecord.phone));
                // Truncating division, so 2500 is sent as "2".
                intent.putExtra("extra_time", String.valueOf(this.val$talririaCallRecord.date / 1000));
                this.this$0.startActivity(intent);
                return;
            case 5:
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
