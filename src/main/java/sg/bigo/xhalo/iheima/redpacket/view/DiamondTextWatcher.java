package sg.bigo.xhalo.iheima.redpacket.view;

/** Diamond field: the per-packet limit (the field is per packet for a normal packet, the total for a random one). */
class DiamondTextWatcher extends AmountTextWatcher {

    DiamondTextWatcher(CreateRedPacketFragment fragment) {
        super(fragment);
    }

    @Override
    void checkField(CreateRedPacketFragment.PacketAmount amount) {
        double perMoney = fragment.packetType == CreateRedPacketFragment.PACKET_NORMAL ? amount.money
                : amount.count > 0 ? amount.total / amount.count : amount.total;
        fragment.updatePerMoneyInvalidUi(perMoney > CreateRedPacketFragment.MAX_PER_MONEY);
    }
}
