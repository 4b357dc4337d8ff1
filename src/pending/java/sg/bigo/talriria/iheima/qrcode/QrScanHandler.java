/*
 * Routes the text decoded from a scanned QR code to the screen that handles it. Text that
 * isContactUrl rejects is checked for MECARD and then vCard form and opens the business card
 * screen; anything else opens the plain-text result screen. Text accepted there is parsed by
 * QrCodeHelper.parseQrCode into a type and JSON parameters, and each known type starts its own
 * activity. An unknown type opens LowVersionInfoActivity, and a failed parse or an exception along
 * the way falls back to plain text.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.settings.GroupQrCodeOverDueActivity;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalo.iheima.contact.GroupInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ActivationCodeActivity;

public final class QrScanHandler {

    /**
     * 1000 * 3600 * 24 = 86,400,000. The L suffix makes the last multiply long, though the int
     * product before it already fits.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 3600 * 24L;

    public static void handleScanResult(Context context, String text) {
        if (!QrCodeHelper.isContactUrl(text)) {
            boolean isBusinessCard = false;

            // MECARD must appear at the very start, in any case; such text is passed on with card
            // type 2.
            Pattern cardPattern = Pattern.compile("^(MECARD:)", Pattern.CASE_INSENSITIVE);
            Matcher cardMatcher = cardPattern.matcher(text);
            if (cardMatcher.find()) {
                isBusinessCard = true;
                openBusinessCard(context, 2, text);
            }

            if (!isBusinessCard) {
                // Tried only when MECARD did not match. The text must start with BEGIN:VCARD and
                // end with END:VCARD, in any case, with at least one character between them; it is
                // passed on as card type 1.
                Pattern vcardPattern = Pattern.compile("^(BEGIN:VCARD)[\\s\\S]+(END:VCARD)$", Pattern.CASE_INSENSITIVE);
                Matcher vcardMatcher = vcardPattern.matcher(text);
                if (vcardMatcher.find()) {
                    isBusinessCard = true;
                    openBusinessCard(context, 1, text);
                }
            }

            if (!isBusinessCard) {
                openScanResult(context, text);
            }
        } else {
            Pair<Integer, JSONObject> result = QrCodeHelper.parseQrCode(text);
            // A null pair or missing parameters means the URL could not be decoded, so the raw
            // text is shown instead.
            if (result == null || result.second == null) {
                openScanResult(context, text);
            } else {
                int type = result.first;
                JSONObject paramsObj = result.second;

                try {
                    if (type == QrCodeHelper.TYPE_CONTACT) {
                        // optInt yields 0 rather than throwing when the key is absent.
                        int uid = paramsObj.optInt(QrCodeHelper.KEY_VALUE);
                        ContactActivityLauncher.openContactOrTimeline(context, uid);
                    } else if (type == QrCodeHelper.TYPE_GROUP) {
                        long chatId = paramsObj.optLong(QrCodeHelper.KEY_VALUE);
                        long timeStamp = paramsObj.optLong(QrCodeHelper.KEY_TIME);
                        // A missing time gives 0 from optLong, and isExpired treats 0 as never
                        // expired.
                        if (isExpired(timeStamp)) {
                            // open expired tip
                            Intent expiredIntent = new Intent(context, GroupQrCodeOverDueActivity.class);
                            context.startActivity(expiredIntent);
                        } else {
                            Intent intent = new Intent(context, GroupInfoActivity.class);
                            intent.putExtra("chat_id", chatId);
                            intent.putExtra("from_scan_qrc", true);
                            context.startActivity(intent);
                        }
                    } else if (type == QrCodeHelper.TYPE_RED_PACKET) {
                        Intent intent = new Intent(context, QRCodeRedPacketActivity.class);
                        // SINGLE_TOP reuses an instance already at the top of the task instead of
                        // stacking a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        String redPacketId = paramsObj.optString(QrCodeHelper.KEY_PACKET_ID);
                        // Without a packet id the activity is not opened; the user id extra is
                        // optional.
                        if (!TextUtils.isEmpty(redPacketId)) {
                            intent.putExtra("Key_Red_Packet_Id", redPacketId);
                            String uid = paramsObj.optString(QrCodeHelper.KEY_USER);
                            if (!TextUtils.isEmpty(uid)) {
                                intent.putExtra("Key_Third_Party_User_Id", uid);
                            }
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, R.string.talriria_qr_red_packet_get_fail, Toast.LENGTH_SHORT).show();
                        }
                    } else if (type == QrCodeHelper.TYPE_ACTIVATION) {
                        Intent intent = new Intent(context, ActivationCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The activation id is read from the same key as the red packet id.
                        String packageId = paramsObj.optString(QrCodeHelper.KEY_PACKET_ID);
                        if (!TextUtils.isEmpty(packageId)) {
                            intent.putExtra("key_activation_code_id", packageId);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, R.string.talriria_activation_code_not_exist, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(context, LowVersionInfoActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("QRCode", "invalid QR code", e);
                    openScanResult(context, text);
                }
            }
        }
    }

    private static void openScanResult(Context context, String text) {
        Intent intent = new Intent(context, QRCodeScanResultActivity.class);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    private static void openBusinessCard(Context context, int type, String content) {
        Intent businessIntent = new Intent(context, QRScanBusinessCardResultActivity.class);
        businessIntent.putExtra("Key_Business_Card_Type", type);
        businessIntent.putExtra("Key_Business_Card_Code_Text", content);
        context.startActivity(businessIntent);
    }

    /**
     * Example: a stamp from 25 hours ago gives a delta of 90,000,000 ms, above 86,400,000, so it
     * is expired; exactly 24 hours is not expired. A future stamp gives a negative delta and is
     * not expired.
     */
    private static boolean isExpired(long timeStamp) {
        if (timeStamp == 0) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        long delta = curTime - timeStamp;
        return delta > ONE_DAY_MILLIS;
    }
}
