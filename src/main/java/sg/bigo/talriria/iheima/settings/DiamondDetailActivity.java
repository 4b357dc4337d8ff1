/*
 * Shows one month of income detail records in a RecyclerView, fetched page by page from a service
 * callback. The month starts at the current one and can be changed with a date picker, which
 * resets paging. Scrolling to the bottom asks for the next page, and a request sequence number
 * makes sure only the newest response is applied. Opening the screen and opening the picker each
 * send a statistics event.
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
import java.util.Locale;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.ListenerOutlet;
import sg.bigo.xhalolib.sdk.protocol.income.BlueDiamondDetail;

public class DiamondDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_LIMIT = 20;
    private Context mContext;
    private TextView mTvMonth;
    /**
     * The month is 1-based here. The picker uses 0-based months, so conversions happen at the
     * picker boundary.
     */
    private int mYYYY, mMM;
    /**
     * Index of the next page to request. It only advances after a response is accepted.
     */
    private int mPage;
    /**
     * Bumped on every request. A callback compares it with the number it captured, so stale
     * responses are dropped.
     */
    private int mRequestSeq;
    private RecyclerView mRvList;
    private DetailAdapter mAdapter;
    private List<BlueDiamondDetail> mList;
    private DefaultRightTopBar mTopBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_diamond_detail);
        mContext = this;
        initView();
        initData();

        Map<String, String> params = new HashMap<>();
        params.put("action", "61");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);

    }

    private void initView() {
        mTopBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle("蓝钻明细");
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        findViewById(R.id.btn_date_pick).setOnClickListener(this);
        mTvMonth = (TextView) findViewById(R.id.tv_withdraw_month);


        // Fires on each scroll callback while the list is at its end, so several requests can go
        // out. Each one supersedes the earlier ones through mRequestSeq.
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(mRvList)) {
                    getList();
                }
            }
        });

    }

    private void initData() {
        mYYYY = TimeFormatUtil.currentYear();
        mMM = TimeFormatUtil.currentMonth();
        mTvMonth.setText(mYYYY + "年" + mMM + "月");
        mAdapter = new DetailAdapter();
        mRvList.setAdapter(mAdapter);

        mPage = 0;
        getList();
    }

    /**
     * The month key is year*100 + month, so a month of 7 in year Y becomes Y*100+7 and the month
     * always takes the last two digits. Page 0 replaces the list with the response, and later
     * pages are appended. A null response is ignored, leaving mPage unchanged so the same page is
     * asked for again.
     */
    private void getList() {
        final int seq = ++mRequestSeq;

        try {
            ListenerOutlet.getBlueDiamondDetails(mYYYY * 100 + mMM, mPage,
                    PAGE_LIMIT, new ListenerOutlet.BlueDiamondCallback() {
                        @Override
                        public void onBlueDiamondDetails(List<BlueDiamondDetail> details) {
                            if (seq != mRequestSeq) {
                                return;
                            }
                            if (details == null) {
                                return;
                            }

                            if (mPage == 0) {
                                // The returned list itself becomes mList, so later pages are
                                // appended into that same object.
                                mList = details;
                            } else {
                                mList.addAll(details);
                            }
                            mPage++;
                            mAdapter.items = mList;
                            mAdapter.notifyDataSetChanged();

                        }
                    });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context does nothing.
     */
    public static void jump(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DiamondDetailActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_date_pick) {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    mYYYY = year;
                    mMM = month + 1;
                    mTvMonth.setText(mYYYY + "年" + mMM + "月");
                    mPage = 0;
                    getList();
                }

            }, mYYYY, mMM - 1, 1).show();

            Map<String, String> params = new HashMap<>();
            params.put("action", "62");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
        }
    }

    /**
     * Reports the bottom when the visible extent plus the scroll offset reaches the total range.
     * For example, range 1000, extent 400 and offset 600 make 1000 >= 1000, so it is true.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    final class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView timeView, amountView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }

    final class DetailAdapter extends RecyclerView.Adapter {
        List<BlueDiamondDetail> items;
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DetailViewHolder holder = (DetailViewHolder) viewHolder;
            if (items == null) {
                return;
            }
            BlueDiamondDetail item = items.get(position);
            if (item == null) {
                return;
            }

            holder.timeView.setText(TimeFormatUtil.formatDateSeconds(item.ts));
            // amount is stored in hundredths; the fraction is always two digits
            String amount = item.income != 0 ? item.income / 100 + "." + String.format(Locale.US, "%02d", item.income % 100) : "0";
            if(item.type == 1) {
                amount = "+" + amount;
            } else if(item.type == 2) {
                amount = "-" + amount;
            }
            holder.amountView.setText(amount);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the first page has been accepted and items assigned.
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_income_diamond_detail, null);
            return new DetailViewHolder(view);
        }

    }
}
