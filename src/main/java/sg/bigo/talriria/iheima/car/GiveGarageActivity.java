/*
 * Car store screen for giving a car to another user. It reads the target uid and nickname from the
 * launch intent and titles the page with the nickname. It hands the uid, the test-drive layout and
 * the animation view to the store fragment declared in its layout. jump is the entry point that
 * packs the two extras.
 */
package sg.bigo.talriria.iheima.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.opensource.svgaplayer.SVGAImageView;

import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class GiveGarageActivity extends BaseGarageActivity {

    private static final String EXTRA_UID = "extra_uid";
    private static final String EXTRA_NICKNAME = "extra_nickname";
    private int uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_garage);

        // The uid is 0 when the extra is missing.
        uid = getIntent().getIntExtra(EXTRA_UID, 0);
        String nickName = getIntent().getStringExtra(EXTRA_NICKNAME);

        DefaultRightTopBar titleBar = (DefaultRightTopBar) findViewById(R.id.title_bar);
        // Without a nickname the title is left as it is; names over 8 characters keep only their
        // first 8 and use the second format, so a 10-character name shows characters 1–8.
        if (!TextUtils.isEmpty(nickName)) {
            if (nickName.length() > 8) {
                titleBar.setTitle(StringFormatter.format(R.string.talriria_give_user_a_garage_tile2,  nickName.substring(0, 8)));
            } else {
                titleBar.setTitle(StringFormatter.format(R.string.talriria_give_user_a_garage_tile,  nickName));
            }
        }

        // The fragment comes from the layout inflated above, so setContentView must run first; the
        // cast assumes that id holds a GarageStoreFragment.
        GarageStoreFragment fragment = (GarageStoreFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_garage_store);
        fragment.setToUid(uid);
        fragment.setTestDriverLayout(findViewById(R.id.test_driver_layout));
        fragment.setDriverSVGAView((SVGAImageView) findViewById(R.id.svga_driver));
    }

    public static void jump(Context context, int uid, String nickName) {
        Intent intent = new Intent(context, GiveGarageActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        context.startActivity(intent);
    }
}
