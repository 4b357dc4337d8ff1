/*
 * Shows a dialog-styled activity whose message comes from the "message" intent extra, with an OK
 * and a cancel button that both close it. The setters reveal each optional part (title, message,
 * check box, buttons) only when it is given content. The divider between the buttons appears once
 * both buttons are visible, whichever one is set second.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;

public class DeepLinkTipDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key read in onCreate for the dialog text.
     */
    public static final String MESSAGE = "message";

    protected TextView mTitleView;
    protected TextView mMessageView;
    protected Button mNegativeButton;
    protected Button mPositiveButton;
    protected CheckBox mCheckBox;
    LinearLayout mLayoutButton;
    View mDelimitBtn, mDelimitMsg;
    /**
     * Button constants reuse the view ids, so a caller can compare them with View.getId() in a
     * click listener.
     */
    public static final int BUTTON_NEGATIVE = R.id.btn_negative;
    public static final int BUTTON_POSITIVE = R.id.btn_positive;
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_alert_dialog);

        mTitleView = (TextView) findViewById(R.id.tv_alert_title);
        mMessageView = (TextView) findViewById(R.id.tv_alert_long_message);
        mDelimitBtn = findViewById(R.id.v_delimit_btn);
        mNegativeButton = (Button) findViewById(R.id.btn_negative);
        mPositiveButton = (Button) findViewById(R.id.btn_positive);
        mLayoutButton = (LinearLayout) findViewById(R.id.Layout_btn_alert);
        mCheckBox = (CheckBox) findViewById(R.id.cb_selected);
        message = getIntent().getStringExtra(MESSAGE);

        setMessage(message);
        setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), this);
        // A null listener makes setNegativeButton fall back to this activity, so cancel also just
        // finishes.
        setNegativeButton(AppContext.getContext().getString(android.R.string.cancel), null);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setTitle(int resId) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(resId);
    }

    public void setTitle(CharSequence text) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(text);
    }

    public void setMessage(int resId) {
        mMessageView.setVisibility(View.VISIBLE);
        mMessageView.setText(resId);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setVisibility(View.VISIBLE);
        mMessageView.setText(message);
    }

    public void setMessageGravity(int gravity) {
        mMessageView.setGravity(gravity);
    }

    /**
     * Turns on the button row and this button. It shows the divider only if the negative button is
     * already visible, so calling the setters in either order gives the same result. A null
     * listener falls back to onClick here, which finishes the activity.
     */
    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        mLayoutButton.setVisibility(View.VISIBLE);
        mPositiveButton.setVisibility(View.VISIBLE);
        if (mNegativeButton.getVisibility() == View.VISIBLE) {
            mDelimitBtn.setVisibility(View.VISIBLE);
        }
        mPositiveButton.setText(text);
        if (listener != null) {
            mPositiveButton.setOnClickListener(listener);
        } else {
            mPositiveButton.setOnClickListener(this);
        }
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        mLayoutButton.setVisibility(View.VISIBLE);
        mNegativeButton.setVisibility(View.VISIBLE);
        if (mPositiveButton.getVisibility() == View.VISIBLE) {
            mDelimitBtn.setVisibility(View.VISIBLE);
        }
        mNegativeButton.setText(text);
        if (listener != null) {
            mNegativeButton.setOnClickListener(listener);
        } else {
            mNegativeButton.setOnClickListener(this);
        }
    }
    
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        
    }

    /**
     * Changing the text also makes the check box visible. getChecked reads its live state, so it
     * is only meaningful while the activity's views exist.
     */
    public void setCheckBokMessage(int resId) {
        mCheckBox.setVisibility(View.VISIBLE);
        mCheckBox.setText(resId);
    }

    public void setCheckBokMessage(CharSequence text) {
        mCheckBox.setVisibility(View.VISIBLE);
        mCheckBox.setText(text);
    }

    public void setChecked(boolean checed) {
        mCheckBox.setChecked(checed);
    }

    public boolean getChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * Default handler for both buttons; any click simply closes the dialog.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

}
