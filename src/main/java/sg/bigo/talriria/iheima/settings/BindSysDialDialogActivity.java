/*
 * Activity laid out as an alert dialog that offers to bind the app to the system dialer. onCreate
 * finds the title, message, button and checkbox views, then fills in the message and both buttons.
 * Each setter makes its view visible when it is used. The button divider appears only once both
 * buttons are visible. Any button click closes the activity. Only the positive button first runs
 * bindSysDial, which broadcasts to BindStateReceive and stores the bound flag in AppPreferences,
 * and then reports a stat event.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.bindSys.BindStateReceive;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;

/**
 * 显示警告的对话框Activity
 * 
 */
public class BindSysDialDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the layout ids of the two buttons, so onClick can tell them apart by comparing
     * view ids.
     */
    public static final int  BUTTON_POSITIVE = R.id.btn_positive;
    public static final int  BUTTON_NEGATIVE = R.id.btn_negative;

    protected TextView       mTitleView;
    protected TextView       mMessageView;
    protected Button         mNegativeButton;
    protected Button         mPositiveButton;
    protected CheckBox       mCheckBox;
    LinearLayout             mLayoutButton;
    /**
     * The divider between the two buttons; the button setters show it only when both buttons are
     * visible.
     */
    View                     mDelimitBtn;
    View                     mDelimitMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_alert_dialog);
        mTitleView = (TextView) findViewById(R.id.tv_alert_title);
        mMessageView = (TextView) findViewById(R.id.tv_alert_long_message);
        mDelimitBtn = findViewById(R.id.v_delimit_btn);
        mNegativeButton = (Button) findViewById(BUTTON_NEGATIVE);
        mPositiveButton = (Button) findViewById(BUTTON_POSITIVE);
        mLayoutButton = (LinearLayout) findViewById(R.id.Layout_btn_alert);
        mCheckBox = (CheckBox) findViewById(R.id.cb_selected);
        setMessage(R.string.talriria_bind_system_dial_dlg_info);
        // Passing this as the listener routes the positive click to onClick, which binds before
        // finishing.
        setPositiveButton(AppContext.getContext().getString(R.string.talriria_bind_system_dial_dlg_button), this);
        // A null listener makes setNegativeButton fall back to this, so cancel also reaches
        // onClick and just finishes without binding.
        setNegativeButton(AppContext.getContext().getString(android.R.string.cancel), null);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    /**
     * 绑定到系统拨号
     */
    private void bindSysDial() {
        // 更新桌面 icon, 标示绑定到系统拨号
        Intent intent = new Intent(this, BindStateReceive.class);
        // This explicit broadcast goes only to the BindStateReceive class. The action and the
        // extra_is_reload flag tell it to reload the launcher icon state.
        intent.setAction("sg.bigo.talriria.ACTION_BIND_SYSTEM_ICON");
        intent.putExtra("extra_is_reload", true);
        sendBroadcast(intent);
        // The bound state is saved in preferences right after the broadcast, on the same thread.
        AppPreferences.setBindSysDial(this, true);
    }

    /**
     * Overrides Activity.setTitle so that the title goes into the layout's title view, made
     * visible here, instead of the window title.
     */
    @Override
    public void setTitle(int resId) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(title);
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
     * Shows the button row and this button. The divider is shown only if the negative button is
     * already visible. setNegativeButton makes the same check the other way, so the divider
     * appears on whichever setter is called second. A null listener routes clicks to this
     * activity's onClick.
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

    /**
     * The checkbox becomes visible only when text is given to it. setChecked and getChecked work
     * on it even while it is hidden.
     */
    public void setCheckBokMessage(int resId) {
        mCheckBox.setVisibility(View.VISIBLE);
        mCheckBox.setText(resId);
    }

    public void setCheckBokMessage(CharSequence message) {
        mCheckBox.setVisibility(View.VISIBLE);
        mCheckBox.setText(message);
    }

    public void setChecked(boolean isChecked) {
        mCheckBox.setChecked(isChecked);
    }

    public boolean getChecked() {
        return mCheckBox.isChecked();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {

    }

    /**
     * Every click finishes the activity. Only the positive button id binds to the system dialer
     * and reports the event first.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == BUTTON_POSITIVE) {
            bindSysDial();
            HiidoController.INSTANCE.reportEvent(StatConstants.DEFAULT, "BindSystemDialOkButtonDialog", null);
        }

        finish();
    }

}
