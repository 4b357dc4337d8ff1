/*
 * Lists withdrawals for one chosen month, page by page. onCreate sets the current year and month,
 * then getList asks ListenerOutlet for page mPage of PAGE_LIMIT entries. Each accepted reply
 * replaces the list (page 0) or extends it, shows the month's total and advances mPage. Scrolling
 * to the bottom fetches the next page, and picking a month in the date dialog restarts at page 0.
 * mRequestSeq makes only the newest request's reply count.
 */
package sg.bigo.talriria.iheima.settings;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.ListenerOutlet;
import sg.bigo.xhalolib.sdk.protocol.income.WithdrawDetailInfo;

public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of entries requested per page.
     */
    private static final int PAGE_LIMIT = 20;
    private DefaultRightTopBar mTopBar;
    private Context mContext;
    private TextView mTvMonth;
    private TextView mTvMoneyAmount;
    private RecyclerView mRvList;
    private List<WithdrawDetailInfo> mList;
    private WithdrawDetailAdapter mAdapter;
    /**
     * Selected year and 1-based month (1–12), combined into the month key sent with each request.
     */
    private int mYYYY;
    private int mMM;
    /**
     * Next page to request; reset to 0 on a new month and advanced only after a non-null reply.
     */
    private int mPage;
    /**
     * Incremented on every request; a reply whose captured seq differs from it is ignored.
     */
    private int mRequestSeq;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_withdraw_record);
        mContext = this;
        initView();
        initData();

        // Reports a general stats event each time the screen is created; the date-picker click
        // reports the same event id with another action value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "64");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
    }

    private void initView() {
        findViewById(R.id.btn_date_pick).setOnClickListener(this);
        mTopBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle("提现记录");
        mTvMonth = (TextView) findViewById(R.id.tv_withdraw_month);
        mTvMoneyAmount = (TextView) findViewById(R.id.tv_money_amount);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each scroll that ends at the bottom calls getList; calls made before a reply
                // arrives are superseded by the newest one, which asks for the same page.
                if (isSlideToBottom(mRvList)) {
                    getList();
                }
            }
        });
    }

    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        // Visible height plus scroll offset reaching the total content height means the end is in
        // view; for example extent 800 plus offset 1200 against range 2000 gives 2000 ≥ 2000, so
        // true.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView
                .computeVerticalScrollRange()) {
            return true;
        }

        return false;
    }

    private void initData() {
        mYYYY = TimeFormatUtil.currentYear();
        mMM = TimeFormatUtil.currentMonth();
        mTvMonth.setText(mYYYY + "年" + mMM + "月");
        mAdapter = new WithdrawDetailAdapter();
        mRvList.setAdapter(mAdapter);
        mPage = 0;
        getList();
    }

    public static void jump(Context context) {
        // A null context is ignored; otherwise the screen starts with no extras.
        if (context != null) {
            Intent intent = new Intent(context, WithdrawRecordActivity.class);
            context.startActivity(intent);
        }
    }

    class WithdrawDetailViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView amountText;

        public WithdrawDetailViewHolder(View itemView) {
            super(itemView);
            amountText = (TextView) itemView.findViewById(R.id.tv_money);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    final class WithdrawDetailAdapter extends RecyclerView.Adapter<WithdrawDetailViewHolder> {

        List<WithdrawDetailInfo> items;

        @Override
        public WithdrawDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_income_withdraw_details, null);// 加载条目布局
            return new WithdrawDetailViewHolder(view);// 条目布局传递给Holder,Holder条目进一步加载
        }

        @Override
        public void onBindViewHolder(WithdrawDetailViewHolder holder, final int position) {
            if (items != null) {
                final WithdrawDetailInfo withdrawDetailInfo = items.get(position);
                if (withdrawDetailInfo != null) {
                    // rmb is in hundredths, shown as whole units, a dot and two-digit cents: 1205
                    // gives "12.05", 1230 gives "12.30" and 7 gives "0.07".
                    holder.amountText.setText(withdrawDetailInfo.rmb / 100 + "."
                            + (withdrawDetailInfo.rmb % 100 < 10 ? "0" : "") + withdrawDetailInfo.rmb % 100);
                    holder.timeText.setText(TimeFormatUtil.formatDateTimeMinutes(withdrawDetailInfo.ts));
                }
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_date_pick) {
            // DatePicker months are 0-based, so mMM - 1 goes in and monthOfYear + 1 comes back;
            // the day is fixed at 1 and ignored on return.
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mYYYY = year;
                    mMM = monthOfYear + 1;
                    mTvMonth.setText(mYYYY + "年" + mMM + "月");
                    // A new month restarts paging, and the reply for page 0 replaces the old list.
                    mPage = 0;
                    getList();
                }
            }, mYYYY, mMM - 1, 1).show();

            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "65");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
        }
    }

    private void getList() {
        final int seq = ++mRequestSeq;
        try {
            // The month key is mYYYY * 100 + mMM, so year Y and month 7 give Y*100 + 7, a
            // yyyyMM-style number.
            ListenerOutlet.getWithdrawDetails(mYYYY * 100 + mMM, mPage, PAGE_LIMIT,
                    new ListenerOutlet.WithdrawDetailCallback() {

                @Override
                public void onWithdrawDetails(int totalRmb, List<WithdrawDetailInfo> infos) {
                    // A reply from any earlier request, such as one still pending when the month
                    // changed, is discarded.
                    if (seq != mRequestSeq) {
                        return;
                    }
                    if (infos != null) {
                        // Page 0 takes the reply list itself and later pages append to it, so
                        // mList must already hold page 0.
                        if (mPage == 0) {
                            mList = infos;
                        } else {
                            mList.addAll(infos);
                        }

                        // The month total is in hundredths and formatted like each row, for
                        // example 50 gives "0.50".
                        mTvMoneyAmount.setText(totalRmb / 100 + "."
                                + (totalRmb % 100 < 10 ? "0" : "") + totalRmb % 100);

                        // mPage advances only here, so a null reply leaves it unchanged and the
                        // same page is requested again on the next scroll.
                        mPage++;

                        // The adapter shares mList rather than holding a copy, and the whole list
                        // is redrawn.
                        mAdapter.items = mList;
                        mAdapter.notifyDataSetChanged();
                    }
                }

            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

    }
}
