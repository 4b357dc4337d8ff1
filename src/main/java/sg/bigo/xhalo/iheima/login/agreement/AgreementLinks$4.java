package sg.bigo.xhalo.iheima.login.agreement;

import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.R;

/** Opens the broadcast copyright notice in the web page screen, as the login screen's agreement links do. */
public final class AgreementLinks$4 implements AgreementSpanHelper.AgreementClickListener {
    final Context context;

    public AgreementLinks$4(Context context) {
        this.context = context;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("extra_web_title", false);
        // The first commit names no address for this page; the screen opens with its title only.
        intent.putExtra("tutorial_title", context.getString(R.string.word_login_broadcast_copyright));
        context.startActivity(intent);
    }
}
