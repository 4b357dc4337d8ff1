/*
 * Lets the user pick one of four font sizes, marking the current choice with a check image, and
 * saves it when the topbar finish button is pressed. The choice is an index from 0 (small) to 3
 * (extra large), read from the setting_pref key font_size with a default of 1. Tapping a label
 * changes only the in-memory index and the marks; the preference is written only when finish is
 * pressed.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public class FontSizeSettingActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar mTopbar;
    private RelativeLayout mTopbarRightLayout;
    private TextView mTopbarRightView;

    /**
     * Current choice: 0 small, 1 middle, 2 large, 3 extra large; the default 1 matches the
     * preference default read in onCreate.
     */
    private int index = 1;

    private TextView mTvExtraLarge;
    private TextView mTvLarge;
    private TextView mTvMiddle;
    private TextView mTvSmall;
    private ImageView mIvExtraLarge;
    private ImageView mIvLarge;
    private ImageView mIvMiddle;
    private ImageView mIvSmall;
    private SharedPreferences mPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_font_size_setting);

        mPreferences = getSharedPreferences("setting_pref", MODE_PRIVATE);

        /* config topbar */
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.talriria_topbar_right_textview, null);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_general_font_size);

        mTopbar.addRightView(view, true);
        mTopbarRightLayout = (RelativeLayout) view.findViewById(R.id.right_single_layout);
        mTopbarRightLayout.setOnClickListener(this);
        mTopbarRightView = (TextView) view.findViewById(R.id.right_single_txt);
        mTopbarRightView.setText(AppContext.getContext().getString(R.string.talriria_finish));

        mTvSmall = (TextView) findViewById(R.id.tv_small);
        mTvMiddle = (TextView) findViewById(R.id.tv_middle);
        mTvLarge = (TextView) findViewById(R.id.tv_large);
        mTvExtraLarge = (TextView) findViewById(R.id.tv_extralarge);

        mTvExtraLarge.setOnClickListener(this);
        mTvLarge.setOnClickListener(this);
        mTvMiddle.setOnClickListener(this);
        mTvSmall.setOnClickListener(this);

        mIvSmall = (ImageView) findViewById(R.id.iv_small);
        mIvMiddle = (ImageView) findViewById(R.id.iv_middle);
        mIvLarge = (ImageView) findViewById(R.id.iv_large);
        mIvExtraLarge = (ImageView) findViewById(R.id.iv_extralarge);

        // A stored value outside 0..3 goes straight to showChoiceItem, which then leaves every
        // mark hidden.
        index = mPreferences.getInt("font_size", 1);

        showChoiceItem(index);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_single_layout) {
            // saving data
            mPreferences.edit().putInt("font_size", index).commit();
            setResult(RESULT_OK, new Intent(this, GeneralChatSettingActivity.class));
            finish();
        } else if (id == R.id.tv_small) {
            index = 0;
            showChoiceItem(index);
        } else if (id == R.id.tv_middle) {
            index = 1;
            showChoiceItem(index);
        } else if (id == R.id.tv_large) {
            index = 2;
            showChoiceItem(index);
        } else if (id == R.id.tv_extralarge) {
            index = 3;
            showChoiceItem(index);
        }
    }

    /**
     * Hides all four marks, then shows only the one matching index; for example, index 2 leaves
     * just mIvLarge visible.
     */
    private void showChoiceItem(int index) {
        hideAll();
        switch (index) {
        case 0:
            mIvSmall.setVisibility(View.VISIBLE);
            break;
        case 1:
            mIvMiddle.setVisibility(View.VISIBLE);
            break;
        case 2:
            mIvLarge.setVisibility(View.VISIBLE);
            break;
        case 3:
            mIvExtraLarge.setVisibility(View.VISIBLE);
            break;
        }
    }

    private void hideAll() {
        mIvSmall.setVisibility(View.GONE);
        mIvMiddle.setVisibility(View.GONE);
        mIvLarge.setVisibility(View.GONE);
        mIvExtraLarge.setVisibility(View.GONE);
    }
}
