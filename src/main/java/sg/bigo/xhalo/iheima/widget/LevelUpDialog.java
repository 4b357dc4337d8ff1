/*
 * Shows a full-screen room level-up dialog that cannot be closed by touching outside it. It
 * displays the image from the LevelUpInfo's imageUrl and its speaker and privilege descriptions,
 * each with one trailing CRLF stripped. Cancel dismisses the dialog. Share opens a
 * LevelUpShareDialog on the host activity and leaves this dialog open.
 */
package sg.bigo.xhalo.iheima.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.live.dialog.LevelUpShareDialog;
import sg.bigo.xhalolib.sdk.protocol.chatroom.LevelUpInfo;

/**
 * 房间等级提升的dialog
 */
public final class LevelUpDialog extends Dialog implements OnClickListener {

	private Context context;
	private SimpleDraweeView avatarView;
	private TextView speakersText;
	private TextView privilegeText;

	public LevelUpDialog(Context context, LevelUpInfo levelUpInfo) {
		super(context, R.style.AlertDialog);
		this.setContentView(R.layout.talriria_level_up_view);
		// Touching outside does not close it, so the user must tap share or cancel.
		this.setCanceledOnTouchOutside(false);
		this.context = context;
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.findViewById(R.id.rl_share).setOnClickListener(this);
		window.findViewById(R.id.rl_cancle).setOnClickListener(this);
		avatarView = (SimpleDraweeView) window.findViewById(R.id.iv_ratings);
		speakersText = (TextView) window.findViewById(R.id.tv_ratings_get_speakers);
		privilegeText = (TextView) window.findViewById(R.id.tv_ratings_privilege);
		// With null info the views are found but never filled, and dismiss runs before the dialog
		// was ever shown.
		if(levelUpInfo == null){
			dismiss();
			return;
		}
		avatarView.setImageURI(Uri.parse(levelUpInfo.imageUrl));
		if (!TextUtils.isEmpty(levelUpInfo.speakersDesc)) {
			String speakers = levelUpInfo.speakersDesc;
			// Strips only one trailing CRLF, so "Mic x2\r\n" becomes "Mic x2" and "a\r\n\r\n"
			// becomes "a\r\n".
			if(speakers.endsWith("\r\n")){
				speakers = speakers.substring(0,speakers.length()-2);
			}
			speakersText.setText(speakers);
		}
		if (!TextUtils.isEmpty(levelUpInfo.privilegeDesc)) {
			String privilege = levelUpInfo.privilegeDesc;
			if(privilege.endsWith("\r\n")){
				privilege = privilege.substring(0,privilege.length()-2);
			}
			privilegeText.setText(privilege);
		}
	}

	@Override
	public void show() {
		try {
			// Any exception from showing, such as one raised when the host window is gone, is
			// printed and swallowed, so callers never see a failed show.
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_cancle:
			this.dismiss();
			break;
		case R.id.rl_share:
			if (context != null) {
				// Requires the constructor's context to be a BaseActivity, or the cast throws
				// ClassCastException; this dialog passes itself to the share dialog.
				new LevelUpShareDialog((BaseActivity) context, this).show();
			}
			break;

		default:
			break;
		}
	}
}
