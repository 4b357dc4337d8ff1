/*
 * Text view that shows an edit text's character count against a limit as "length/max";
 * bindEditText sets the first count and leaves later updates to a LengthTextWatcher built on this
 * view.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextLengthIndicate extends TextView {

    private EditText editText;
    int maxLength;

    public EditTextLengthIndicate(Context context) {
        super(context);
    }

    public EditTextLengthIndicate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextLengthIndicate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindEditText(EditText et, int maxLength) {
        this.editText = et;
        this.maxLength = maxLength;
        int orgLen = et.getText().length();
        // "hi" with a limit of 10 shows "2/10", while text already longer than the limit, such as
        // 12 characters, hides the view instead.
        if (this.maxLength - orgLen >= 0) {
            setText(orgLen + "/" + this.maxLength);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
        // Each call registers a new watcher and leaves earlier ones in place; a maxLength of 0 or
        // below registers none.
        if (editText != null && maxLength > 0) {
            LengthTextWatcher lengthTextWatcher = new LengthTextWatcher(this);
            editText.addTextChangedListener(lengthTextWatcher);
        }
    }

}
