/*
 * Opens the two scan-result screens from a given Context, passing the scanned text, and for
 * business cards an integer type, as intent extras under fixed keys that the receiving activities
 * must read back.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.Context;
import android.content.Intent;

public final class QRCodeResultLauncher {
    static void startScanResultActivity(Context context, String text) {
        Intent intent = new Intent(context, QRCodeScanResultActivity.class);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    static void startBusinessCardResultActivity(Context context, int type, String text) {
        Intent intent = new Intent(context, QRScanBusinessCardResultActivity.class);
        intent.putExtra("Key_Business_Card_Type", type);
        intent.putExtra("Key_Business_Card_Code_Text", text);
        context.startActivity(intent);
    }
}
