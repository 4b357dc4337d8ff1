package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.image.YYNormalImageView;

/**
 * A row of a profile or settings page: a label on the left, the value on the right and, while the
 * row is editable, an arrow after it.
 */
public class SimpleItemView extends LinearLayout {
    private final TextView leftText;
    private final TextView valueText;
    private final ImageView arrow;
    private final YYNormalImageView image;

    public SimpleItemView(Context context) {
        this(context, null);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.xhalo_widget_simple_item, this, true);
        leftText = (TextView) findViewById(R.id.tv_item_left);
        valueText = (TextView) findViewById(R.id.tv_item_value);
        arrow = (ImageView) findViewById(R.id.iv_item_arrow);
        image = (YYNormalImageView) findViewById(R.id.iv_item_image);
        // the label comes from the layout's android:text
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        leftText.setText(a.getText(0));
        a.recycle();
    }

    public TextView getLeftTextView() {
        return leftText;
    }

    public TextView getRightTextView() {
        return valueText;
    }

    public TextView getValueView() {
        return valueText;
    }

    public void setItemEditable(boolean editable) {
        arrow.setVisibility(editable ? VISIBLE : GONE);
        setClickable(editable);
    }

    public void setEditable(boolean editable) {
        setItemEditable(editable);
    }

    /** Shows the picture at url before the arrow; an empty url hides it. */
    public void setImageUrl(String url) {
        image.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        image.setImageUrl(url);
    }
}
