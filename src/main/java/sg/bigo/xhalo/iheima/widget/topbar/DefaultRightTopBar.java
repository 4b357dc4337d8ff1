package sg.bigo.xhalo.iheima.widget.topbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The common top bar: a back button on the left (closing the activity unless another listener is
 * set), a title with an optional subtitle, and a row on the right for extra views.
 */
public class DefaultRightTopBar extends AbsTopBar {
    protected View leftLayout;
    protected ImageView backButton;
    protected TextView titleView;
    protected TextView subTitleView;
    protected LinearLayout rightLayout;
    protected View bottomDivider;

    public DefaultRightTopBar(Context context) {
        super(context);
    }

    public DefaultRightTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultRightTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        View bar = LayoutInflater.from(getContext()).inflate(R.layout.xhalo_topbar_default, mainBarLayout, true);
        leftLayout = bar.findViewById(R.id.layout_left);
        backButton = (ImageView) bar.findViewById(R.id.iv_topbar_back);
        titleView = (TextView) bar.findViewById(R.id.tv_topbar_title);
        subTitleView = (TextView) bar.findViewById(R.id.tv_topbar_subtitle);
        rightLayout = (LinearLayout) bar.findViewById(R.id.layout_topbar_right);
        bottomDivider = bar.findViewById(R.id.v_topbar_divider);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(subTitle == null || subTitle.length() == 0 ? GONE : VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setBackBtnVisibility(int visibility) {
        backButton.setVisibility(visibility);
        // a gone back button takes its slot with it; an invisible one keeps the slot (a left child may stand there)
        if (visibility != INVISIBLE) {
            leftLayout.setVisibility(visibility);
        }
    }

    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackBtnBackground(int resId) {
        backButton.setBackgroundResource(resId);
    }

    public void setBackBtnResource(int resId) {
        backButton.setImageResource(resId);
    }

    public void setBottomDividerVisibility(boolean visible) {
        bottomDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Adds a view to the right row; with a gap it is set off from the view before it. */
    public void addRightView(View view, boolean withGap) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (withGap) {
            lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.xhalo_topbar_right_gap);
        }
        rightLayout.addView(view, lp);
    }

    public void addRightWidget(View view, boolean withGap) {
        addRightView(view, withGap);
    }

    public void setRightView(View view, boolean withGap) {
        rightLayout.removeAllViews();
        addRightView(view, withGap);
    }

    public void showRightView() {
        rightLayout.setVisibility(VISIBLE);
    }

    public void setRightVisible(boolean visible) {
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideRightView() {
        rightLayout.setVisibility(GONE);
    }

    public void refreshConnectionState() {
        refreshState();
    }

    public void refreshStatus() {
        refreshState();
    }

    /** Shows the current link state and any running call. */
    public void refresh() {
        refreshState();
        refreshCallStates();
    }

    /** Called once the app's service is bound: the link and call states can now be read. */
    public void onYYCreate() {
        refresh();
    }
}
