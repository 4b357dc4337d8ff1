/*
 * A dialog-style screen whose title and message come from its layout, replaced by the no-voice
 * strings when the key_no_voice extra is true. Its OK button opens WebPageActivity with tutorial
 * extras, then closes this screen with a custom transition.
 */
package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;

import sg.bigo.talriria.R;

public class MicUnavailableDialogActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView okButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mic_unavailable_dialog);
		
		okButton = (TextView) findViewById(R.id.tv_unavailable_dialog_ok);
		okButton.setOnClickListener(this);
		
		if(getIntent().getBooleanExtra("key_no_voice", false)) {
			TextView title = (TextView) findViewById(R.id.tv_unavailable_dialog_title);
			TextView msg = (TextView) findViewById(R.id.tv_unavailable_dialog_msg);
			
			title.setText(R.string.setting_voice_call_no_voice_dialog_title);
			msg.setText(R.string.setting_voice_call_no_voice_dialog_msg);
		}
	}
	
	@Override
	protected void onServiceReady() {
		super.onServiceReady();
	}

	@Override
	public void onClick(View v) {
		openTutorial();
		finish();
		// Called right after finish so these animations apply to leaving this screen.
		overridePendingTransition(R.anim.push_left_in,
    			R.anim.scale_alpha_dismiss);
	}
	
	private void openTutorial() {
        // The page address and title travel in the tutorial_url and tutorial_title extras.
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("tutorial_url", "http://help.example/help/mobileConfig.html");
        intent.putExtra("tutorial_title", getString(R.string.setting_yymeet_tutorial));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
	}
	
}
