package sg.bigo.xhalolib.content;

import android.net.Uri;

/**
 * The dialback charge totals (the service's "dialback_callinfo" preferences): observers of
 * CONTENT_URI are told when the totals are rewritten.
 */
public final class ChargeProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://sg.bigo.talriria.provider.charge/charge");

    private ChargeProvider() {
    }
}
