/*
 * Shows the detail of one red packet: the launching intent supplies the room and packet ids,
 * onCreate builds the top bar and a list with a header, and onYYCreate requests the detail once
 * the service is up. The request passes a callback that holds this activity, and the sender lookup
 * in loadSenderInfo does the same. The package-private fields (packets, packetType, totalCount,
 * totalDiamond, ownerUid, sender, additionMsg) are the state that bindPacketData reads to fill the
 * header. The list adapter asks this activity for visible positions and for whether a random
 * packet is used up. The header background is decoded once, on a layout pass or a later bind.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.BitmapBlurUtil;
import sg.bigo.xhalolib.sdk.outlet.RedPacketOutlet;
import sg.bigo.xhalolib.sdk.protocol.redpacket.UserRedPacketInfo;

/**
 * Shows one packet: a header with sender, message, my share and taken count, and the list of
 * takers below. Amounts arrive in hundredths of a diamond.
 */
public class RedPacketDetailActivity extends BaseActivity implements RedPacketDetailAdapter.ListStateCallback {
    public static final String TAG = RedPacketDetailActivity.class.getName();
    public static final String KEY_PACKET_ID = "key_current_packet_id";
    public static final String KEY_ROOM_ID = "key_current_room_id";
    private MutilWidgetRightTextTopbar topbar;
    private ListView listView;
    /**
     * Package-private, like the other unmodified fields, so other classes in this package can read
     * and set it.
     */
    long roomId;  // comes from intent
    String packetId;  // comes from intent
    List<UserRedPacketInfo> packets;
    int packetType;
    ContactInfoStruct sender;
    int totalCount;
    int totalDiamond;
    private int myAmount;
    int ownerUid;
    String additionMsg;

    /**
     * Kept in a field so onDestroy can remove the same instance.
     */
    View.OnLayoutChangeListener layoutListener = new LayoutChangeListener(this);

    RedPacketDetailAdapter adapter;

    private YYAvatar senderAvatar;
    private TextView fromView;
    private TextView messageView;
    private TextView diamondView;
    private TextView takenView;
    private View bgView;

