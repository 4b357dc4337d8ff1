/*
 * A dial pad panel built around an EditText whose text is only changed by the keys: digit keys
 * append their KeyPadView value through updateInput, which strips separators, reformats the whole
 * number with a PhoneNumberFormatter and places the cursor again. The text change then runs the
 * TextWatcher callbacks, which pass separator-free input to the listeners, toggle the new-contact
 * button and schedule a delayed region lookup shown in an optional TextView. The soft keyboard is
 * suppressed on every API level the code handles. A ToneGenerator for key tones is created during
 * init and again on reattach, and released on detach.
 */
package sg.bigo.xhalo.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.region.RegionHelper;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalo.iheima.util.PhoneNumberFormatter;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

public final class T9PanelView extends LinearLayout implements TextWatcher, View.OnClickListener {
    /**
     * Null when creation failed or the view is detached; every use checks for null first.
     */
    private ToneGenerator toneGenerator; // Tone Generator for DTMF tones.

    public interface OnPhoneInputChangedListener {
        void onPhoneInputChanged(String strInput);
    }

    public interface OnPhoneInputLongClickListener {
        void onLongPress();
    }

    public interface OnCreateContactListener {
        void onCreateContact();
    }

    public interface OnAfterTextChangedListener {
        void onTextChanged2();
    }

    /**
     * Package-private, unlike the other listener fields; fired only when the input is non-empty.
     */
    OnCreateContactListener createContactListener;
    private OnPhoneInputChangedListener phoneInputChangedListener; // phone on inputing
    private OnPhoneInputTouchListener touchListener;
    private OnPhoneInputLongClickListener longClickListener;
    private OnAfterTextChangedListener afterTextChangedListener;

    public interface OnPhoneInputTouchListener {
        void onInputTouched();
    }

    public LinearLayout phoneInputBar;
    public EditText phoneInput;
    private ImageButton newContactButton;
    /**
     * Default false; when true the new-contact button is hidden while the input is empty.
     */
    public boolean newContactEnabled;

    /**
     * Default false, so keys stay silent until a caller sets it.
     */
    public boolean toneEnabled;

    public T9PanelView(Context context) {
        super(context);
        // Stored before init because setupInputListeners casts this context to BaseActivity on API
        // levels above 10, where any other context type fails the cast.
        this.context = context;
        init();
    }

    public T9PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public T9PanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init has already created the generator, so this only rebuilds one released by an earlier
        // detach.
        if (toneGenerator == null) {
            setupKeyTone();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Once released, the generator is recreated in onAttachedToWindow(), so a view that is
        // reattached plays key tones again.
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDetachedFromWindow();
    }

    private KeyPadView dialJKeyPad;

    // shows the region of the typed number
    private TextView numberLocationView;

