/*
 * Bottom-sheet dialog that lists purchasable face packets in a paged grid and reports the user's
 * pick through OnFaceSelectListener. Packets come from GiftManager's cache when present; otherwise
 * a spinner shows and FaceListCallback builds the pages once they arrive. Each page is a GridView
 * over a sublist, wrapped by JokePagerAdepter. The balance read at construction or set later
 * decides whether a tap counts as a selection or as unaffordable, and dismissing clears the
 * listener and unregisters the callback.
 */
package sg.bigo.talriria.iheima.chatroom.face;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.talriria.iheima.util.NumberFormatUtil;
import sg.bigo.talriria.iheima.widget.viewpager.WrapContentHeightViewPager;
import sg.bigo.xhalolib.iheima.image.SquareNetworkImageView;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;

public class FacePopupDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Grid rows per page; raised to 2 when more than four packets arrive and never lowered again.
     */
    private int pageRows;
    private final int columns;
    /**
     * Used only as an affordability gate in onItemClick: zero or below reports the packet as
     * unaffordable.
     */
    private double balance;
    /**
     * Selection mode toggled by the one and all buttons and passed with every selection.
     */
    private boolean selectAll;
    ProgressBar loadingProgress;
    private OnFaceSelectListener listener;
    private TextView balanceView;
    private View chooseView;
    private WrapContentHeightViewPager viewPager;
    private GiftManager.GiftManagerListener packetCallback;

    /**
     * Adapter for one page, backed by a sublist view of the full packet list.
     */
    public static class FaceGridAdapter extends BaseAdapter {
        private List<FacePacketInfo> packets;
        private Context context;

        public FaceGridAdapter(Context context, List<FacePacketInfo> packets) {
            this.context = context;
            this.packets = packets;
        }

        public int getCount() {
            return this.packets == null ? 0 : this.packets.size();
        }

        public Object getItem(int position) {
            if (this.packets == null || position >= this.packets.size()) {
                return null;
            }
            return this.packets.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            FaceViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.talriria_face_item_grid, parent, false);
                holder = new FaceViewHolder();
                holder.image = (SquareNetworkImageView) convertView.findViewById(R.id.img_gift);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_gift_name);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_cost);
                holder.packet = (FacePacketInfo) getItem(position);
                convertView.setTag(holder);
            } else {
                holder = (FaceViewHolder) convertView.getTag();
            }
            // Binding on every call, not just on inflation, keeps recycled cells from showing an
            // earlier packet.
            holder.bind((FacePacketInfo) getItem(position));
            return convertView;
        }
    }

    public static class FaceViewHolder {
        SquareNetworkImageView image;
        TextView nameView;
        TextView priceView;
        FacePacketInfo packet;

        /**
         * Stores the packet so onItemClick can read it from the view's tag, then fills image, name
         * and price; the price suffix is the gold-coin label when vmTypeId is 1 and the diamond
         * label for any other value.
         */
        public void bind(FacePacketInfo gift) {
            this.packet = gift;
            this.image.setImageUrl(gift.imgUrl);
            this.nameView.setText(gift.name);
            if (gift.vmTypeId == 1) {
                this.priceView.setText(gift.vmCount + "金币");
            } else {
                this.priceView.setText(gift.vmCount + "钻石");
            }
        }
    }

    /**
     * Pager over prebuilt GridView pages; each page view is also its own key object, which
     * isViewFromObject compares by identity.
     */
    public static class JokePagerAdepter extends PagerAdapter {
        private List<GridView> pages;

        public JokePagerAdepter(List<GridView> pages) {
            this.pages = pages;
        }

        public int getCount() {
            return this.pages == null ? 0 : this.pages.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            if (this.pages != null && position < this.pages.size()) {
                container.removeView((View) this.pages.get(position));
            }
        }

        public Object instantiateItem(ViewGroup container, int position) {
            if (this.pages == null || position >= this.pages.size()) {
                return super.instantiateItem(container, position);
            }
            // The two -1 arguments are MATCH_PARENT for width and height, so each grid fills the
            // pager.
            container.addView((View) this.pages.get(position), -1, -1);
            return this.pages.get(position);
        }
    }

    /**
     * onFaceSelected receives a packet, or null when the dialog is closed without a pick, plus the
     * select-all flag.
     */
    public interface OnFaceSelectListener {
        void onFaceSelected(FacePacketInfo facePacketInfo, boolean z);
        void onFaceUnaffordable(FacePacketInfo facePacketInfo);
    }

    public FacePopupDialog(Context context, OnFaceSelectListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.pageRows = 1;
        this.columns = 4;
        this.balance = 0.0d;
        this.selectAll = false;
        this.packetCallback = new FaceListCallback(this);
        this.listener = listener;
        View root = View.inflate(getContext(), R.layout.layout_face_popup_dialog, null);
        setContentView(root);
        this.viewPager = (WrapContentHeightViewPager) root.findViewById(R.id.paper);
        this.loadingProgress = (ProgressBar) root.findViewById(R.id.pg_loading);
        this.balanceView = (TextView) root.findViewById(R.id.zuanshi);
        this.chooseView = root.findViewById(R.id.choose);
        if (this.balanceView != null) {
            try {
                // If the service is unbound, balance stays 0.0, so every packet tap is reported as
                // unaffordable until setBalance is called.
                this.balance = DialbackHelper.getCallDelay();
                this.balanceView.setText(NumberFormatUtil.format(this.balance));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        root.findViewById(R.id.one).setOnClickListener(this);
        root.findViewById(R.id.all).setOnClickListener(this);
        root.findViewById(R.id.chongzhi).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -2 is WRAP_CONTENT, so the sheet hugs the bottom edge at its content height.
        lp.height = -2;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogAnimation);
        // An empty cache means packets are still loading: show the spinner and wait for
        // FaceListCallback; otherwise build the pages immediately.
        if (GiftManager.getInstance().fetchFacePackets(false).size() <= 0) {
            if (this.loadingProgress != null) {
                this.loadingProgress.setVisibility(View.VISIBLE);
            }
            GiftManager.getInstance().addListener(this.packetCallback);
        } else {
            if (this.loadingProgress != null) {
                this.loadingProgress.setVisibility(View.GONE);
            }
            showFacePackets(GiftManager.getInstance().fetchFacePackets(false));
        }
        // Registered last so any dismissal, however triggered, unregisters the callback.
        setOnDismissListener(this);
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (this.chooseView != null) {
            if (selectAll) {
                this.chooseView.setBackgroundResource(R.drawable.talriria_face_choose_all);
            } else {
                this.chooseView.setBackgroundResource(R.drawable.talriria_face_choose_one);
            }
        }
    }

    /**
     * Any exception from showing the window is printed and swallowed, so callers never see a
     * failed show.
     */
    public void show() {
        try {
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: 10 packets exceed four, so rows become 2 and a page holds 8; 10 / 8 is 1 with
     * remainder 2, giving two pages covering 0–8 and 8–10. Three packets keep one row and fit one
     * page of four.
     */
    void showFacePackets(List<FacePacketInfo> list) {
        if (list.size() > 4) {
            this.pageRows = 2;
            this.viewPager.setRow(this.pageRows);
        }
        int page_size = 4 * this.pageRows;
        int page_count = list.size() / page_size;
        if (list.size() % page_size != 0) {
            page_count++;
        }
        List<GridView> pages = new ArrayList();
        for (int i = 0; i < page_count; i++) {
            GridView page;
            int next_page_start = (i + 1) * page_size;
            int end = Math.min(next_page_start, list.size());
            page = new GridView(getContext());
            page.setNumColumns(4);
            FaceGridAdapter adapter = new FaceGridAdapter(getContext(), list.subList(i * page_size, end));
            page.setOnItemClickListener(this);
            page.setAdapter(adapter);
            // 1 is CHOICE_MODE_SINGLE, allowing one checked cell per page.
            page.setChoiceMode(1);
            pages.add(page);
        }
        this.viewPager.setAdapter(new JokePagerAdepter(pages));
    }

    /**
     * Taps with a tagged holder report unaffordable when balance is zero or below, otherwise a
     * selection; the dialog closes after any tap on a non-null view, even when no listener is set.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            FaceViewHolder holder = (FaceViewHolder) view.getTag();
            if (this.listener != null) {
                if (holder == null) {
                    this.listener.onFaceSelected(null, this.selectAll);
                } else if (this.balance <= 0.0d) {
                    this.listener.onFaceUnaffordable(holder.packet);
                } else {
                    this.listener.onFaceSelected(holder.packet, this.selectAll);
                }
            }
            dismiss();
        }
    }

    /**
     * Clearing the listener drops the caller's reference, and removing the callback stops late
     * packet loads from rebuilding this dialog.
     */
    public void onDismiss(DialogInterface dialog) {
        this.listener = null;
        GiftManager.getInstance().removeListener(this.packetCallback);
    }

    /**
     * The one and all buttons only switch mode and keep the dialog open; the recharge button opens
     * the charge screen, then reports a null selection and closes the dialog.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.one) {
            setSelectAll(false);
        } else if (v.getId() == R.id.all) {
            setSelectAll(true);
        } else {
            if (v.getId() == R.id.chongzhi) {
                Intent intent = new Intent();
                intent.setClass(getContext(), DialbackChargeInfoActivity.class);
                getContext().startActivity(intent);
            }
            if (this.listener != null) {
                this.listener.onFaceSelected(null, this.selectAll);
            }
            dismiss();
        }
    }

    /**
     * Updates the affordability gate and the shown amount; a positive value lets later taps count
     * as selections.
     */
    public void setBalance(double balance) {
        this.balance = balance;
        if (this.balanceView != null) {
            this.balanceView.setText(NumberFormatUtil.format(balance));
        }
    }
}
