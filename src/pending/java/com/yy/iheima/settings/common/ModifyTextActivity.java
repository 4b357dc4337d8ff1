/*
 * Provides a single-field text editor screen for subclasses to extend. The field starts with the
 * input_text extra, is capped at the length_relation_sign integer resource and shows a live length
 * indicator. Pressing the top bar's right item calls the subclass's onSave, which reads the text
 * through getInputText.
 */
package com.yy.iheima.settings.common;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.text.InputLengthWatcher;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;

import sg.bigo.talriria.R;

/**
 * 用于更清晰地完成通用的修改文字信息的功能，提供基本的界面 使用Extra字段input_text作为初始化数据，数据通过input_text返回 请覆盖{@code
 * onSave()}方法以填充保存时实际做的修改操作
 */
public abstract class ModifyTextActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText inputEdit;
	private EditTextLengthIndicate lengthIndicator;

	private MutilWidgetRightTextTopbar topbar;

	protected static final String EXTRA_INPUT_TEXT = "input_text";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_text);
		inputEdit = (EditText) findViewById(R.id.et_input);
		// The same resource value feeds both the hard filter and the indicator, so the two limits
		// stay equal.
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				getResources().getInteger(R.integer.length_relation_sign)) });
		inputEdit.addTextChangedListener(new InputLengthWatcher());
		lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
		lengthIndicator.attach(inputEdit, getResources().getInteger(
				R.integer.length_relation_sign));
		final String oldInput = getIntent().getStringExtra(EXTRA_INPUT_TEXT);
		// A missing or empty extra leaves the field blank; otherwise the cursor is placed after
		// the last character.
		if (!TextUtils.isEmpty(oldInput)) {
			inputEdit.setText(oldInput);
			inputEdit.setSelection(inputEdit.length());
		}
		// The top bar is set up last, so a setTitle or setTopbarRightText call made before this
		// point is ignored because topbar is still null.
		initTopbar();
	}

	private void initTopbar() {
		topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
		topbar.setRightClickListener(this);
		topbar.setRightTextRes(R.string.save);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.right_single_layout:
			onSave();
			break;
		}
	}

	/**
	 * 覆盖此方法以实现保存
	 */
	protected abstract void onSave();

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	public String getInputText() {
		return inputEdit.getText().toString();
	}

	public void setTopbarRightText(final String text) {
		if (topbar != null) {
			topbar.setRightText(text);
		}
	}

	@Override
	public void setTitle(final int titleResId) {
		if (this.topbar != null) {
			this.topbar.setTitle(titleResId);
		}
	}
}
