/*
 * Wraps a dialog for writing a friend-request message, created and shown through the static create
 * methods. The field is prefilled from a draft kept in the acc_status preferences or, if none,
 * from a template with the user's name. OK stores an edited draft and passes the text to the
 * listener, or a default string if the text is empty. Cancel calls the optional callback, and
 * either button dismisses. A length counter appears as the text nears fifty characters.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;

public final class SendRequestMsgDialog implements TextWatcher, View.OnClickListener {
	/**
	 * The length shown as the limit in the counter.
	 */
	private static final int LAST_CHANGE = 50;
	/**
	 * The counter appears once 10 or fewer characters remain, so from 40 characters on.
	 */
	private static final int REMAIN_COUNT = 10;
	private Dialog dialog;

	private EditText inputEdit;
	private TextView remainCountView;
	private Button cancelButton;
	private Button okButton;

	/**
	 * The text placed in the field. On OK it is compared with the current text to decide whether
	 * to save a draft.
	 */
	private String defaultText = "";
	private boolean hasPresetText = false;
	private Listener listener;
	private Callback callback;
	private Context context;

	private SendRequestMsgDialog(Context context, Listener listener,
			String text) {
		dialog = new Dialog(context, R.style.AlertDialog);
		dialog.setContentView(R.layout.talriria_layout_send_request_msg_dialog);
		this.context = context;
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
		// Touching outside does not close it, so the buttons are the intended way out.
		dialog.setCanceledOnTouchOutside(false);

		this.listener = listener;

		inputEdit = (EditText) w.findViewById(R.id.et_input);
		remainCountView = (TextView) w.findViewById(R.id.tv_remain_count);
		cancelButton = (Button) w.findViewById(R.id.btn_cancel_srmd);
		okButton = (Button) w.findViewById(R.id.btn_ok_srmd);

		inputEdit.addTextChangedListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		SharedPreferences sp = context.getSharedPreferences(
				"acc_status", Context.MODE_PRIVATE);
		String storeText = sp.getString("saved_friend_req", "");

		// Both factories pass null, so the stored draft or the template is used.
		if (text != null) {
			hasPresetText = true;
			defaultText = text;
		} else {
			hasPresetText = false;
			// With neither a draft nor a user name, defaultText stays empty and the field starts
			// blank.
			if (TextUtils.isEmpty(storeText)) {
				String userName = ConfigServiceWrapper.getUserName();
				if (!TextUtils.isEmpty(userName)) {
					defaultText = StringFormatter.format(
							R.string.talriria_friendrequest_template, userName);
				}
			} else {
				defaultText = storeText;
			}
		}

		// The watcher is already attached, so this also sets the counter for the prefilled length.
		inputEdit.setText(defaultText);
	}

	private void show() {
		// Failures while showing the dialog are only logged
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok_srmd) {
			String nowText = inputEdit.getText().toString();

			// A draft is saved only when the text differs from the prefill. Clearing the field
			// saves an empty draft, which brings the template back next time.
			if (!hasPresetText && !TextUtils.equals(defaultText, nowText)) {
				SharedPreferences sp = context.getSharedPreferences(
						"acc_status", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("saved_friend_req",
						nowText);
				ed.apply();
			}

			if (listener != null) {
				String message;
				// An empty field still sends a request, with the built-in default message.
				if (TextUtils.isEmpty(nowText)) {
					message = MyApplication.getAppContext()
							.getString(R.string.talriria_str_friendreq_add_request);
				} else {
					message = nowText;
				}
				listener.onConfirm(message);
			}
		} else if (v.getId() == R.id.btn_cancel_srmd) {
			if (callback != null) {
				callback.onCancel();
			}
		}

		// Reached for both buttons, after the listener or callback has run.
		dialog.dismiss();
	}

	@Override
	public void afterTextChanged(Editable text) {
		// At 42 characters 8 remain and "42/50" shows. At 39, 11 remain and it hides. Longer text
		// keeps it visible, for example "55/50".
		int remainCount = LAST_CHANGE - text.length();
		if (remainCount <= REMAIN_COUNT) {
			remainCountView.setText(text.length() + "/" + LAST_CHANGE);
			remainCountView.setVisibility(View.VISIBLE);
		} else {
			remainCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public interface Listener {
		public void onConfirm(String msg);
	}

	public interface Callback {
		public void onCancel();
	}

	/**
	 * Without a callback, cancelling only dismisses.
	 */
	public static SendRequestMsgDialog create(Context context,
			Listener listener) {
		SendRequestMsgDialog sendRequestMsgDialog = new SendRequestMsgDialog(
				context, listener, null);
		sendRequestMsgDialog.show();
		return sendRequestMsgDialog;
	}

	public static SendRequestMsgDialog create(Context context,
			Listener listener, Callback callback) {
		SendRequestMsgDialog sendRequestMsgDialog = new SendRequestMsgDialog(
				context, listener, null);
		// The callback is set before the dialog is shown.
		sendRequestMsgDialog.callback = callback;
		sendRequestMsgDialog.show();
		return sendRequestMsgDialog;
	}
}
