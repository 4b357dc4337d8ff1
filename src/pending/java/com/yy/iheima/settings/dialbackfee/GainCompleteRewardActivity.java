/*
 * Shows a checklist of five profile tasks (at least 4 photos, signature, location, interests,
 * hometown) and lets the user claim a reward once all are done. The uid is restored from saved
 * state or read when the service binds. Binding then creates the ContactInfoModel and starts
 * loading, and change events from the model rebuild the checklist. The confirm button either opens
 * the contact editor and reloads data on return, or requests the reward through BalanceOutlet,
 * whose outcome arrives through the AppShareGiftCallback methods.
 */
package com.yy.iheima.settings.dialbackfee;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.PrefsStore;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.dialback.AppShareGiftCallback;
import com.yy.sdk.outlet.ChatRoomOutlet2;
import com.yy.sdk.outlet.BalanceOutlet;

import sg.bigo.talriria.R;

public class GainCompleteRewardActivity extends BaseActivity 
implements View.OnClickListener, ContactInfoModel.ContactInfoListener, AppShareGiftCallback {
    private Button confirmButton;
    private DefaultRightTopBar topbar;
    private TextView tipsView1;
    private TextView tipsView2;
    private ContactInfoModel contactModel;
    private int uid;


    int photoCount;
    /**
     * Marks the editor launch for onActivityResult, where a parameter of the same name shadows it,
     * hence this.requestCode there.
     */
    private final int requestCode = 1000;
    /**
     * Opaque ARGB colours for the status column, one for finished tasks and one for unfinished
     * ones.
     */
    private final int colorCompleted = 0xffaeaeae;
    private final int colorIncomplete = 0xfff53a66;


    /**
     * Written only by refreshCompletionStatus and read by onClick to choose between claiming the
     * reward and editing.
     */
    boolean allDone = false;

 @Override
protected void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_gain_complete_reward);
	if (savedInstanceState != null) {
	    // Restores the uid saved in onSaveInstanceState; onYYServiceBound may overwrite it later.
	    uid = savedInstanceState.getInt("uid");
	}
	topbar = (DefaultRightTopBar)findViewById(R.id.topbar);
	topbar.setTitle(R.string.complete_info_text);
	confirmButton = (Button)findViewById(R.id.btn_ok);
	tipsView1 = (TextView)findViewById(R.id.tv_tips1);
	tipsView2 = (TextView)findViewById(R.id.tv_tips2);
	confirmButton.setOnClickListener(this);
    }
@Override
protected void onDestroy() {
	super.onDestroy();
	if (contactModel != null) {
	    contactModel.removeListener(this);
	    contactModel.release();
	}
    }

@Override
protected void onYYServiceBound() {
	super.onYYServiceBound();
	try {
	    uid = AccountOutlet.getUid();
	} catch (final YYServiceUnboundException e) {
	    e.printStackTrace();
	}
	loadContactInfo();
    }


private void loadContactInfo() {
	// With a zero uid there is nothing to load, so the screen closes.
	if (uid != 0) {
	    contactModel = new ContactInfoModel(this, uid);
	    contactModel.addListener(this);
	    requestUserInfo();
	    contactModel.loadInfo();
	} else {
	    finish();
	}
    }

/**
 * Builds two parallel columns with one line per task: titles go in tipsView1 and coloured statuses
 * in tipsView2, so both must keep the same order. allDone starts true and any unfinished task
 * clears it. For example, photoCount 3 with all text fields filled gives an unfinished first line,
 * allDone false, and the button shows relation_complete_info.
 */
public void refreshCompletionStatus() {
	allDone = true;
	final SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
	final SpannableStringBuilder statusBuilder = new SpannableStringBuilder();
	String str = "上传4张及以上照片";
	titleBuilder.append(str).append("\n");
	if (photoCount < 4) {
	    allDone = false;
	    str = "未完成";
	    appendStatus(statusBuilder, str, colorIncomplete);
	} else {
	    str = "已完成";
	    appendStatus(statusBuilder, str, colorCompleted);
	}
	str = "填写个性签名";
	titleBuilder.append(str).append("\n");
	if (TextUtils.isEmpty(contactModel.getSignature())) {
	    allDone = false;
	    str = "未完成";
	    appendStatus(statusBuilder, str, colorIncomplete);
	} else {
	    str = "已完成";
	    appendStatus(statusBuilder, str, colorCompleted);
	}
	str = "填写所在地";
	titleBuilder.append(str).append("\n");
	final String cardText = contactModel.getLocation();
	if (cardText == null || cardText.length() == 0) {
	    allDone = false;
	    str = "未完成";
	    appendStatus(statusBuilder, str, colorIncomplete);
	} else {
	    str = "已完成";
	    appendStatus(statusBuilder, str, colorCompleted);
	}
	str = "填写兴趣爱好";
	titleBuilder.append(str).append("\n");
	if (StringUtils.isEmpty(contactModel.getInterest())) {
	    allDone = false;
	    str = "未完成";
	    appendStatus(statusBuilder, str, colorIncomplete);
	} else {
	    str = "已完成";
	    appendStatus(statusBuilder, str, colorCompleted);
	}
	str = "填写家乡";
	titleBuilder.append(str).append("\n");
	if (contactModel.isHometownEmpty()) {
	    allDone = false;
	    str = "未完成";
	    appendStatus(statusBuilder, str, colorIncomplete);
	} else {
	    str = "已完成";
	    appendStatus(statusBuilder, str, colorCompleted);
	}
	tipsView1.setText(titleBuilder);
	tipsView2.setText(statusBuilder);
	confirmButton
		.setText(allDone ? R.string.get_reward
			: R.string.relation_complete_info);
    }

