/*
 * Lists the hosts' income as plain text rows. onCreate sets up the list and its empty view. Once
 * the service is bound, onYYCreate asks for one page of at most PAGE_LIMIT members and fills the
 * adapter from the callback.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.ListenerOutlet;
import sg.bigo.xhalolib.sdk.protocol.income.MemberIncomeInfo;

/**
 * The hosts' income (the "host income" entry of MyIncomeActivity): one row per host, uid,
 * diamonds and money (hundredths), first page of the member income.
 */
public class HostIncomeActivity extends BaseActivity {
    private static final int PAGE_LIMIT = 20;
    private ArrayAdapter<String> mAdapter;

    public static void jump(Context context) {
        // A null context is ignored instead of causing a failure.
        if (context != null) {
            context.startActivity(new Intent(context, HostIncomeActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_host_income);
        ((DefaultRightTopBar) findViewById(R.id.tb_topbar)).setTitle(R.string.screens_a_host_income);
        ListView list = (ListView) findViewById(R.id.lv_host_income);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        // The empty text shows until rows arrive, and keeps showing when none come.
        list.setEmptyView(findViewById(R.id.tv_host_income_empty));
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        try {
            ListenerOutlet.getMemberIncome(0, PAGE_LIMIT, 0, new ListenerOutlet.MemberIncomeCallback() {
                @Override
                public void onMemberIncome(List<MemberIncomeInfo> members) {
                    // Clearing first makes a repeated callback replace the rows instead of
                    // appending to them.
                    mAdapter.clear();
                    if (members != null) {
                        for (MemberIncomeInfo m : members) {
                            // Money is held in hundredths: rmb 12345 gives "123.45" and rmb 5
                            // gives "0.05", with %02d keeping the leading zero of the cents.
                            mAdapter.add(m.uid + "  " + m.diamond + "  " + m.rmb / 100 + "." + String.format("%02d", m.rmb % 100));
                        }
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            // When the service is not bound the request is never sent, and the list stays empty.
            e.printStackTrace();
        }
    }
}
