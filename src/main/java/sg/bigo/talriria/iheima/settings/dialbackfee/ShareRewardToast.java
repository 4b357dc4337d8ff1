/*
 * Builds and shows a full-screen reward toast after a share, and maps share channel keys to the
 * hint line shown in it. The constructor inflates the daily-fee layout, hides its title, and fills
 * in the coin count, the channel hint from getShareHint and the bottom tip. It then shows a
 * separate long toast, built on the application context, that carries that view.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.talriria.R;

public class ShareRewardToast extends Toast {

    public ShareRewardToast(Context context, int coin, String shareChannel) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.talriria_layout_daily_fee_no_vip, null);
        TextView numberView = (TextView)toastView.findViewById(R.id.txt_fee_minutes);
        TextView titleView = (TextView)toastView.findViewById(R.id.txt_fee_title);
        titleView.setVisibility(View.GONE);
        TextView reasonView = (TextView)toastView.findViewById(R.id.txt_fee_reason);
        TextView bottomTipsView = (TextView)toastView.findViewById(R.id.txt_bottom_tip);
        // Shows for example "+ 20" for a coin value of 20, and the same number is formatted into
        // the bottom tip below.
        numberView.setText("+ " + coin);
        reasonView.setText(getShareHint(context, shareChannel));
        bottomTipsView.setText(context.getString(R.string.talriria_share_to_gain_bottom_tips, coin));

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Returns the display hint for a channel key. Four keys are formatted into the middle-tips
     * string with a platform name, and four others get fixed text. Any other key, including null,
     * comes back unchanged, because equals is called on the literals.
     */
    public static String getShareHint(Context context, String channel) {
        if ("qzone".equals(channel)) {
            channel = context.getString(R.string.talriria_share_to_gain_middle_tips, "QQ空间");
        } else if ("wx_circle".equals(channel)) {
            channel = context.getString(R.string.talriria_share_to_gain_middle_tips, "朋友圈");
        } else if ("renren".equals(channel)) {
            channel = context.getString(R.string.talriria_share_to_gain_middle_tips, "人人网");
        } else if ("weibo".equals(channel)) {
            channel = context.getString(R.string.talriria_share_to_gain_middle_tips, "新浪微博");
        } else if ("sms".equals(channel)) {
            channel = "获取短信分享奖励";
        } else if ("qq".equals(channel)) {
            channel = "成功分享到QQ好友";
        } else if ("weixin".equals(channel)) {
            channel = "成功分享到微信好友";
        } else if ("pdata".equals(channel)) {
            channel = "完善资料获得奖励";
        }

        return channel;
    }

}
