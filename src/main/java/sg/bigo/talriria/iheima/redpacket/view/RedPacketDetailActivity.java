/*
 * Shows the details of one red packet: the intent supplies a room id and a packet id, and once
 * onYYCreate runs, getPacketInfo asks RedPacketOutlet for the sender, type, message, packet count,
 * total amount and the list of claims. The query callback stores these in fields, hands the claims
 * to RedPacketListAdapter and asks UserInfoLoader for the sender's contact; when that contact
 * arrives, updateUI fills the list header. The activity is also the adapter's ListHost, reporting
 * visible positions and whether the best-luck marker applies. While the list scrolls, the adapter
 * is told to skip avatars that are not already cached.
 */
package sg.bigo.talriria.iheima.redpacket.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.redpacket.view.RedPacketListAdapter.ListHost;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.redpacket.RedPacketInfoCallback;
import sg.bigo.xhalolib.sdk.outlet.RedPacketOutlet;
import sg.bigo.xhalolib.sdk.protocol.redpacket.UserRedPacketInfo;

public class RedPacketDetailActivity extends BaseActivity implements ListHost {

    public static final String EXTRA_CUR_PACKET_ID = "key_current_packet_id";
    public static final String EXTRA_CUR_ROOM_ID = "key_current_room_id";
    public static final String TAG = RedPacketDetailActivity.class.getName();

    private long mCurRoomId;
    private String mStrPacketId;
    private MutilWidgetRightTextTopbar mTopBar;
    private ListView mListView;

    private YYAvatar mIvAvatar;
    private TextView mTvPacketFrom;
    private TextView mTvAdditioinMsg;
    private TextView mTvDiamondCount;
    private TextView mTvAllPacketTaken;
    private View mRedPacketBg;

    /**
     * The fields from here through mUserInfoList are set only by the query callback in
     * getPacketInfo. Until it answers they keep their defaults, so mType is 0 and mUserInfoList is
     * null.
     */
    private int mFromUid;
    private int mType;
    private RedPacketListAdapter mListAdapter;
    private String mPacketMsg;
    private int mPacketNum;
    /**
     * Amounts are kept in hundredths and divided by 100 for display, so 1234 shows as 12.34.
     */
    private int mPacketMoney;
    private int mMyPacketMoney;
    private List<UserRedPacketInfo> mUserInfoList;

