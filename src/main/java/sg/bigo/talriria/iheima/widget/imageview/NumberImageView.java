package sg.bigo.talriria.iheima.widget.imageview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** Shows a number (a rank, a day count) in a set colour and size; emphasised numbers are bold. */
public class NumberImageView extends TextView {

    public NumberImageView(Context context) {
        super(context);
    }

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** sizeSp is in scaled pixels. */
    public void setNumberStyle(int color, int sizeSp) {
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setNumber(String number, boolean emphasised) {
        setTypeface(null, emphasised ? Typeface.BOLD : Typeface.NORMAL);
        setText(number);
    }
}
