/*
 * Keeps the right compound drawable in step with the field's content: a text watcher re-checks the
 * clear icon after every edit and passes the new text to the listener, and onTouchEvent treats a
 * release over the icon's strip as a clear. Clearing goes through setText(""), so the watcher also
 * fires: the icon goes away and the listener hears onTextChanged("") before onTextCleared.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import sg.bigo.xhalo.R;

/** A text field that shows a clear icon at its right end while it holds text; tapping the icon empties it. */
public class ClearableEditText extends EditText {
    /** Told of each text change, and of the clear icon emptying the field. */
    public interface TextChangeListener {
        void onTextChanged(String text);

        void onTextCleared();
    }

    private Drawable clearIcon;
    private TextChangeListener textChangeListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearIcon = getResources().getDrawable(R.drawable.xhalo_edit_clear);
        // setCompoundDrawables draws each drawable with its own bounds, so without these bounds
        // the icon would be drawn at zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs once the edit is in place, so length() inside
                // updateClearIcon already sees the new text.
                updateClearIcon();
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s.toString());
                }
            }
        });
        // Text given by layout attributes is set in the super constructor, before the watcher
        // exists, so this call shows the icon for that text.
        updateClearIcon();
    }

    public void setOnTextChangedListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Only slot 2 (right) changes; the left, top and bottom drawables are put back as they
        // were.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clears only on a release, only while the icon is shown, and only inside the icon-wide
        // strip left of the right padding; e.g. width 400, right padding 20 and icon 48 make any x
        // from 332 up a hit.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            if (textChangeListener != null) {
                textChangeListener.onTextCleared();
            }
            // Consuming the release keeps EditText's own handling of this touch from running.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
