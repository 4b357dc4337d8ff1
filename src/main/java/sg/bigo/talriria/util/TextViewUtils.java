package sg.bigo.talriria.util;

import android.widget.TextView;

import sg.bigo.talriria.R;

/**
 * Fills a name field of a contact row whose user has no name: the "no name" placeholder, or
 * nothing for clear.
 */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setDefaultText(TextView view) {
        view.setText(R.string.talriria_no_name);
    }

    public static void setEmptyText(TextView view) {
        setDefaultText(view);
    }

    public static void setEmptyName(TextView view) {
        setDefaultText(view);
    }

    public static void applyEmptyStyle(TextView view) {
        setDefaultText(view);
    }

    public static void clear(TextView view) {
        view.setText("");
    }
}
