package sg.bigo.talriria.iheima.widget.dialog;

import android.content.Context;
import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.ChargeHintDialog;

/** The gift screens' hint dialog: a ChargeHintDialog whose setContentView(View) fills the body. */
public class GiftDialog extends ChargeHintDialog {

    public GiftDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside, boolean withNegative) {
        super(context, cancelable, cancelOnTouchOutside, withNegative);
    }

    @Override
    public void setContentView(View view) {
        setContent(view);
    }
}
