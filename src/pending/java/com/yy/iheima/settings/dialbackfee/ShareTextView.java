/*
 * A row used for each share channel: it shows a title with a leading icon and a trailing arrow,
 * plus an optional fee hint line, all filled from the ShareTextView styleable attributes. Clicks
 * on the inner title are re-sent to the listener given to setOnClickListener, with this row as the
 * source, so that listener sees this row's id.
 */
package com.yy.iheima.settings.dialbackfee;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

/**
 * 邀请好友的分享文字
 */
public class ShareTextView extends RelativeLayout implements View.OnClickListener {
    private String title;
    private int iconResId;
    private String gainFeeHint;

    private View.OnClickListener clickListener;

    private TextView titleView;
    private TextView gainFeeView;

    public ShareTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index: 0 is the title, 1 is the icon resource (0 when absent,
        // which means no icon) and 2 is the hint. The array is recycled straight after.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShareTextView, defStyle, 0);
        title = array.getString(0);
        iconResId = array.getResourceId(1, 0);
        gainFeeHint = array.getString(2);
        array.recycle();

        View v = View.inflate(context, R.layout.widget_share_text_view, null);
        titleView = (TextView) v.findViewById(R.id.tv_share_text);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, R.drawable.btn_setting_item_arrow, 0);
        titleView.setOnClickListener(this);
        gainFeeView = (TextView) v.findViewById(R.id.tv_gain_fee);
        setGainFeeText(gainFeeHint);

        addView(v);
    }

    /**
     * Null or empty text hides the hint line instead of leaving a blank gap; the share screen
     * passes null once a channel counts as shared.
     */
    public void setGainFeeText(String text) {
        if (TextUtils.isEmpty(text)) {
            gainFeeView.setVisibility(View.GONE);
        } else {
            gainFeeView.setText(text);
            gainFeeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is stored as well as set on the layout, because taps on titleView arrive in
        // onClick and are relayed from there.
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(ShareTextView.this);
        }
    }
}
