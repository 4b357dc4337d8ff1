/*
 * Base text watcher for the red-packet amount fields. After an edit to the field it watches, it
 * re-reads both the diamond and count fields and parses them for the fragment's packet type into a
 * fresh PacketAmount. It then lets the subclass flag its own field's limit, shows the total, and
 * flags the total when it exceeds MAX_TOTAL_MONEY. It reads and writes the fragment's views
 * directly, and the subclass check runs before the total is written.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import sg.bigo.talriria.iheima.util.NumberFormatUtil;

/** Shared part of the diamond and count watchers: recomputes the total and checks its limit. */
abstract class AmountTextWatcher implements TextWatcher {

    final CreateRedPacketFragment fragment;

    AmountTextWatcher(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        CreateRedPacketFragment.PacketAmount amount = fragment.new PacketAmount();
        String diamond = fragment.diamondEdit.getText().toString();
        amount.parseInputs(diamond, fragment.numEdit.getText().toString(), fragment.packetType);
        checkField(amount);
        // An empty diamond field shows ZERO_TEXT whatever the count holds, instead of the
        // formatted total.
        fragment.totalMoneyView.setText(TextUtils.isEmpty(diamond) ? CreateRedPacketFragment.ZERO_TEXT
                : NumberFormatUtil.format(amount.total));
        fragment.updateTotalMoneyInvalidUi(amount.total > CreateRedPacketFragment.MAX_TOTAL_MONEY);
    }

    /** Checks the limit of the field this watcher is on. */
    abstract void checkField(CreateRedPacketFragment.PacketAmount amount);
}
