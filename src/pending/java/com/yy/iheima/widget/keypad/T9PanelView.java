/*
 * A dial panel that turns key presses into edits of a phone-number field, formatting the text as
 * it changes. A key click goes to onClick, which inserts the key's label or clipboard digits at
 * the cursor through editInput and the shared formatter, and may play a tone. The TextWatcher
 * callbacks then toggle the clear button, report the formatted number to listeners and schedule a
 * region-label update after a delay. setInputViews can swap in an outside field and clear button
 * and rewire the listeners to them.
 */
package com.yy.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.contact.region.NumberRegionResolver;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.ClipboardHelper;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.iheima.util.PhoneNumberFormatter;
import com.yy.iheima.widget.PhoneEditText;

import java.lang.reflect.Method;

import sg.bigo.talriria.R;

public final class T9PanelView extends LinearLayout implements TextWatcher, View.OnClickListener {

	TextView regionLabel;
	KeyClickListener keyClickListener;
	InputCallback inputCallback;
	DialListener dialListener;
	private TextChangeListener textListener;
	private NumberListener numberListener;

	private Context context;
	private KeyPadView keyPad;
	private EditText phoneInput;
	private ImageButton clearButton;
	private LinearLayout inputBar;

	/**
	 * When true, the clear button is hidden while the input is empty; when false, it stays
	 * visible.
	 */
	private boolean showClearWhenEmpty;

	/**
	 * Created once in initViews and released on detach; playTone does nothing while this is null.
	 */
	private ToneGenerator toneGenerator;
	private boolean toneEnabled;
	/**
	 * updateRegionLabel posts this task with a delay; a single shared instance lets
	 * removeCallbacks cancel a pending run.
	 */
	private Runnable regionHideTask = new RegionHideTask(this);

	private PhoneNumberFormatter phoneFormatter = new PhoneNumberFormatter("86", 1, '-');


	public T9PanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	@SuppressLint("NewApi")
	public T9PanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Once released, the generator is not recreated, so tones stay off if the view is attached
		// again.
		if (this.toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
		super.onDetachedFromWindow();
	}

	private void initViews() {
		View.inflate(getContext(), R.layout.layout_t9_panel, this);
		setOrientation(LinearLayout.VERTICAL);
		inputBar = (LinearLayout) findViewById(R.id.t9panel_phone_input_bar);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		initInputField();

		clearButton = (ImageButton) findViewById(R.id.btn_new_contact);
		initClearButton();

		findViewById(R.id.dialNum1).setOnClickListener(this);
		findViewById(R.id.dialNum2).setOnClickListener(this);
		findViewById(R.id.dialNum3).setOnClickListener(this);
		findViewById(R.id.dialNum4).setOnClickListener(this);
		findViewById(R.id.dialNum5).setOnClickListener(this);
		findViewById(R.id.dialNum6).setOnClickListener(this);
		findViewById(R.id.dialNum7).setOnClickListener(this);
		findViewById(R.id.dialNum8).setOnClickListener(this);
		findViewById(R.id.dialNum8).setOnClickListener(this);
		findViewById(R.id.dialNum9).setOnClickListener(this);
		findViewById(R.id.dialx).setOnClickListener(this);
		keyPad = (KeyPadView) findViewById(R.id.dialj);
		keyPad.setOnClickListener(this);
		findViewById(R.id.dialNum0).setOnClickListener(this);
		findViewById(R.id.dialNum0).setOnLongClickListener(new DialLongClickListener(this));

		initToneGenerator();
	}

	/**
	 * set keypad view enable
	 */
	public void setKeypadEnabled(boolean enabled) {
		keyPad.setEnabled(enabled);
	}

	private void initInputField() {
		phoneInput.setOnTouchListener(new InputTouchListener(this));
		phoneInput.setOnLongClickListener(new InputLongClickListener(this));

		setupSoftInput();
	}

	private void initClearButton() {
		clearButton.setOnClickListener(new ClearClickListener(this));
	}

