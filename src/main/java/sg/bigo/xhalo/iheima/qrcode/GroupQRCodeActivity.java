package sg.bigo.xhalo.iheima.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.talriria.iheima.qrcode.QRCodeHelper;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

/**
 * The QR code of a group (extra "group_sid"): the group's chat id as QRCodeHelper encodes a group
 * code, which the scanner opens as the group's info. An unknown group closes the screen.
 */
public class GroupQRCodeActivity extends BaseActivity {
    public static final String GROUP_SID = "group_sid";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int sid = getIntent().getIntExtra(GROUP_SID, 0);
        GroupInfo group = sid == 0 ? null : GroupDBUtils.getGroupBySid(this, sid);
        if (group == null) {
            finish();
            return;
        }
        setContentView(R.layout.talriria_activity_group_qrcode);
        ((TextView) findViewById(R.id.tv_name)).setText(group.groupName);
        String code = QRCodeHelper.encodeGroupQRCode(group.getCombinedId());
        if (code != null) {
            int size = (int) (getResources().getDisplayMetrics().density * 240.0f);
            Bitmap bitmap = QRCodeHelper.createQRCodeBitmap(code, size, size);
            if (bitmap != null) {
                ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(bitmap);
            }
        }
    }
}
