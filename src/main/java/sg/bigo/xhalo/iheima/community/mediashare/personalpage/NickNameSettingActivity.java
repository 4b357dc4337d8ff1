/*
 * Edits the community nickname in the shared text-edit screen, seeded from nickname_come_from, and
 * hands the trimmed name back to the caller as nick_name_to_return.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.settings.common.ModifyTextActivity;

/**
 * Edits the community nickname (extra nickname_come_from) and returns it as nick_name_to_return;
 * the profile editor saves it with the rest.
 */
public class NickNameSettingActivity extends ModifyTextActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The seed extra is put on the intent before super.onCreate, which runs with this intent.
        getIntent().putExtra("input_text", getIntent().getStringExtra("nickname_come_from"));
        super.onCreate(savedInstanceState);
        setTitle(R.string.talriria_community_nickname);
    }

    @Override
    protected void onClickSave() {
        // Trimming means a whitespace-only entry is rejected, and "  Ann " returns "Ann".
        String name = getInputText().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.talriria_username_can_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("nick_name_to_return", name));
        finish();
    }
}
