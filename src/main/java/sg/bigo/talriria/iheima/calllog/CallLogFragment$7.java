package sg.bigo.talriria.iheima.calllog;

import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

/**
 * Handles a three-entry action sheet for a call log row, with no copy, create-contact or report
 * entries: 0 shows detail and dials, 1 toggles shielding of the CallLogEntry, and 2 removes the
 * row at the captured position. Other indexes and cancel do nothing.
 */
public final class CallLogFragment$7 implements ActionSheetDialog.OnOptionSelectedListener {
    final CallLogFragment fragment;
    final int position;
    final CallLogEntry talririaCallRecord;
    /**
     * The summary is used only by option 0; the CallLogEntry serves option 1.
     */
    final CallRecordSummary talririaCallRecordItem;

    public CallLogFragment$7(CallLogFragment callLogFragment, CallRecordSummary callLogItem, CallLogEntry callRecord, int i) {
        this.fragment = callLogFragment;
        this.talririaCallRecordItem = callLogItem;
        this.talririaCallRecord = callRecord;
        this.position = i;
    }

    @Override // sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog.OnOptionSelectedListener
    public final void onOptionSelected(int option) {
        switch (option) {
            case 0:
                // showDetailOf runs before dialRecordOf on the same item.
                CallLogFragment.showDetailOf(this.fragment, this.talririaCallRecordItem);
                CallLogFragment.dialRecordOf(this.fragment, this.talririaCallRecordItem);
                return;
            case 1:
                CallLogFragment.toggleShieldOf(this.fragment, this.talririaCallRecord);
                return;
            case 2:
                // Removal is index 2 here, unlike the larger sheets, since this sheet has only
                // three entries.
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
