/*
 * Count-field watcher that flags a count above MAX_PACKET_NUM, while the base class recomputes the
 * total.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

/** Count field: at most MAX_PACKET_NUM packets. */
class NumTextWatcher extends AmountTextWatcher {

    NumTextWatcher(CreateRedPacketFragment fragment) {
        super(fragment);
    }

    @Override
    void checkField(CreateRedPacketFragment.PacketAmount amount) {
        // A count equal to MAX_PACKET_NUM still passes; only a larger one is flagged.
        fragment.updateNumInvalidUi(amount.count > CreateRedPacketFragment.MAX_PACKET_NUM);
    }
}