    private void init() {
        // The inflated layout becomes this panel's children, so the findViewById calls below
        // search it.
        View.inflate(getContext(), R.layout.talriria_layout_t9_panel, this);
        setOrientation(VERTICAL);

        phoneInputBar = (LinearLayout)findViewById(R.id.t9panel_phone_input_bar);
        phoneInput = (EditText)findViewById(R.id.et_phone);
        setupInputListeners();

        newContactButton = (ImageButton)findViewById(R.id.btn_new_contact);
        newContactButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Separator-only or empty input does nothing, since getCurrentInput strips
                // separators before the emptiness check.
                if (createContactListener != null && !TextUtils.isEmpty(getCurrentInput())) {
                    getCurrentInput();
                    createContactListener.onCreateContact();
                }
            }
        });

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
        dialJKeyPad = (KeyPadView)findViewById(R.id.dialj);
        dialJKeyPad.setOnClickListener(this);
        findViewById(R.id.dialNum0).setOnClickListener(this);
        // Long-pressing 0 inserts a plus at the cursor; returning true consumes the press, so the
        // normal click that would append the key's value does not follow.
        findViewById(R.id.dialNum0).setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                appendInput("+");
                return true;
            }
        });

        // setup key tone...
        setupKeyTone();
    }

    private void setupKeyTone() {
        try {
            // Volume 80 on the 0 to 100 ToneGenerator scale, on the music stream; the constructor
            // can throw when tone resources are unavailable, and the failure only leaves the keys
            // silent.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        catch (Exception e) {
            LogUtil.error("talriria-app", "keypad init tone generator fail", e);
            toneGenerator = null;
        }
    }

    public void setPasteButtonEnabled(boolean enabled) {
        // The dialj key pastes a number from the clipboard.
        dialJKeyPad.setEnabled(enabled);
    }

    private Context context;

    public void setupInputListeners() {
        phoneInput.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null)
                    touchListener.onInputTouched();
                // Returning true consumes every touch, so the EditText's own touch handling never
                // runs; only the listener hears it.
                return true;
            }
        });
        phoneInput.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    getCurrentInput();
                    longClickListener.onLongPress();
                }
                return true;
            }
        });
        
        // On API 10 and below, TYPE_NULL stops the keyboard; above that the window keeps the soft
        // input hidden and setShowSoftInputOnFocus(false) is called by reflection, whose failure
        // is ignored and leaves only the window mode in force.
        if (Build.VERSION.SDK_INT <= 10) {
            phoneInput.setInputType(InputType.TYPE_NULL);
        }
        else {
            ((BaseActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Use reflection to get "setShowSoftInputOnFocus" method
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(phoneInput, false);
            }
            catch (Exception e) { // do nothing ...
            }
        }
        // From here on every text change, including those from setText, runs the TextWatcher
        // methods below.
        phoneInput.addTextChangedListener(this);
    }

    public void setOnAfterTextChangedListener(OnAfterTextChangedListener listener) {
        this.afterTextChangedListener = listener;
    }

    public void setOnPhoneInputChangedListener(OnPhoneInputChangedListener listener) {
        phoneInputChangedListener = listener;
    }

    public void setOnCreateContactListener(OnCreateContactListener listener) {
        createContactListener = listener;
    }

    public void setOnPhoneInputLongClickListener(OnPhoneInputLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnPhoneInputTouchListener(OnPhoneInputTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Clear phone input;
     */
    public void clearInput() {
        if (phoneInput != null) {
            phoneInput.setText("");
        }
    }

    /**
     * get phone string without separators
     */
    public String getCurrentInput() {
        // stripSeparators drops formatting characters such as the '-' the formatter inserts,
        // keeping digits and dialable characters like + * #; returns an empty string when there is
        // no input view.
        return phoneInput != null ? PhoneNumberUtils.stripSeparators(phoneInput.getText().toString()) : "";
    }

    /**
     * inputStr could be normal number or formated number
     */
    public void setInputString(String inputStr) {
        // The text is set as given, without reformatting, and the cursor moves to its end.
        if (phoneInput != null) {
            phoneInput.setText(inputStr);
            if (inputStr != null) {
                phoneInput.setSelection(inputStr.length());
            }
        }
    }

    private void appendInput(String character) {
        if (phoneInput != null) {
            updateInput(false, character);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = phoneInput.getText().toString();
        // With newContactEnabled false the button stays visible even on empty input.
        if (TextUtils.isEmpty(input) && newContactEnabled) {
            newContactButton.setVisibility(View.GONE);
        }
        else {
            newContactButton.setVisibility(View.VISIBLE);
        }

        if (afterTextChangedListener != null) {
            getCurrentInput();
            afterTextChangedListener.onTextChanged2();
        }

        String phoneno = s.toString();
        Handler handler = getHandler();
        // getHandler returns null while detached, so no lookup is scheduled then. Each change
        // cancels the pending lookup, so during fast typing it runs once, 500 ms after the last
        // change.
        if (numberLocationView != null && handler != null) {

            handler.removeCallbacks(numberLocationTask);
            // The length counts separators: "123-4567", eight characters but seven digits, already
            // passes.
            if (phoneno.length() > 7) {
                // delay the lookup so a pending one can still be cancelled
                handler.postDelayed(numberLocationTask, 500);
            }
            else {
                numberLocationView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged; listeners get the separator-free text, or null when the
        // field is empty, and the cursor is shown only when there is text.
        boolean enabled = !TextUtils.isEmpty(s.toString());
        newContactButton.setEnabled(enabled);
        if (phoneInputChangedListener != null) {
            if (enabled) {
                phoneInput.setCursorVisible(true);
                phoneInputChangedListener.onPhoneInputChanged(PhoneNumberUtils.stripSeparators(s.toString()));
            }
            else {
                phoneInput.setCursorVisible(false);
                phoneInputChangedListener.onPhoneInputChanged(null);
            }
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        KeyPadView keypad;
        // Digit keys and dialx append the value from their alpha attribute at the cursor.
        if (id == R.id.dialNum0 || id == R.id.dialNum1 || id == R.id.dialNum2 || id == R.id.dialNum3
                || id == R.id.dialNum4 || id == R.id.dialNum5 || id == R.id.dialNum6 || id == R.id.dialNum7
                || id == R.id.dialNum8 || id == R.id.dialNum9 || id == R.id.dialx) {
            keypad = ((KeyPadView)view);
            appendInput(keypad.getValue());
        }
        else if (id == R.id.dialj) {
            keypad = ((KeyPadView)view);
            String appendValue = ClipboardUtil.extractPhoneNumber(ClipboardUtil.getClipText(context));
            // Clipboard text that yields any non-digit character is dropped, with no tone.
            if (!TextUtils.isDigitsOnly(appendValue)) {
                return;
            }
            appendInput(appendValue);
        }
        else {
            return;
        }

        // Reached only after an append; a tone needs a live generator, a key with a tone id and
        // toneEnabled set, and lasts 180 ms.
        int toneId = keypad.getToneId();
        if (toneGenerator != null && toneId != -1 && toneEnabled) {
            // Start the new tone (will stop any playing tone)
            toneGenerator.startTone(toneId, 180);
        }
    }

    /**
     * Reads the input when it runs, not when it was posted, so it looks up the text current after
     * the 500 ms delay.
     */
    private Runnable numberLocationTask = new Runnable() {

        @Override
        public void run() {
            numberLocationView.setText(lookupRegion(getCurrentInput()));
            numberLocationView.setVisibility(View.VISIBLE);
        }

    };

    public void setNumberLocTextView(TextView tv) {
        numberLocationView = tv;
    }

    /**
     * Normalizes the number, reduces a "+"-prefixed result to the first element of
     * getCountryCodeAndPhone, then asks RegionHelper for its location. No match or any exception
     * gives null, which the task then shows as the label text.
     */
    private String lookupRegion(String phoneno) {
        try {
            String num = null;
            String region = null;
            
            num = PhoneNumUtil.normalizePhone(getContext(), phoneno);
            
            if (num.startsWith("+")) {
                num = PhoneNumUtil.getCountryCodeAndPhone(getContext(), num).first;
            }
            RegionHelper.RegionInfo contact = RegionHelper.getRegionInfo(getContext(), num);
            if (contact != null) {
                region = contact.getLocation();
            }
            
            return region;

        }
        catch (Exception e) {
            LogUtil.error("T9PanelView", "getRegionByNumber", e);
        }
        return null;
    }

    /**
     * Public and shared by every edit; updateInput formats whole numbers with it and compares
     * against its country prefix.
     */
    public PhoneNumberFormatter formatter = new PhoneNumberFormatter("86", PhoneNumberFormatter.FORMAT_PHONE, '-');

    /**
     * Rebuilds the whole text on each key: delete removes the character left of the cursor,
     * otherwise append goes in at the cursor; the result is reformatted and setText triggers the
     * TextWatcher methods.
     */
    public void updateInput(boolean delete, String append) {
        int pos = phoneInput.getSelectionStart();
        String before = phoneInput.getText().toString();
        PhoneNumberFormatter.EditStatus result = null;
        if (delete) {
            result = formatter.new EditStatus();
            // A cursor beyond the text is logged with a Throwable for its stack trace, then the
            // text is just reformatted with the cursor left in place.
            if (pos > before.length()) {
                LogUtil.error("NumberFormater", "getEditStatus4Del1Char pos > before.length()", new Throwable());
                result.cursorPosition = pos;
                result.text = formatter.format(before);
            }
            else {
                // 去掉分隔符后删除pos左边的字符
                String beforeCursor = PhoneNumberUtils.stripSeparators(before.substring(0, pos));
                // Needs a non-separator character left of the cursor: with beforeCursor empty,
                // substring(0, -1) throws. E.g. text "152", cursor 2: beforeCursor "15", raw "1",
                // after "2", so the new text is format("12").
                String raw = PhoneNumberUtils.stripSeparators(beforeCursor.substring(0, beforeCursor.length() - 1));
                String after = PhoneNumberUtils.stripSeparators(before.substring(pos));

                String post = formatter.format(raw + after);

                String formatedRaw = formatter.format(raw);
                // The cursor goes after the kept prefix, measured in the formatted prefix when the
                // result holds the country prefix and in raw digits otherwise; for "152" above
                // that is format("1").length() or 1.
                if (post.contains(formatter.getCountryPrefix())) {

                    result.cursorPosition = formatedRaw.length();
                    result.text = post;
                }
                else {
                    result.cursorPosition = raw.length();
                    result.text = post;
                }

            }
        }
        else {
            result = formatter.new EditStatus();
            // An empty append or a cursor past the end is logged and only reformats the existing
            // text.
            if (TextUtils.isEmpty(append) || pos > before.length()) {
                LogUtil.error("NumberFormater", "getEditStatus4Append before=" + before + "; append=" + append + "; pos=" + pos, new Throwable());
                result.cursorPosition = pos;
                result.text = formatter.format(before);

            }
            else {
                // 添加一个字符后的准备格式化的结果
                String rawAfterAppend = PhoneNumberUtils.stripSeparators(before.substring(0, pos) + append + before.substring(pos));
                // after is the stripped text up to and including the new character. E.g. text
                // "12", cursor 1, append "5": rawAfterAppend "152", after "15", cursor
                // format("15").length() or 2 by the same rule as deletion.
                String after = PhoneNumberUtils.stripSeparators(before.substring(0, pos) + append);

                String post = formatter.format(rawAfterAppend);
                String formatedAfter = formatter.format(after);
                if (post.contains(formatter.getCountryPrefix())) {
                    result.cursorPosition = formatedAfter.length();
                    result.text = post;

                }
                else {
                    result.cursorPosition = after.length();
                    result.text = post;

                }
            }
        }
        phoneInput.setText(result.text);
        phoneInput.setSelection(result.cursorPosition, result.cursorPosition);

    }
}
