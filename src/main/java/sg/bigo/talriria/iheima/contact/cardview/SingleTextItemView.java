/*
 * A CardItemView row, so a CardView counts it and shows or hides it with the card's state. Both
 * constructors inflate the layout into the row, and callers set its text through getTextView.
 */
package sg.bigo.talriria.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

/**
 * Row holding one text view, inflated from talriria_item_single_text.
 */
public class SingleTextItemView extends CardView.CardItemView {

    private TextView textView;

    public SingleTextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SingleTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.talriria_setting_item_bg);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this row, so view is the row itself; if tv_text is absent, the field stays
        // null.
        final View view = inflater.inflate(R.layout.talriria_item_single_text, this, true);
        textView = (TextView) view.findViewById(R.id.tv_text);
    }

    public TextView getTextView() {
        return textView;
    }
}