    /**
     * The background is decoded once; bindPacketData retries until this is set.
     */
    boolean bgApplied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_red_packet_detail);

        // Defaults to 0 when the extra is absent, while packetId is null in that case.
        roomId = getIntent().getLongExtra(KEY_ROOM_ID, 0L);
        packetId = getIntent().getStringExtra(KEY_PACKET_ID);
        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_red_packet);

        // The inflated view gets no parent, so its layout params come from addRightView.
        View view = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);
        topbar.addRightView(view, false);
        topbar.setRightText("账户");
        topbar.setOnClickRightListener(new AccountClickListener(this));

        View header = View.inflate(this, R.layout.talriria_layout_red_packet_detail_header, null);
        senderAvatar = (YYAvatar) header.findViewById(R.id.image_item_avatar);
        fromView = (TextView) header.findViewById(R.id.tv_packet_from);
        messageView = (TextView) header.findViewById(R.id.tv_packet_addition_msg);
        diamondView = (TextView) header.findViewById(R.id.tv_diamond_count);
        takenView = (TextView) header.findViewById(R.id.tv_all_packet_taken);

        // The header stays blank until the detail arrives.
        fromView.setText("");
        messageView.setText("");
        diamondView.setText("");
        takenView.setText("");

        bgView = header.findViewById(R.id.ll_red_packet_bg);
        // Registered before the header is laid out, so the first layout pass is seen; onDestroy
        // removes this same instance.
        bgView.addOnLayoutChangeListener(layoutListener);

        listView = (ListView) findViewById(R.id.lv_red_packet_detail);
        // Added before setAdapter, since older platforms reject addHeaderView after an adapter is
        // set.
        listView.addHeaderView(header);
        // mUIHandler is inherited from BaseActivity and handed to the adapter.
        adapter = new RedPacketDetailAdapter(this, mUIHandler);
        listView.setAdapter(adapter);
        adapter.setListStateCallback(this);
        listView.setOnScrollListener(new ScrollListener(this));
    }

    /**
     * Decodes only when bgView spans the full screen width and has a height, which skips early
     * layout passes. One drawable is shared by three views. On a null or out-of-memory error,
     * bgApplied stays false, so a later bind retries.
     */
    final void setBackgroundImage() {
        try {
            int width = bgView.getWidth();
            int height = bgView.getHeight();
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            // Equality with the display width rejects passes where the header is still narrower
            // than the screen. For example, a 1080-pixel-wide display needs a width of exactly
            // 1080 and any height above 0.
            if (width == point.x && height > 0) {
                Bitmap bitmap = BitmapBlurUtil.decodeBitmap(getResources(), R.drawable.talriria_red_packet_bg, width,
                        height);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                setBackground(bgView, drawable);
                // The same BitmapDrawable instance backs the root view and the top bar child as
                // well, so the three views share one decoded bitmap.
                setBackground(findViewById(R.id.red_packet_root_view), drawable);
                setBackground(topbar.findViewById(R.id.layout_child), drawable);
                bgApplied = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * setBackground exists from API 16; older versions use setBackgroundDrawable.
     */
    private void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }

    @Override
    public boolean isRandomPacketSnatchedOut() {
        // For a random packet with totalCount 5, five list entries return true and four return
        // false. A null list or a totalCount of 0 also returns false.
        if (packetType == CreateRedPacketFragment.PACKET_NORMAL) {
            return false;
        } else {
            if (packets != null && totalCount > 0 && totalCount == packets.size()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        topbar.refresh();
        // The request waits for the service, because outlet calls throw YYServiceUnboundException
        // when it is unbound.
        requestPacketDetail();
    }

    private void requestPacketDetail() {
        try {
            // If the service is unbound, the catch only logs. No detail arrives, the header stays
            // blank and nothing here retries.
            RedPacketOutlet.getRedPacketDetail(roomId, packetId, new RequestEquipmentLockCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // 移除背景布局变化监听
        bgView.removeOnLayoutChangeListener(layoutListener);

        // The listener is removed while bgView is still reachable, ahead of the base class
        // teardown.
        super.onDestroy();
    }

    // 打开账户充值界面
    final void openChargeInfo() {
        // Starts the charge screen from the base context and passes a fixed title string under
        // EXTRA_TITLE.
        Intent intent = new Intent(this.getBaseContext(), DialbackChargeInfoActivity.class);
        intent.putExtra("EXTRA_TITLE",
                getString(R.string.talriria_dialback_call_suggest_charge_mycharge_info));
        startActivity(intent);
    }

    /**
     * packets must be non-null. myAmount resets to 0, so no match or an unbound service shows the
     * snatch-fail text. A share of 1250 shows as "12.50".
     */
    final void bindPacketData() {
        try {
            myAmount = 0;
            // getMyUid can throw when the service is unbound. The loop is then skipped and
            // myAmount keeps the 0 set above.
            int myUid = YYServiceHelper.getMyUid();
            for (int i = 0; i < packets.size(); i++) {
                UserRedPacketInfo userInfo = packets.get(i);
                // Null entries are skipped. The loop stops at the first entry with my uid, so a
                // duplicate uid takes the earlier amount.
                if (userInfo != null && userInfo.uid == myUid) {
                    myAmount = userInfo.amount;
                    break;
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // If the sender has not been loaded yet, the avatar and sender line keep their earlier
        // content.
        if (sender != null) {
            senderAvatar.setAvatar(sender.headIconUrl, sender.gender);
            fromView.setText(getString(R.string.talriria_red_packet_from, sender.name));
        }

        // A null additionMsg shows as empty text, because TextView treats a null text as empty.
        messageView.setText(additionMsg);

        // 显示我抢到的钻石
        if (myAmount > 0) {
            float money = ((float) myAmount) / 100;
            diamondView.setText(String.format("%.2f", money));
            // The size is in pixels from the dimension resource, so it is not scaled a second
            // time.
            diamondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(
                    R.dimen.sp55));
            Drawable drawable = getResources().getDrawable(R.drawable.talriria_diamond_large);
            // setCompoundDrawables draws with the bounds as given, so the bounds must be set first
            // or the icon is not shown.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            diamondView.setCompoundDrawables(drawable, null, null, null);
        } else {
            diamondView.setText(R.string.talriria_red_packet_snatch_fail);
            diamondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(
                    R.dimen.sp16));
            diamondView.setCompoundDrawables(null, null, null, null);
        }

        // 显示红包类型
        if (packetType == CreateRedPacketFragment.PACKET_NORMAL) {
            fromView.setCompoundDrawables(null, null, null, null);
        } else if (packetType == CreateRedPacketFragment.PACKET_RANDOM) {
            Drawable drawable = getResources().getDrawable(R.drawable.talriria_red_packet_type_pin);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            fromView.setCompoundDrawables(null, null, drawable, null);
        }

        // 显示红包总数和剩余个数
        int resultCount = totalCount - packets.size();
        // A totalDiamond of 5000 becomes 50.0 for the format string.
        float diamond = ((float) totalDiamond) / 100;
        String takenName = "";
        if (resultCount > 0) {
            takenName = getString(R.string.talriria_red_packet_snatching, totalCount, diamond, totalCount
                    - resultCount);
        } else {
            takenName = getString(R.string.talriria_red_packet_snatch_out, totalCount, diamond);
        }
        takenView.setText(takenName);

        // 设置背景
        if (!bgApplied) {
            // Retried on each bind until a decode succeeds, which covers a header that was already
            // laid out before the data arrived.
            setBackgroundImage();
        }
    }

    /**
     * Looks up the sender by ownerUid; the result goes to UserInfoFetchCallback.
     */
    final void loadSenderInfo() {
        // ownerUid must be set before this is called, since the lookup uses its current value.
        UserInfoCache.getInstance().getUserInfoMultiple(ownerUid,
                new UserInfoFetchCallback(this));
    }
}
