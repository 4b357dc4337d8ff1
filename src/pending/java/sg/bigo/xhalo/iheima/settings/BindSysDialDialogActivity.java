/*
 * An activity laid out as an alert dialog that offers to bind the system dialer. onCreate finds
 * the title, message, button, delimiter and checkbox views, then fills in the message and both
 * buttons. Each setter makes its view visible, so only the parts that were filled in appear. A tap
 * on the positive button sends a broadcast to BindStateReceive, stores the bound choice in
 * AppPreferences and reports an event to HiidoSDK. Every click that reaches onClick then finishes
 * the activity.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.bindSys.BindStateReceive;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.d.UsagePrefs;

public class BindSysDialDialogActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * onClick compares the clicked view's id with this to decide whether to bind.
	 */
	public static final int POSITIVE_BUTTON_ID = R.id.btn_positive;
	public static final int NEGATIVE_BUTTON_ID = R.id.btn_negative;

	protected TextView titleView, messageView;
	protected Button negativeButton, positiveButton;
	protected CheckBox checkBox;
	LinearLayout buttonLayout;
	View separatorView, delimiterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_layout_alert_dialog);
		titleView = (TextView) findViewById(R.id.tv_alert_title);
		messageView = (TextView) findViewById(R.id.tv_alert_long_message);
		delimiterView = findViewById(R.id.v_delimit_btn);
		negativeButton = (Button) findViewById(R.id.btn_negative);
		positiveButton = (Button) findViewById(R.id.btn_positive);
		buttonLayout = (LinearLayout) findViewById(R.id.Layout_btn_alert);
		checkBox = (CheckBox) findViewById(R.id.cb_selected);
		setMessage(R.string.talriria_bind_system_dial_dlg_info);
		setPositiveButton(getString(R.string.talriria_bind_system_dial_dlg_button),
				this);
		// A null listener makes the cancel button fall back to this activity's onClick, which
		// finishes without binding because its id is not the positive one.
		setNegativeButton(getString(android.R.string.cancel), null);
	}

	@Override
	protected void onYYCreate() {
		super.onYYCreate();

	}

	/**
	 * An explicit intent to BindStateReceive with extra_is_reload set to true. The preference is
	 * written right after the send, whatever the receiver later does.
	 */
	private void sendBindSystemDialBroadcast() {
		Intent intent = new Intent(this, BindStateReceive.class);
		intent.setAction("sg.bigo.xhalo.ACTION_BIND_SYSTEM_ICON");
		intent.putExtra("extra_is_reload", true);
		sendBroadcast(intent);
		AppPreferences.setBindSysDial(this, true);
	}

	/**
	 * Overrides Activity.setTitle so that titles go to the dialog's own title view and make it
	 * visible.
	 */
	@Override
	public void setTitle(int resId) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public void setMessage(int resId) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(resId);
	}

	public void setMessage(CharSequence message) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}

	public void setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
	}

	/**
	 * Shows the button row. The delimiter appears only if the other button is already visible, so
	 * whichever button is set second turns it on and the call order does not matter. A null
	 * listener falls back to this.onClick.
	 */
	public void setPositiveButton(CharSequence positiveButtonText,
			View.OnClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		if (negativeButton.getVisibility() == View.VISIBLE) {
			delimiterView.setVisibility(View.VISIBLE);
		}
		positiveButton.setText(positiveButtonText);
		if (listener != null) {
			positiveButton.setOnClickListener(listener);
		} else {
			positiveButton.setOnClickListener(this);
		}
	}

	/**
	 * Mirror of setPositiveButton for the negative button, with the same delimiter and fallback
	 * rules.
	 */
	public void setNegativeButton(CharSequence negativeButtonText,
			View.OnClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		if (positiveButton.getVisibility() == View.VISIBLE) {
			delimiterView.setVisibility(View.VISIBLE);
		}
		negativeButton.setText(negativeButtonText);
		if (listener != null) {
			negativeButton.setOnClickListener(listener);
		} else {
			negativeButton.setOnClickListener(this);
		}
	}

	/**
	 * The checkbox stays hidden until it is given text by one of these overloads.
	 */
	public void setCheckBoxText(int resId) {
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setText(resId);
	}

	public void setCheckBoxText(CharSequence text) {
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setText(text);
	}

	public void setCheckBoxChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public boolean isCheckBoxChecked() {
		return checkBox.isChecked();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {

	}

	@Override
	public void onClick(View v) {
		// Only the positive id binds and reports the event; any other click just closes the
		// dialog.
		if (v.getId() == POSITIVE_BUTTON_ID) {
			sendBindSystemDialBroadcast();
			HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid,
					"BindSystemDialOkButtonDialog", null);
		}
		finish();
	}
}
