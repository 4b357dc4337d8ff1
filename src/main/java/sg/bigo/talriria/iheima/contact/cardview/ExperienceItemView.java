/*
 * A CardItemView row, so a CardView counts it and hides or shows it when collapsing or expanding.
 * Both constructors inflate the layout into the row and keep the two text views, which callers
 * fill through the getters.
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
 * Row with two stacked text views inflated from talriria_item_experience_item.
 */
public class ExperienceItemView extends CardView.CardItemView {

    private TextView firstView;
    private TextView secondView;

    public ExperienceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ExperienceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.drawable.talriria_setting_item_bg);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this row, so view is the row itself and the lookups search its own children;
        // a missing id leaves the field null.
        final View view = inflater.inflate(R.layout.talriria_item_experience_item, this, true);

        firstView = (TextView) view.findViewById(R.id.first_text);
        secondView = (TextView) view.findViewById(R.id.second_text);
    }

    public TextView getRightFirstView() {
        return firstView;
    }

    public TextView getRightSecondView() {
        return secondView;
    }
}
