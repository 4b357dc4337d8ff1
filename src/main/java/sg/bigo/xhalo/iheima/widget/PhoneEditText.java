package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalo.iheima.util.PhoneNumberFormatter;

/**
 * The dial input of the call log tab: a number pasted into it is shown formatted, and its listener
 * hears each cut, copy or paste, which may change what the clipboard offers to paste.
 */
public class PhoneEditText extends EditText {

    public interface ClipDataListener {
        void onConfirm();
    }

    private ClipDataListener clipDataListener;
    private PhoneNumberFormatter formatter;

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnClipDataListener(ClipDataListener listener) {
        this.clipDataListener = listener;
    }

    public void setFormatter(PhoneNumberFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled;
        if (id == android.R.id.paste && formatter != null) {
            String number = ClipboardUtil.extractPhoneNumber(ClipboardUtil.getClipText(getContext()));
            String text = formatter.format(number);
            setText(text);
            setSelection(text.length());
            handled = true;
        } else {
            handled = super.onTextContextMenuItem(id);
        }
        if ((id == android.R.id.paste || id == android.R.id.copy || id == android.R.id.cut) && clipDataListener != null) {
            clipDataListener.onConfirm();
        }
        return handled;
    }
}
