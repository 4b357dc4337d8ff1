/*
 * A base screen for editing one piece of text. The subclass supplies onClickSave and reads the
 * text back with getInputText. The input is capped at the talriria_length_relation_sign integer
 * resource, and a length indicator is bound to the same limit. The field is prefilled from the
 * "input_text" extra, and tapping the save text on the top bar calls onClickSave. The setTitle
 * overloads forward to the top bar and do nothing until onCreate has built it.
 */
package sg.bigo.xhalo.iheima.settings.common;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.input.CharFilterWatcher;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;

public abstract class ModifyTextActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_INPUT_TEXT = "input_text";
    private EditTextLengthIndicate mIndicate;
    private EditText mInputEditText;
    private MutilWidgetRightTextTopbar mTopbar;
    private RelativeLayout mTopbarRight;

    protected abstract void onClickSave();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_modify_text);
        this.mInputEditText = (EditText) findViewById(R.id.et_input);
        // The same resource limit is passed to the indicator below, so the counter and the hard
        // cap agree.
        this.mInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.talriria_length_relation_sign))});
        this.mInputEditText.addTextChangedListener(new CharFilterWatcher());
        this.mIndicate = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
        this.mIndicate.bindEditText(this.mInputEditText, getResources().getInteger(R.integer.talriria_length_relation_sign));
        String text = getIntent().getStringExtra("input_text");
        if (!TextUtils.isEmpty(text)) {
            this.mInputEditText.setText(text);
            // Places the cursor after the prefilled text.
            this.mInputEditText.setSelection(this.mInputEditText.length());
        }
        // The top bar is built last, so a subclass must call setTitle after super.onCreate for the
        // title to take effect.
        setupTopbar();
    }

    private void setupTopbar() {
        this.mTopbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        this.mTopbar.setOnClickRightListener(this);
        this.mTopbar.setRightText(R.string.talriria_save);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MutilWidgetRightTextTopbar.getIdRightLayout()) {
            onClickSave();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getInputText() {
        return this.mInputEditText.getText().toString();
    }

    public void setTitle(String title) {
        // mTopbar is null until setupTopbar has run, so earlier calls are ignored.
        if (this.mTopbar != null) {
            this.mTopbar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int idTitle) {
        if (this.mTopbar != null) {
            this.mTopbar.setTitle(idTitle);
        }
    }
}
