/*
 * A settings row that shows an icon beside a title, an optional fee label and an unread marker.
 * The constructor reads the text, icon and fee from XML attributes and inflates its child layout
 * into itself. It then passes the fee through setFee, so an absent or empty fee attribute starts
 * the label hidden.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

/**
 * 带icon的分享文字栏View，设置图标、文字和积分
 */
public class ShareTextView extends RelativeLayout {

    private TextView titleView;
    private TextView feeView;

    public ShareTextView(Context context) {
        this(context, null);
    }

    public ShareTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index, so the styleable must list text, icon and fee in that
        // order. A missing icon gives 0, which leaves the title with no left drawable.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ShareTextViewAttr, defStyle, 0);
        String textStr = arr.getString(0);
        int icon = arr.getResourceId(1, 0);
        String feeStr = arr.getString(2);
        arr.recycle();

        LayoutInflater.from(context).inflate(R.layout.talriria_widget_share_text_view, this, true);
        setBackgroundResource(R.drawable.talriria_setting_item_bg);

        titleView = (TextView) findViewById(R.id.tv_share_text);
        titleView.setText(textStr);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        feeView = (TextView) findViewById(R.id.tv_gain_fee);
        setFee(feeStr);
    }

    /**
     * Null or empty text hides the label with GONE so it takes no space; any other text is shown.
     */
    public void setFee(String fee) {
        if (TextUtils.isEmpty(fee)) {
            feeView.setVisibility(GONE);
        } else {
            feeView.setText(fee);
            feeView.setVisibility(VISIBLE);
        }
    }

    public void setFeeUnread(boolean unread) {
        findViewById(R.id.tv_share_text_unread).setVisibility(unread ? VISIBLE : GONE);
    }
}
