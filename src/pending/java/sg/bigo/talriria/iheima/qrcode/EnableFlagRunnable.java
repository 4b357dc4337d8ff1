/*
 * When run, sets pendingRedPacket on the QRCodeRedPacketActivity to true; this class never clears
 * the flag.
 */
package sg.bigo.talriria.iheima.qrcode;

class EnableFlagRunnable implements Runnable {

    final QRCodeRedPacketActivity activity;

    EnableFlagRunnable(QRCodeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingRedPacket = true;
    }
}