	/**
	 * Replaces the inflated field and clear button with outside views when they are non-null; a
	 * null argument keeps the current view. The new field gets the same formatter and, through
	 * initInputField, the touch, long-click and text listeners.
	 */
	public void setInputViews(EditText et, ImageButton ibtn, boolean showClearWhenEmpty, boolean hideInputBar) {
		this.showClearWhenEmpty = showClearWhenEmpty;
		if (hideInputBar) {
			inputBar.setVisibility(View.GONE);
		} else {
			inputBar.setVisibility(View.VISIBLE);
		}
		if (et != null) {
			this.phoneInput = et;
			if (phoneInput instanceof PhoneEditText) {
				((PhoneEditText) phoneInput).setFormatter(phoneFormatter);
			}
			initInputField();
		}
		if (ibtn != null) {
			this.clearButton = ibtn;
			initClearButton();
		}
	}

	private void initToneGenerator() {
		try {
			// Uses the music stream at volume 80 on ToneGenerator's 0 to 100 scale; construction
			// can throw, and on failure the panel simply plays no tones.
			toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		} catch (Exception e) {
			AppLog.error("talriria-app", "keypad init tone generator fail", e);
			toneGenerator = null;
		}
	}

	/**
	 * On API 11 and up the constructing context must be a BaseActivity, or the cast throws
	 * ClassCastException. Each call adds this panel as a text watcher to the field phoneInput
	 * holds at that moment.
	 */
	public void setupSoftInput() {
		// On API 10 and below the field gets no input type, so no soft keyboard opens; key presses
		// still edit it through setText.
		if(Build.VERSION.SDK_INT <= 10) {
			// Disable input manager on 2.3.3 and below.
			phoneInput.setInputType(InputType.TYPE_NULL);
		} else {
			((BaseActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// The method is looked up by reflection; if it is missing or the call fails, only the
			// window-level keyboard hiding applies.
			try {
				Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
				method.setAccessible(true);
				method.invoke(phoneInput, false);
			} catch (Exception e) {
				// ignore
			}
		}
		phoneInput.addTextChangedListener(this);
	}

	public void setTextListener(TextChangeListener listener) {
		this.textListener = listener;		
	}

	public void setNumberListener(NumberListener listener) {
		this.numberListener = listener;
	}

	public void setInputCallback(InputCallback callback) {
		this.inputCallback = callback;
	}

	public void setDialListener(DialListener listener) {
		this.dialListener = listener;
	}

	public void setKeyClickListener(KeyClickListener listener) {
		this.keyClickListener = listener;
	}

	public void clearInput() {
		if (phoneInput != null)
			phoneInput.setText("");
	}

	/**
	 * 
	 * @return formatted phone number in phone input
	 */
	public String getNumber() {
		// Returns the field text passed through the formatter, or an empty string when there is no
		// field.
		return phoneInput != null ? formatNumber(phoneInput.getText().toString()) : "";
	}

	/**
	 * Places the cursor after the last character; a null number sets the text without moving the
	 * cursor.
	 */
	public void setNumber(String number) {
		if (phoneInput != null) {
			phoneInput.setText(number);
			if (number != null) {
				phoneInput.setSelection(number.length());
			}
		}
	}

	public void backspace() {
		// A selection start of 0 (nothing before the cursor) or -1 (no selection) makes backspace
		// do nothing.
		if (phoneInput != null && phoneInput.getSelectionStart() > 0)
			editInput(true, "");

	}

	private void insertText(String str) {
		if (phoneInput != null)
			editInput(false, str);
	}
	
	private void insertClipboardText(String str) {
		if (phoneInput != null)
			editInput(false, str);
	}

	public void requestInputFocus() {
		if (phoneInput != null)
			phoneInput.requestFocus();
	}

	//******************************** 
	//******* text watcher impl

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field rather than s. The button is hidden only when the field is empty and
		// showClearWhenEmpty is set, so with the flag off it stays visible even when the field is
		// empty.
		if (TextUtils.isEmpty(phoneInput.getText().toString()) && showClearWhenEmpty) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}

		if (textListener != null) {
			textListener.onTextChanged2(getNumber());
		}
		
		updateRegionLabel(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Runs before afterTextChanged for the same edit. When a numberListener is set, the cursor
		// shows only while there is text, and the listener gets the formatted number, or null when
		// the field is empty.
		boolean hasText = !TextUtils.isEmpty(s.toString());
		clearButton.setEnabled(hasText);
		if (numberListener != null) {
			if (hasText) {
				phoneInput.setCursorVisible(true);
				numberListener.onNumberChanged(formatNumber(s.toString()));
			} else {
				phoneInput.setCursorVisible(false);
				numberListener.onNumberChanged(null);
			}
		}	
	}

	//*****************************
	//****** onclick handling 

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.dialNum1:
		case R.id.dialNum2:
		case R.id.dialNum3:
		case R.id.dialNum4:
		case R.id.dialNum5:
		case R.id.dialNum6:
		case R.id.dialNum7:
		case R.id.dialNum8:
		case R.id.dialNum9:
		case R.id.dialx:
		case R.id.dialNum0:
			// These keys insert the alpha label read from their XML attributes at the cursor and
			// play the tone given by their key code.
			KeyPadView kp = (KeyPadView) v;
			insertText(kp.getAlphaLabel());
			playTone(kp.getKeyCode());
			break;
		case R.id.dialj:
			KeyPadView kp1 = (KeyPadView) v;
			// The paste key inserts clipboard text only when the cleaned text is all digits, and
			// plays a tone only in that case.
			String numstr = ClipboardHelper.cleanText(ClipboardHelper.getClipboardText(context));
			if (TextUtils.isDigitsOnly(numstr)) {
                insertClipboardText(numstr);
                playTone(kp1.getKeyCode());
            }
			break;
		}
	}

	private void playTone(int keyCode) {
		// A key code of -1, the default for keys without that attribute, means silence; tones also
		// need setToneEnabled(true), which is off by default.
		if (toneGenerator == null || keyCode == -1 || !toneEnabled) return;

		// Plays the key code as the ToneGenerator tone type for 180 ms.
		toneGenerator.startTone(keyCode, 180);
	}

	public void setToneEnabled(boolean enabled) {
		this.toneEnabled = enabled;
	}
	
	public void setRegionLabel(TextView tv){
		regionLabel = tv;
	}

	private void updateRegionLabel(String number) {
		// getHandler returns null while the view is detached, and with no label set there is
		// nothing to update.
		Handler h = getHandler();
		if (regionLabel == null || h == null)
			return;

		// Cancels any pending task first, so rapid edits leave at most one queued. Typing eight
		// characters quickly schedules one run 500 ms after the last edit; going back to seven or
		// fewer hides the label at once.
		h.removeCallbacks(regionHideTask);
		if (number.length() > 7) {
			h.postDelayed(regionHideTask, 500);
		} else {
			regionLabel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Formats the number with PhoneNumUtil, and if the result starts with + keeps only its numeric
	 * part. NumberRegionResolver then maps it to a region; any exception is logged and null is
	 * returned.
	 */
	final String lookupRegion(String number) {
		String region = null;
		try {
			String phoneLabel = PhoneNumUtil.getFormattedNumber(getContext(), number);
			String prefix = "+";
			if (phoneLabel.startsWith(prefix)) {
				number = String.valueOf(PhoneNumUtil.getNumericPart(phoneLabel));
			} else {
				number = phoneLabel;
			}
			region = NumberRegionResolver.resolve(getContext(), number).getRegion();
		} catch (Exception e) {
			AppLog.error("T9PanelView", "getRegionByNumber", e);
		}
		
		return region;
	}

	//*******************
	//****** input handling

	private String formatNumber(String s) {
		return phoneFormatter.format(s);
	}

	/**
	 * Computes the new text and cursor from the current selection start, for example by deleting
	 * before position 4 or inserting there. setText fires the TextWatcher callbacks and resets the
	 * cursor, so the selection is set afterwards to the cursor the formatter returned.
	 */
	private void editInput(boolean back, String str) {
		int curPos = phoneInput.getSelectionStart();
		String original = phoneInput.getText().toString();

		PhoneNumberFormatter.FormatResult result;
		if (back) {
			result = phoneFormatter.deleteBefore(original, curPos);
		} else {
			result = phoneFormatter.insertAt(original, str, curPos);
		}
		phoneInput.setText(result.text);
		phoneInput.setSelection(result.cursor, result.cursor);
	}

	//*************
	//****** Listeners

	public interface DialListener {
		void onDial(String number);
	}

	public interface TextChangeListener {
		void onTextChanged2(String number);
	}

	public interface NumberListener {
		void onNumberChanged(String number);
	}

	public interface KeyClickListener {
		void onKeyClick(View key);
	}

	public interface InputCallback {
		void onInput(String number);
	}

}
