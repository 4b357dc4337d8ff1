package sg.bigo.talriria.iheima.calllog;

import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Short action sheet with no phone or report options. 0 runs both item calls, 1 the record call, 2
 * the position call, and anything else is ignored.
 */
public final class CallLogFragment$7 implements ActionSheetDialog.OnOptionSelectedListener {
    final CallLogFragment this$0;
    final int val$position;
    final CallLogEntry val$talririaCallRecord;
    final CallRecordSummary val$talririaCallRecordItem;

    public CallLogFragment$7(CallLogFragment callLogFragment, CallRecordSummary callLogItem, CallLogEntry callRecord, int i) {
        this.this$0 = callLogFragment;
        this.val$talririaCallRecordItem = callLogItem;
        this.val$talririaCallRecord = callRecord;
        this.val$position = i;
    }

    @Override // sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog.OnOptionSelectedListener
    public final void onOptionSelected(int option) {
        switch (option) {
            case 0:
                // access$3600 runs before access$3900 on the same item.
                CallLogFragment.access$3600(this.this$0, this.val$talririaCallRecordItem);
                CallLogFragment.access$3900(this.this$0, this.val$talririaCallRecordItem);
                return;
            case 1:
                CallLogFragment.access$3700(this.this$0, this.val$talririaCallRecord);
                return;
            case 2:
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
