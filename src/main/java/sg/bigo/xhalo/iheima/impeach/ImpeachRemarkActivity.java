/*
 * Edits the optional remark for a report and hands it back under EXTRA_REMARK. onCreate prefills
 * the field from the incoming EXTRA_REMARK, caps its length at talriria_length_remark and strips
 * apostrophes as they are typed. Tapping the top bar's right view ends the activity, returning
 * RESULT_OK with the trimmed text only when it differs from the prefilled remark.
 */
package sg.bigo.xhalo.iheima.impeach;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public class ImpeachRemarkActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_REMARK = "extra_remark";
    private MutilWidgetRightTopbar mTopbar;
    private EditTextLengthIndicate mTvIndicate;
    private ClearableEditText mEtInput;

    private String mLastRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_impeach_remark);
        getWindow().setBackgroundDrawable(null);

        View rightView = View.inflate(this, R.layout.talriria_topbar_right_textview, null);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(AppContext.get().getString(R.string.talriria_impeach_remark));
        mTopbar.setRightView(rightView, true);
        TextView rightBtn = (TextView) rightView.findViewById(R.id.right_single_txt);
        rightBtn.setText(R.string.talriria_finish);
        rightView.setOnClickListener(this);

        mTvIndicate = (EditTextLengthIndicate) findViewById(R.id.tv_indicate);
        mEtInput = (ClearableEditText) findViewById(R.id.et_input);

        int maxLength = getResources().getInteger(R.integer.talriria_length_remark);
        mTvIndicate.bindEditText(mEtInput, maxLength);

        // Returning null keeps the typed text as it is. If the inserted span holds an apostrophe,
        // the filter shows one toast and returns the span with every apostrophe removed, so
        // pasting "it's" inserts "its".
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char ch = source.charAt(i);
                    if (ch == '\'') {
                        ToastUtil.show(R.string.talriria_tip_illegal_symbol, Toast.LENGTH_SHORT);
                        char[] buf = new char[end - start];
                        TextUtils.getChars(source, start, end, buf, 0);
                        return (new String(buf)).replace("'","");
                    }
                }
                return null;
            }
        };
        // The length filter comes first in the array, so it acts on the text before the apostrophe
        // filter does.
        mEtInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength), inputFilter});

        String lastRemark = getIntent().getStringExtra(EXTRA_REMARK);
        if (!TextUtils.isEmpty(lastRemark)) {
            mEtInput.setText(lastRemark);
            // mLastRemark stays null when the incoming remark is missing or empty.
            mLastRemark = lastRemark;
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.init();
    }

    @Override
    public void onClick(View v) {
        String remark = mEtInput.getText().toString().trim();
        // The first clause is needed because TextUtils.equals treats null and "" as different.
        // Clearing a non-empty prefilled remark still returns RESULT_OK with "", so
        // ImpeachActivity replaces its remark with an empty one.
        if ((TextUtils.isEmpty(mLastRemark) && TextUtils.isEmpty(remark))
                || TextUtils.equals(mLastRemark, remark)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_REMARK, remark);
        setResult(RESULT_OK, intent);
        finish();
    }
}
