package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings list: a title on the left (the layout's android:text) and a value on the
 * right that screens fill in and read back. maxLength (-1: no limit) cuts a longer value.
 */
public class SimpleSettingItemView extends LinearLayout {
    int maxLength = -1;
    private final TextView rightText;

    public SimpleSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView leftText = new TextView(context);
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            leftText.setText(textRes != 0 ? context.getText(textRes)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = new TextView(context);
        rightText.addTextChangedListener(new LengthLimitWatcher(this, rightText));
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getRightTextView() {
        return rightText;
    }
}
