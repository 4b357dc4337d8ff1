package sg.bigo.talriria.iheima.settings.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.preferences.DialBackPrefs;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.BaseActivity;
import standin.link.LinkServer;

/** The share-to-gain coin page (hosted by nothing in the program: a plain host here) offers each channel's
 * reward the server has not given, and an invite SMS sent from it gains the SMS reward from the server. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JinBiChargeTest {
    /** The phone's message store: one sent SMS, the page's invite. */
    public static final class SentSms extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor sent = new MatrixCursor(new String[] {"body"});
            sent.addRow(new Object[] {getContext().getString(R.string.talriria_wx_share_content_sms) + "http://www.app.example"});
            return sent;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void offersTheRewardsAndGainsTheSmsOne() throws Exception {
        LinkServer server = ProgramHost.startServers();
        try {
            SignedInHost.start("coin sharer");
            ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
            BaseActivity host = controller.get();
            JinBiChargeInfoFragment page = new JinBiChargeInfoFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            View sms = page.getView().findViewById(R.id.tv_share_sms);
            View qq = page.getView().findViewById(R.id.tv_share_qq);
            // the server's answer: no channel rewarded yet, so each offers its fee
            SignedInHost.waitFor(() -> sms.findViewById(R.id.tv_gain_fee).getVisibility() == View.VISIBLE);
            // the page came after the host's layout pass: lay it out for the picture
            View root = host.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            ProgramHost.show(host, 0);

            Robolectric.setupContentProvider(SentSms.class, "sms");
            sms.performClick();
            controller.pause().resume();
            SignedInHost.waitFor(() -> sms.findViewById(R.id.tv_gain_fee).getVisibility() == View.GONE);
            assertTrue(DialBackPrefs.isDialBackFlagSet(host, "sms"));
            assertEquals(View.VISIBLE, qq.findViewById(R.id.tv_gain_fee).getVisibility());
        } finally {
            SignedInHost.stop(server);
        }
    }
}
