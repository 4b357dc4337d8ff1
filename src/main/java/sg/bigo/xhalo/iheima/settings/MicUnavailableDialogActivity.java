/*
 * Shows a dialog-style screen telling the user the microphone cannot be used. When the launching
 * intent carries KEY_NO_VOICE set to true, the title and message are switched to the no-voice
 * wording; otherwise the layout's own texts stay. Tapping the confirm text opens a tutorial page
 * in WebPageActivity and then closes this screen with a custom transition.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.settings.WebPageActivity;

public class MicUnavailableDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean intent extra read in onCreate; when it is absent the default of false keeps the
     * layout's mic-unavailable title and message.
     */
    public static final String KEY_NO_VOICE = "key_no_voice";

    private TextView mTvEnter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except Android O (API 26), where the
        // orientation request is skipped entirely.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.talriria_activity_mic_unavailable_dialog);

        mTvEnter = (TextView) findViewById(R.id.tv_unavailable_dialog_ok);
        mTvEnter.setOnClickListener(this);

        // Only the true case changes anything, so launching without the extra needs no extra
        // setup.
        final boolean isNoVoice = getIntent().getBooleanExtra(KEY_NO_VOICE, false);
        if (isNoVoice) {
            TextView title = (TextView) findViewById(R.id.tv_unavailable_dialog_title);
            TextView msg = (TextView) findViewById(R.id.tv_unavailable_dialog_msg);

            title.setText(R.string.talriria_setting_voice_call_no_voice_dialog_title);
            msg.setText(R.string.talriria_setting_voice_call_no_voice_dialog_msg);
        }
    }

    @Override public void onYYCreate() {
        super.onYYCreate();
    }

    /**
     * The tutorial is started before finish(), and overridePendingTransition runs after finish()
     * so the given animations apply to this screen closing.
     */
    @Override public void onClick(View v) {
        goToTutorial();
        finish();
        overridePendingTransition(R.anim.talriria_push_left_in, R.anim.talriria_scale_alpha_dismiss);
    }

    private void goToTutorial() {
        // The page address and a localized title are passed under the extra keys tutorial_url and
        // tutorial_title, with ACTION_VIEW set on the explicit intent.
        Intent i = new Intent(this, WebPageActivity.class);
        i.putExtra("tutorial_url", "https://www.app.example/help/mobileConfig.html");
        i.putExtra("tutorial_title",
            AppContext.getContext().getString(R.string.talriria_setting_yymeet_tutorial));
        i.setAction(Intent.ACTION_VIEW);
        startActivity(i);
    }
}
