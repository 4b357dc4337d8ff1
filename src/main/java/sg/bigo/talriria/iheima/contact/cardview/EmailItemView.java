/*
 * A CardItemView row, so a CardView counts it and hides or shows it when collapsing or expanding.
 * Both constructors inflate its layout into the row and keep the two views, which callers fill
 * through the getters.
 */
package sg.bigo.talriria.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

/**
 * Row for one email entry, with a text view and an image view inflated from talriria_item_email.
 */
public class EmailItemView extends CardView.CardItemView {

    private ImageView emailImageView;
    private TextView emailView;

    public EmailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public EmailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.talriria_setting_item_bg);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this row, so view is the row itself and the lookups search its own children;
        // a missing id leaves the field null.
        final View view = inflater.inflate(R.layout.talriria_item_email, this, true);
        emailView = (TextView) view.findViewById(R.id.tv_email);
        emailImageView = (ImageView) view.findViewById(R.id.iv_email_msg);
    }

    public TextView getEmailView() {
        return emailView;
    }

    public ImageView getEmailImageView() {
        return emailImageView;
    }
}