    /**
     * Stays null until UserInfoLoader answers with a non-null contact; updateUI leaves the avatar
     * and sender line untouched while it is null.
     */
    private ContactInfoStruct mFromContactInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_red_packet_detail);
        // A missing room id defaults to 0, and a missing packet id leaves mStrPacketId null, which
        // is passed to the query as is.
        mCurRoomId = getIntent().getLongExtra(EXTRA_CUR_ROOM_ID, 0);
        mStrPacketId = getIntent().getStringExtra(EXTRA_CUR_PACKET_ID);

        // --------topbar-----------
        mTopBar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle(R.string.talriria_red_packet);
        mTopBar.setTopBarBackgroundColor(getResources().getColor(R.color.colorff514d));
        mTopBar.setBackBtnBackground(R.color.colorff514d);
        mTopBar.setTitleColor(-1);
        mTopBar.setBottomDividerVisibility(false);
        mTopBar.setBackBtnResource(R.drawable.talriria_topbar_back_2_icon);

        View rightTextView = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);
        mTopBar.addRightView(rightTextView, false);
        mTopBar.setRightText("账户");
        mTopBar.setRightTextColor(-1);
        mTopBar.setOnClickRightListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                goToMyAccountPage();
            }
        });
        // --------end topbar-----------

        // ---------------header----------------
        View mHeaderView = View.inflate(this,R.layout.talriria_layout_red_packet_detail_header,null);
        mIvAvatar = (YYAvatar) mHeaderView.findViewById(R.id.image_item_avatar);
        mTvPacketFrom = (TextView) mHeaderView.findViewById(R.id.tv_packet_from);
        mTvAdditioinMsg = (TextView) mHeaderView.findViewById(R.id.tv_packet_addition_msg);
        mTvDiamondCount = (TextView) mHeaderView.findViewById(R.id.tv_diamond_count);
        mTvAllPacketTaken = (TextView) mHeaderView.findViewById(R.id.tv_all_packet_taken);
        mTvPacketFrom.setText("");
        mTvAdditioinMsg.setText("");
        mTvDiamondCount.setText("");
        mTvAllPacketTaken.setText("");
        mRedPacketBg = mHeaderView.findViewById(R.id.ll_red_packet_bg);
        //--------------- end header---------------
        mListView = (ListView) findViewById(R.id.lv_red_packet_detail);
        // The header becomes the first row of the ListView and scrolls with the claims below it.
        mListView.addHeaderView(mHeaderView);
        mListAdapter = new RedPacketListAdapter(this, mUIHandler);
        mListView.setAdapter(mListAdapter);
        // host is assigned after construction, but setPacketInfos calls host.needShowBestLuck, so
        // this must happen before any query result reaches the adapter.
        mListAdapter.host = this;
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mListAdapter == null) {
                    return;
                }
                // When scrolling stops, clearing the flag is delayed by 150 ms and followed by a
                // rebind that loads the skipped avatars. Removing the pending task first keeps at
                // most one reset queued, and a new scroll cancels a pending reset.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mUIHandler.removeCallbacks(hideScrollingTask);
                    mUIHandler.postDelayed(hideScrollingTask, 150);
                } else {
                    mUIHandler.removeCallbacks(hideScrollingTask);
                    mListAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            private Runnable hideScrollingTask = new Runnable() {
                @Override
                public final void run() {
                    mListAdapter.setScrolling(false);
                    mListAdapter.notifyDataSetChanged();
                }
            };
        });

    }

    @Override
    public final int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }

    @Override
    public final int getLastVisiblePosition() {
        return mListView.getLastVisiblePosition();
    }

    /**
     * True only for a non-zero type whose packets are all claimed. With mPacketNum 5 and five
     * claims it returns true; with four claims, or with type 0, it returns false.
     */
    @Override
    public final boolean needShowBestLuck() {
        if (mType == 0) {
            return false;
        }
        final List<UserRedPacketInfo> userInfoList = mUserInfoList;
        if (userInfoList != null && mPacketNum > 0 && mPacketNum == userInfoList.size()) {
            return true;
        }
        return false;
    }

    /**
     * The packet query starts here rather than in onCreate, so it runs only after this callback
     * fires.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopBar.refresh();
        getPacketInfo();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the charge info screen, passing a title and this screen's registered name as the
     * previous page.
     */
    private void goToMyAccountPage() {
        Intent intent = new Intent(getBaseContext(), DialbackChargeInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", AppContext.getContext().getString(R.string.talriria_dialback_call_suggest_charge_mycharge_info));
        intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(RedPacketDetailActivity.class.getSimpleName()));
        startActivity(intent);
    }

    /**
     * Updates the header with the sender, the own share and the packet totals.
     */
    private void updateUI() {
        // Reset first, so a list without the user's own claim shows the snatch-fail text instead
        // of an earlier amount.
        mMyPacketMoney = 0;
        // The first claim whose uid equals this value supplies the user's own share; later
        // duplicates are ignored because of the break.
        int selfUid = ConfigServiceWrapper.getStatus();
        for (int i = 0; i < mUserInfoList.size(); i++) {
            UserRedPacketInfo item = mUserInfoList.get(i);
            if (item != null && item.uid == selfUid) {
                mMyPacketMoney = item.packetMoney;
                break;
            }
        }

        if (mFromContactInfo != null) {
            mIvAvatar.setAvatarImage(mFromContactInfo.headIconUrl, mFromContactInfo.gender);
            int id = R.string.talriria_red_packet_from;
            String name = mFromContactInfo.name;
            mTvPacketFrom.setText(StringFormatter.format(id, name));
        }
        mTvAdditioinMsg.setText(mPacketMsg);
        // calculate money.
        if (mMyPacketMoney > 0) {
            String mMyPacketMoney1 = String.format("%.2f", (((float) mMyPacketMoney) / 100f));
            mTvDiamondCount.setText(mMyPacketMoney1);
            mTvDiamondCount.setTextSize(0, getResources().getDimension(R.dimen.sp55));
            Drawable drawable = getResources().getDrawable(R.drawable.talriria_diamond_large);
            // Bounds must be set here because setCompoundDrawables draws a drawable only within
            // its bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvDiamondCount.setCompoundDrawables(drawable, null, null, null);
        } else {
            mTvDiamondCount.setText(R.string.talriria_red_packet_snatch_fail);
            mTvDiamondCount.setTextSize(0, getResources().getDimension(R.dimen.sp16));
            mTvDiamondCount.setCompoundDrawables(null, null, null, null);
        }
        // Type 0 clears the icon and type 1 puts the pin icon on the right; any other type leaves
        // the current drawable unchanged.
        if (mType == 0) {
            mTvPacketFrom.setCompoundDrawables(null, null, null, null);
        } else if (mType == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.talriria_red_packet_type_pin);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvPacketFrom.setCompoundDrawables(null, null, drawable, null);
        }

        // want counts unclaimed packets. For example, 5 packets with 3 claims gives want 2, so the
        // snatching text receives 5, the total amount and 3. With 5 claims, want is 0 and the
        // snatched-out text is used.
        int want = mPacketNum - mUserInfoList.size();
        float fPacketMoney = ((float) mPacketMoney) / 100f;
        String all;
        if (want > 0) {
            all = StringFormatter.format(R.string.talriria_red_packet_snatching, Integer.valueOf(mPacketNum), Float.valueOf(fPacketMoney),
                    Integer.valueOf(mPacketNum - want));
        } else {
            all = StringFormatter.format(R.string.talriria_red_packet_snatch_out, Integer.valueOf(mPacketNum), Float.valueOf(fPacketMoney));
        }
        mTvAllPacketTaken.setText(all);
    }

    private void getFromUidContactInfo() {
        // get data like name and avatar

        UserInfoLoader.getInstance().requestUserInfo(mFromUid, new UserInfoLoader.UserInfoCallback() {

            @Override
            public final void onGetUserInfo(ContactInfoStruct info) {
                if (info != null) {
                    mFromContactInfo = info;
                    updateUI();
                }
            }
        });

    }

    private void getPacketInfo() {
        try {
            RedPacketOutlet.queryRedPacketDetail(mCurRoomId, mStrPacketId, new RedPacketInfoCallback() {

                @Override
                public final void onRedPacketInfo(int fromUid, double roomId, String packetId, int type, String packetMsg,
                        int packetNum, int packetMoney, List<UserRedPacketInfo> userInfoList) {
                    // The uid is logged as unsigned, so -1 appears as 4294967295.
                    Logger.i(TAG, "getRedPacketInfo-onSuccess fromUid=" + (fromUid & 0xffffffffL) + ", roomId=" + roomId + ", packetId=" + packetId);

                    mFromUid = fromUid;
                    mType = type;
                    mPacketMsg = packetMsg;
                    mPacketNum = packetNum;
                    mPacketMoney = packetMoney;
                    // These fields are assigned before setPacketInfos because the adapter calls
                    // needShowBestLuck, which reads mType, mPacketNum and mUserInfoList.
                    mUserInfoList = userInfoList;
                    // The header is filled only when the sender's contact arrives; if the loader
                    // returns null, the header keeps its empty texts.
                    getFromUidContactInfo();

                    mListAdapter.setPacketInfos(userInfoList);
                    mListAdapter.notifyDataSetChanged();
                }

                @Override
                public final void onError(int errorCode, String errorMsg) {
                    Logger.e(TAG, "getRedPacketInfo-onFailed reason:" + errorCode + ", roomId=" + mCurRoomId + ", packetId=" + mStrPacketId);
                }

                @Override
                public final IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
