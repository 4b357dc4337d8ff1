/*
 * Click handler for one agreement link. It builds an intent for WebPageActivity carrying the page
 * address and a localised title, then starts it from the stored context.
 */
package sg.bigo.xhalo.iheima.login.agreement;

import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.R;

/** Opens the privacy policy in the web page screen, as the login screen's agreement links do. */
public final class AgreementLinks$1 implements AgreementSpanHelper.AgreementClickListener {
    final Context context;

    public AgreementLinks$1(Context context) {
        this.context = context;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(context, WebPageActivity.class);
        // These extras are read by WebPageActivity.
        intent.putExtra("extra_web_title", false);
        intent.putExtra("tutorial_url", "https://www.agreement-host.example/apps/agreement/policy.html");
        intent.putExtra("tutorial_title", context.getString(R.string.privacy_agreement_webpage_title));
        // No new-task flag is set, so the stored context is expected to be an Activity.
        context.startActivity(intent);
    }
}
