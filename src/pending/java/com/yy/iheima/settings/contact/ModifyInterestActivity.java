/*
 * Edits the interest field of a BusinessCard passed in the business_card extra, for the user named
 * by the uid extra, and closes at once when either is missing. Saving writes the text into the
 * card and sends it through ContactModelUpdater. On success the text is returned under input_text
 * with RESULT_OK.
 */
package com.yy.iheima.settings.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.yy.iheima.contact.model.ContactModelUpdater;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalo.iheima.settings.common.ModifyTextActivity;
import com.yy.iheima.util.AppLog;

import sg.bigo.talriria.R;

/**
 * 修改兴趣爱好的界面
 */
public class ModifyInterestActivity extends ModifyTextActivity {
	private BusinessCard businessCard;

	private int uid;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final Parcelable bcData = getIntent().getParcelableExtra(
				"business_card");
		if (bcData != null && bcData instanceof BusinessCard) {
			businessCard = (BusinessCard) bcData;
		} else {
			// 必须要有业务,否则报错
			AppLog.e("ModifyInterestActivity", "need past EXTRA_BUSINESS_CARD");
			// finish does not stop this method, so the uid check and the top bar text below still
			// run.
			finish();
		}
		uid = getIntent().getIntExtra("uid", 0);
		if (uid == 0) {
			AppLog.e("ModifyInterestActivity", "need past EXTRA_UID");
			finish();
		}
		setTopbarRightText("修改兴趣");

	}

	@Override
	protected void onSave() {
		showProgressDialog(R.string.relation_update_intrest_watting);
		// The card is changed in place before the update is sent, so after a failed update it
		// still holds the new text.
		businessCard.interest = getInputText();
		ContactModelUpdater.updateBusinessCard(this, uid, businessCard,
				new InterestUpdateCallback(this));
	}

	private void onUpdateResult(final boolean success) {
		if (success) {
			final Intent result = new Intent();
			result.putExtra(EXTRA_INPUT_TEXT, getInputText());
			setResult(RESULT_OK, result);
			finish();
		} else {
			Toast.makeText(this, R.string.relation_update_intrest_fail_tips,
					Toast.LENGTH_SHORT).show();
		}
	}
}