@Override
public void onContactInfoChanged(final boolean isSelf) {
	// Events that arrive after destruction or while finishing are dropped.
	if (!isActivityDestroyed() && !isFinishing()) {
	    if (!isSelf) {
		// Changes that are not about the user are handed to a ContactSyncer on the UI thread.
		uiHandler.post(new ContactSyncer(this));
	    } else {
		// Removing the pending task before posting it again collapses changes that arrive within
		// 60 ms into one refresh.
		uiHandler.removeCallbacks(refreshTask);
		uiHandler.postDelayed(refreshTask, 60);
	    }
	}
    }

    private void appendStatus(final SpannableStringBuilder sb, String text, final int color) {
	final SpannableString span = new SpannableString(text);
	// The colour span covers the whole label, and the newline after it keeps each status on the
	// same line as its title.
	span.setSpan(new ForegroundColorSpan(color), 0,
		span.length(), 0);
	sb.append(span).append("\n");
    }

private void requestUserInfo() {
	try {
	    ChatRoomOutlet2.getUserInfo(uid, new ChatRoomInfoCallback(this));
	} catch (final YYServiceUnboundException e) {
	    e.printStackTrace();
	}
    }

private Runnable refreshTask = new Runnable() {
	@Override
	public void run() {
	    refreshCompletionStatus();
	}
    };

    @Override
    public void onClick(final View v) {
	    // allDone starts as false, so a click before the first refresh opens the editor.
	    if (allDone) {
		requestReward();
	    } else {
		// Started for a result so onActivityResult can reload the data once the editor returns.
		final Intent intent = new Intent(this, ContactActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("from_other", true);
		intent.putExtra("finish_after_editing", true);
		startActivityForResult(intent, requestCode);
	    }
    }

    private void requestReward() {
	try {
	    showProgressDialog(R.string.task_invite_common_contact_waiting);
	    AppLog.i("GainCompleteRewardActivity", "getReward");
	    BalanceOutlet.getAppShareGiftFee("pdata", this);
	} catch (final YYServiceUnboundException e) {
	    // The progress dialog shown above is hidden again when the service is unbound.
	    hideProgressDialog();
	    e.printStackTrace();
	}
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
	// Only uid is saved; the model and checklist are rebuilt from it once the service binds.
	outState.putInt("uid", uid);
	super.onSaveInstanceState(outState);
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Reloads whatever the result code is, so leaving the editor without saving also triggers a
	// reload.
	if (this.requestCode == requestCode) {
	    if (contactModel == null) {
		// When no model exists yet, loadContactInfo creates it, or finishes the screen if uid is
		// 0.
		loadContactInfo();
	    }
	    requestUserInfo();
	    contactModel.loadInfo();
	}
    }
@Override
public void onShareGiftFeeSuccess(final int fee, final String phone,
	final byte targetOsType) throws RemoteException {
	// The phone is stored before the fee check, so it is saved even when fee is not positive.
	PrefsStore.saveGiftPhone(MyApplication.getAppContext(), phone);
	if (fee > 0) {
	    // Only a positive fee creates a ShareGiftFeeTask, and it is built with the application
	    // context rather than this activity.
	    new ShareGiftFeeTask(MyApplication.getAppContext(), fee, phone);
	} else {
	    AppLog.e("GainCompleteRewardActivity", "onGetAppShareGiftFeeSuccess but add fee <= 0");
	}
	// The progress dialog, result and finish are skipped once the activity is destroyed.
	if (!isActivityDestroyed()) {
	    hideProgressDialog();
	    setResult(RESULT_OK);
	    finish();
	}
    }

@Override
public void onShareGiftFeeFailed(final int errorCode, final String phone) throws RemoteException {
	hideProgressDialog();
	switch (errorCode) {
	case -1:
	    Toast.makeText(this, R.string.app_share_gift_fee_fail_remote_err,
		    Toast.LENGTH_LONG).show();
	    break;
	case 1:
	    Toast.makeText(this, R.string.app_share_gift_fee_fail_nobind,
		    Toast.LENGTH_LONG).show();
	    break;
	case 2:
	    // Error 2 stores the phone as a success does and closes the screen; the other errors leave
	    // it open after the toast.
	    PrefsStore.saveGiftPhone(getApplicationContext(), phone);
	    Toast.makeText(this, R.string.activation_code_get_fail_dup_patch,
		    Toast.LENGTH_LONG).show();
	    finish();
	    break;
	default:
	    Toast.makeText(this, R.string.app_share_gift_fee_fail,
		    Toast.LENGTH_LONG).show();
	}
    }

@Override
public IBinder asBinder() {
	return null;
}

}
