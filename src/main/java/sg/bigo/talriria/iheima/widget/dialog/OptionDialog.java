package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * A column of options, each a title with an optional right-hand icon (0 for none) above a detail
 * line, then a cancel row whose click the caller sets on cancelView.
 */
public class OptionDialog extends Dialog {

    public final TextView cancelView;
    private final LinearLayout optionsLayout;

    public OptionDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.talriria_dialog_option);
        optionsLayout = (LinearLayout) findViewById(R.id.ll_options);
        cancelView = (TextView) findViewById(R.id.tv_option_cancel);
    }

    public void addOption(String title, String detail, int iconRes, View.OnClickListener l) {
        View item = getLayoutInflater().inflate(R.layout.talriria_dialog_option_item, optionsLayout, false);
        TextView titleView = (TextView) item.findViewById(R.id.tv_option_title);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        ((TextView) item.findViewById(R.id.tv_option_detail)).setText(detail);
        item.setOnClickListener(l);
        optionsLayout.addView(item);
    }
}
