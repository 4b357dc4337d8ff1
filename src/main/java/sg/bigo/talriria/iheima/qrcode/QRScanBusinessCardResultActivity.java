/*
 * Reads the card type and raw text from the intent extras and shows what formatCard makes of them.
 * formatCard strips a MECARD prefix, splits the text into fields, skips fields without a colon and
 * the BEGIN, END and VERSION lines, and writes each other field as "name: value".
 */
package sg.bigo.talriria.iheima.qrcode;

import android.os.Bundle;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * Shows a scanned business card, one "field: value" line each. Type 1 is a vCard (one field a
 * line), type 2 a MECARD (fields split by ';').
 */
public class QRScanBusinessCardResultActivity extends BaseActivity {

    private DefaultRightTopBar mTopbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_business_card_result);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_title_qrcode_content);
        // A missing type gives 0, which formatCard handles like a vCard.
        int type = getIntent().getIntExtra("Key_Business_Card_Type", 0);
        String text = getIntent().getStringExtra("Key_Business_Card_Code_Text");
        ((TextView) findViewById(R.id.textView)).setText(formatCard(type, text));
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
    }

    static String formatCard(int type, String text) {
        if (text == null) {
            return "";
        }
        // The prefix match ignores case, so "mecard:" is stripped too.
        String body = type == 2 ? text.replaceFirst("(?i)^MECARD:", "") : text;
        StringBuilder sb = new StringBuilder();
        // split drops trailing empty strings, so a MECARD's closing ";;" adds no fields.
        for (String field : body.split(type == 2 ? ";" : "\\r?\\n")) {
            int colon = field.indexOf(':');
            String name = colon < 0 ? "" : field.substring(0, colon);
            if (colon < 0 || name.equalsIgnoreCase("BEGIN") || name.equalsIgnoreCase("END")
                    || name.equalsIgnoreCase("VERSION")) {
                continue;
            }
            // Example: the vCard line "N:A;B;;;" becomes "N: A B", its semicolons turned to spaces
            // and trimmed.
            sb.append(name).append(": ").append(field.substring(colon + 1).replace(';', ' ').trim()).append('\n');
        }
        // The final trim removes the newline after the last field.
        return sb.toString().trim();
    }
}
