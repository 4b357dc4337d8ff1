/*
 * A single dial-pad key: a horizontal, clickable row holding two inflated labels, an alpha text
 * and a number text, given equal weight. Both typefaces are loaded from assets once and kept in
 * static fields shared by every key. When built from XML, the styled attributes set both labels,
 * an optional text size that turns the key into one centered bold label, and the value and tone id
 * that the panel reads back on click.
 */
package sg.bigo.xhalo.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public final class KeyPadView extends LinearLayout {

    private TextView alphaText;
    private TextView numberText;
    /**
     * Lazily filled by the first instance's init and never cleared, so later keys reuse the same
     * Typeface objects.
     */
    private static Typeface centuryGothicTypeface;
    private static Typeface arialTypeface;

    private String value; // the input value from keypad, taken from the alpha text
    /**
     * Stays -1 when the key is built without attributes or the attribute is absent; T9PanelView
     * treats -1 as no tone.
     */
    private int toneId = -1; // the tone id

    public KeyPadView(Context context) {
        super(context);
        // No attributes here, so value stays null and toneId stays -1.
        init();
    }

    public KeyPadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
        applyAttributes(attrs);
    }

    @SuppressLint("NewApi")
    public KeyPadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
        applyAttributes(attrs);
    }

    private void init() {
        Context context = getContext();
        if (centuryGothicTypeface == null) {
            centuryGothicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/CenturyGothic.ttf");
        }
        if (arialTypeface == null) {
            arialTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Arial.ttf");
        }

        setBackgroundResource(R.drawable.talriria_dial_btn_bg);
        setClickable(true);
        // System click sounds are off; any key tone comes from T9PanelView's ToneGenerator.
        setSoundEffectsEnabled(false);
        setOrientation(HORIZONTAL);
        setBaselineAligned(false);
        setGravity(Gravity.CENTER);

        View.inflate(getContext(), R.layout.talriria_view_dail_key, this);
        alphaText = (TextView)findViewById(R.id.tv_alpha);
        numberText = (TextView)findViewById(R.id.tv_number);

        alphaText.setTypeface(centuryGothicTypeface, Typeface.BOLD);
        numberText.setTypeface(arialTypeface, Typeface.BOLD);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)alphaText.getLayoutParams();
        param.weight = 1.0f;
        alphaText.setLayoutParams(param);

        param = (LinearLayout.LayoutParams)numberText.getLayoutParams();
        param.weight = 1.0f;
        numberText.setLayoutParams(param);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the alpha label mirrors the enabled state; the number label keeps its own.
        alphaText.setEnabled(enabled);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KeyPadView);
        // Attributes are read by index in the order declared in the KeyPadView styleable: 0 alpha,
        // 1 number, 2 text size, 3 tone id.
        String alphaValue = typedArray.getString(0);
        String numberValue = typedArray.getString(1);
        alphaText.setText(alphaValue);
        numberText.setText(numberValue);

        int alphaTextSize = typedArray.getInteger(2, 0);
        // A nonzero size, in scaled pixels since setTextSize uses sp by default, hides the number
        // label and centers the alpha label in the default bold face, replacing the asset
        // typeface.
        if (alphaTextSize != 0) {
            final LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)alphaText.getLayoutParams();
            param.gravity = Gravity.CENTER;
            alphaText.setTextSize(alphaTextSize);
            alphaText.setGravity(Gravity.CENTER);
            alphaText.setLayoutParams(param);
            alphaText.setTypeface(Typeface.DEFAULT_BOLD);
            numberText.setVisibility(View.GONE);
        }
        value = alphaValue;
        toneId = typedArray.getInt(3, -1);
        typedArray.recycle();

    }

    public final int getToneId() {
        return toneId;
    }

    public final String getValue() {
        return value;
    }

}
