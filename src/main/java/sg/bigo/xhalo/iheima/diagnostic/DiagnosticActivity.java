package sg.bigo.xhalo.iheima.diagnostic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * The network check the top bar opens while the link to the server is down: it tells whether the
 * phone has a network at all, and a tap opens the system network settings.
 */
public class DiagnosticActivity extends Activity implements View.OnClickListener {

    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultText = new TextView(this);
        resultText.setOnClickListener(this);
        setTitle(R.string.talriria_linkd_diagnostic);
        setContentView(resultText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on each return, e.g. from the settings page.
        if (NetworkUtil.isNetworkConnected(this)) {
            resultText.setText(getString(R.string.xhalo_diagnostic_server_unreachable, NetworkUtil.getNetworkName(this)));
        } else {
            resultText.setText(R.string.xhalo_diagnostic_no_network);
        }
    }

    @Override
    public void onClick(View v) {
        NetworkUtil.openNetworkSettings(this);
    }
}
