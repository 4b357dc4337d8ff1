/*
 * A bottom sheet for picking a gift and a send count, then sending that gift to targetUid, paid in
 * gold or diamonds. The constructor wires the views and reads the balances and the saved count. It
 * fills the pager from GiftManager's normal gifts, or shows a spinner until giftListener reports a
 * fetch. It also registers that listener and a balance broadcast receiver, which onDismiss removes
 * once. Gifts fill grid pages four per row inside a view pager. Tapping a gift selects it, and a
 * second quick tap or the send button runs sendGift. sendGift re-reads the balances and either
 * sends through GiftSender or reports the shortfall and closes. A nested dialog picks one of six
 * fixed counts and saves it to preferences.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.viewpager.widget.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.talriria.iheima.gift.GiftManager.GiftManagerListener;
import sg.bigo.xhalo.iheima.gift.GiftSender;
import sg.bigo.xhalo.iheima.live.dialog.BottomDialog;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.util.NumberFormatUtil;
import sg.bigo.talriria.iheima.widget.viewpager.WrapContentHeightViewPager;
import sg.bigo.xhalolib.iheima.image.SquareNetworkImageView;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

public class GiftPopupDialog extends BottomDialog implements DialogInterface.OnDismissListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Balances from SdkOutlet as of the last refreshBalance(false). sendGift compares the gift's
     * price times the count against them.
     */
    double diamondLeft, goldTotal;

    LinearLayout sendLayout;
    ProgressBar loadingBar;
    private TextView diamondText, goldText, titleView, countText;
    private TextView sendButton;
    private WrapContentHeightViewPager giftPager;
    Context context;

    private final int columnCount = 4;
    /**
     * Set to 2 by populatePages once there are more than four gifts. Nothing sets it back to 1, so
     * later rebuilds keep two rows.
     */
    private int rowCount = 1;

    private int targetUid;
    OnInsufficientBalanceListener insufficientListener;

    /**
     * The gift tapped last. onItemClick and bind compare gifts to it by reference, not by equals.
     */
    private VGiftInfoV2 selectedGift = null;
    /**
     * How many of the selected gift one send delivers. Loaded from preferences at construction and
     * changed only through NumberSelectDialog.
     */
    private int selectedCount = 1;

    /**
     * Time of the previous grid tap. A repeat tap on the same gift within 500 ms of it sends.
     */
    private long lastClickTime = 0;
    /**
     * True only for sends started by the send button. sendGift then shows a progress indicator on
     * the context cast to BaseActivity, while double-tap sends show none.
     */
    boolean fromSendButton = false;
    /**
     * Guards onDismiss so its cleanup runs only once until show clears it again.
     */
    private boolean dismissed = false;

    public GiftPopupDialog(Context context, int targetUid, OnInsufficientBalanceListener listener) {
        super(context);
        this.context = context;
        this.targetUid = targetUid;
        this.insufficientListener = listener;
        final View view = View.inflate(this.context, R.layout.layout_gift_popup_dialog, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        giftPager = (WrapContentHeightViewPager) view.findViewById(R.id.paper);
        loadingBar = (ProgressBar) view.findViewById(R.id.pg_loading);
        diamondText = (TextView) view.findViewById(R.id.zuanshi);
        diamondText.setOnClickListener(this);
        goldText = (TextView) view.findViewById(R.id.jinbi);
        goldText.setOnClickListener(this);
        sendLayout = (LinearLayout) view.findViewById(R.id.ll_send_gift);
        countText = (TextView) view.findViewById(R.id.shuliang);
        countText.setOnClickListener(this);
        sendButton = (TextView) view.findViewById(R.id.zengsong);
        sendButton.setOnClickListener(this);
        // Swaps the send button's text colour and background between pressed and normal. Returning
        // false leaves the event unhandled, so the click listener still fires.
        sendButton.setOnTouchListener(new View.OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // setBackground only exists from Jelly Bean on, so older platforms use the
                // deprecated setBackgroundDrawable for the same change.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                            || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        sendButton.setTextColor(context.getResources().getColor(R.color.press));
                        sendButton.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.talriria_btn_gift_send_press));
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                            || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        sendButton.setTextColor(context.getResources().getColor(R.color.normal));
                        sendButton.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.talriria_btn_gift_send_normal));
                    }
                } else {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                            || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        sendButton.setTextColor(context.getResources().getColor(R.color.press));
                        sendButton.setBackground(context.getResources().getDrawable(
                                R.drawable.talriria_btn_gift_send_press));
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                            || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        sendButton.setTextColor(context.getResources().getColor(R.color.normal));
                        sendButton.setBackground(context.getResources().getDrawable(
                                R.drawable.talriria_btn_gift_send_normal));
                    }
                }
                return false;
            }
        });
        // If the service isn't bound, refreshBalance throws before touching the texts, so they
        // keep their layout values.
        try {
            refreshBalance(false);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        selectedCount = AppPreferences.getLiveSendGiftNum(this.context);
        countText.setText(String.valueOf(selectedCount));

        // Three cases. With no bound service, show the spinner. With a non-empty cached gift list,
        // hide the spinner and build the pages now. Otherwise show the spinner until
        // giftListener.onFetchList succeeds and builds them.
        if (!YYGlobals.isBound()) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        } else if (GiftManager.getInstance().loadNormalGifts() != null
                && GiftManager.getInstance().loadNormalGifts().size() != 0) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            populatePages(GiftManager.getInstance().loadNormalGifts());
        } else {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }

        // Both registrations here are undone in onDismiss, which this dialog listens to via the
        // next line.
        GiftManager.getInstance().addListener(giftListener);
        this.context.registerReceiver(refreshReceiver, new IntentFilter(
                "sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
        setOnDismissListener(this);
    }

    /**
     * With false, pulls fresh gold and diamond totals from SdkOutlet first. With true, it only
     * redisplays the stored values. Throws YYServiceUnboundException when the service isn't bound,
     * before any text changes.
     */
    public void refreshBalance(boolean isFromChargeReciver) throws YYServiceUnboundException {
        if (!isFromChargeReciver) {
            goldTotal = SdkOutlet.getGoldTotal();
            diamondLeft = SdkOutlet.getDiamondLeft();
        }
        LogUtil.i("GiftPopupDialog", "curGoldTotal" + goldTotal + " curDiamondLeft " + diamondLeft);
        if (diamondText != null) {
            diamondText.setText(NumberFormatUtil.format(diamondLeft));
        }
        if (goldText != null) {
            goldText.setText(NumberFormatUtil.format(goldTotal));
        }
    }

    /**
     * Clears the dismissed flag so the next dismiss runs its cleanup, and notifies the room state
     * controller before showing. Any exception while showing is printed and swallowed.
     */
    @Override
    public void show() {
        try {
            dismissed = false;
            ChatRoomManager.getInstance().getRoomStateController().onGiftPanelShow();
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the gifts into pages of rowCount times columnCount. With 10 gifts, the rows become 2,
     * a page holds 8, and 10/8 = 1 plus 1 for the remainder gives 2 pages: gifts 0 to 7 and gifts
     * 8 to 9. With 3 gifts on a fresh dialog, one row makes a page of 4, giving 1 page. An empty
     * list yields no pages. Each call installs a new pager adapter.
     */
    private void populatePages(List<VGiftInfoV2> gifts) {
        if (gifts.size() > columnCount) {
            rowCount = 2;
            giftPager.setRow(rowCount);
        }
        int gridCount = rowCount * columnCount;
        int pageCount = gifts.size() / gridCount;
        if (gifts.size() % gridCount != 0) {
            pageCount++;
        }
        List<GridView> views = new ArrayList<GridView>();
        for (int i = 0; i < pageCount; i++) {
            GridView view = new GridView(context);
            view.setNumColumns(columnCount);
            GiftGridAdapter adapter = new GiftGridAdapter(context, gifts.subList(i * gridCount,
                    Math.min((i + 1) * gridCount, gifts.size())));
            view.setOnItemClickListener(this);
            view.setAdapter(adapter);
            view.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
            views.add(view);
        }
        GiftPagerAdepter pagerAdapter = new GiftPagerAdepter(views);
        giftPager.setAdapter(pagerAdapter);
    }

    /**
     * Uses the tapped cell's holder. A new gift becomes the selection and the pages redraw to move
     * the highlight. The already selected gift sends selectedCount if the previous tap was under
     * 500 ms ago. For example, taps at 0 and 300 ms on one gift send, while a later tap at 900 ms
     * does not, since 900 - 300 = 600. lastClickTime updates on every tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            GiftViewHolder holder = (GiftViewHolder) view.getTag();
            if (selectedGift == holder.gift) {
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    fromSendButton = false;
                    sendGift(selectedCount);
                }
            } else {
                selectedGift = holder.gift;
                // The pager adapter reports POSITION_NONE for every page, so this makes the pager
                // remove and re-add each grid. That re-runs getView and bind with the new
                // selection.
                giftPager.getAdapter().notifyDataSetChanged();
            }
            lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Caches one grid cell's views and the gift it shows, and is stored as the cell's tag.
     */
    public class GiftViewHolder {

        SquareNetworkImageView iconView;
        TextView nameView;
        TextView costView;
        VGiftInfoV2 gift;

        View root;

        /**
         * Shows the icon, name and price. A moneyType of 1 gets the jinbi icon and any other value
         * the zuanshi icon. setCompoundDrawables uses each drawable's bounds as set, hence the
         * explicit 30x30 bounds. The border marks whether this gift is the current selection.
         */
        public void bind(VGiftInfoV2 gift) {
            this.gift = gift;
            iconView.setImageUrl(gift.imgUrl);
            nameView.setText(gift.name);
            if (gift.moneyType == 1) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.talriria_icon_jinbi);
                drawable.setBounds(0, 0, 30, 30);
                costView.setCompoundDrawables(drawable, null, null, null);
                costView.setText(" " + gift.price);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.talriria_icon_zuanshi);
                drawable.setBounds(0, 0, 30, 30);
                costView.setCompoundDrawables(drawable, null, null, null);
                costView.setText(" " + gift.price);
            }
            if (gift == selectedGift) {
                root.setBackgroundResource(R.drawable.gift_select_board);
            } else {
                root.setBackgroundResource(R.drawable.gift_board);
            }
        }

    }

    /**
     * Adapts one page's slice of the gift list to its grid. getItem returns null past the end, and
     * getItemId is always 0.
     */
    public class GiftGridAdapter extends BaseAdapter {

        private Context context;
        private List<VGiftInfoV2> gifts;

        public GiftGridAdapter(Context context, List<VGiftInfoV2> gifts) {
            this.context = context;
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts == null ? 0 : gifts.size();
        }

        @Override
        public Object getItem(int i) {
            return gifts == null || i >= gifts.size() ? null : gifts.get(i);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled cell through its tag holder. bind runs on every call, so the gift set
         * at creation is immediately overwritten with the same item.
         */
        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            GiftViewHolder holder;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.talriria_gift_item_grid,
                        parent, false);
                holder = new GiftViewHolder();
                holder.root = contentView;
                holder.iconView = (SquareNetworkImageView) contentView
                        .findViewById(R.id.img_gift);
                holder.nameView = (TextView) contentView.findViewById(R.id.tv_gift_name);
                holder.costView = (TextView) contentView.findViewById(R.id.tv_cost);
                holder.gift = (VGiftInfoV2) getItem(position);
                contentView.setTag(holder);
            } else {
                holder = (GiftViewHolder) contentView.getTag();
            }
            holder.bind((VGiftInfoV2) getItem(position));
            return contentView;
        }
    }

    /**
     * Serves the prebuilt grid pages. instantiateItem adds a page's grid and returns that same
     * grid as its key, which matches the identity check in isViewFromObject. destroyItem removes
     * it again. Out-of-range positions go to the superclass.
     */
    public class GiftPagerAdepter extends PagerAdapter {

        private List<GridView> pages;

        public GiftPagerAdepter(List<GridView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (pages != null && position < pages.size()) {
                container.removeView(pages.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (pages != null && position < pages.size()) {
                container.addView(pages.get(position), ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                return pages.get(position);
            }
            return super.instantiateItem(container, position);
        }

        /**
         * Marks every page as changed, so each notifyDataSetChanged rebuilds all visible pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * The send button acts only once a gift is selected. The count text shows the pressed
     * send-layout background until NumberSelectDialog's onDismiss restores it. The jinbi text
     * reports a statistics event and opens ShareToGainChargeActivity. The zuanshi text opens
     * DialbackChargeInfoActivity. Both of those close this dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.zengsong) {
            if (selectedGift != null) {
                fromSendButton = true;
                sendGift(selectedCount);
            }
        } else if (view.getId() == R.id.shuliang) {
            sendLayout.setBackgroundResource(R.drawable.talriria_btn_gift_send_press_num);
            new NumberSelectDialog(context).show();
        } else if (view.getId() == R.id.jinbi) {
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_account_Share",
                    (String) null, (Property) null);
            context.startActivity(new Intent(context, ShareToGainChargeActivity.class));
            dismiss();
        } else if (view.getId() == R.id.zuanshi) {
            context.startActivity(new Intent(context, DialbackChargeInfoActivity.class));
            dismiss();
        }
    }

    /**
     * Callers ensure selectedGift is not null. Balances are re-read first, and an unbound service
     * aborts without sending. For example, moneyType 1, price 10 and num 66 need goldTotal of at
     * least 660. With 500 gold, the listener gets the gift and the dialog closes. A moneyType
     * other than 1 or 2 does nothing.
     */
    private void sendGift(int num) {
        LogUtil.i("GiftPopupDialog", "handleClickItem Gift" + selectedGift.toString() + " num " + num);
        try {
            refreshBalance(false);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return;
        }
        // money type 1 is paid with gold, 2 with diamonds
        if (selectedGift.moneyType == 1) {
            if (goldTotal >= selectedGift.price * num) {
                GiftSender.getInstance().sendGift(targetUid, selectedGift.giftId, num, -1,
                        selectedGift.sortIndex);
                if (fromSendButton) {
                    ((BaseActivity) context).showProgress(R.string.talriria_loading);
                }
            } else {
                if (insufficientListener != null) {
                    insufficientListener.onInsufficientBalance(selectedGift);
                }
                dismiss();
            }
        } else if (selectedGift.moneyType == 2) {
            if (diamondLeft >= selectedGift.price * num) {
                GiftSender.getInstance().sendGift(targetUid, selectedGift.giftId, num, -1,
                        selectedGift.sortIndex);
                if (fromSendButton) {
                    ((BaseActivity) context).showProgress(R.string.talriria_loading);
                }
            } else {
                if (insufficientListener != null) {
                    insufficientListener.onInsufficientBalance(selectedGift);
                }
                dismiss();
            }
        }
    }

    /**
     * Cleanup for the dismiss after each show. It drops the balance listener, removes giftListener
     * and unregisters the receiver. Exceptions are printed and swallowed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!dismissed) {
            try {
                dismissed = true;
                insufficientListener = null;
                GiftManager.getInstance().removeListener(giftListener);
                context.unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a successful fetch, hides the spinner and rebuilds the pages from the manager's normal
     * gifts. On failure, the spinner stays visible.
     */
    private GiftManagerListener giftListener = new GiftManagerListener() {
        @Override
        public void onFetchList(boolean success) {
            LogUtil.i("GiftPopupDialog", "On fetch list " + success);
            if (success) {
                List<VGiftInfoV2> gifts = GiftManager.getInstance().loadNormalGifts();
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                populatePages(gifts);
            }
        }
    };

    /**
     * Re-reads both balances whenever the refresh broadcast arrives. An unbound service is ignored
     * and the old values remain.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("GiftPopupDialog", "refreshReceiver " + intent);
            try {
                refreshBalance(false);
            } catch (YYServiceUnboundException e) {
            }
        }
    };

    /**
     * Called by sendGift with the selected gift when the balance for that money type is too low,
     * just before the dialog closes.
     */
    public interface OnInsufficientBalanceListener {

        public void onInsufficientBalance(VGiftInfoV2 gift);

    }

    /**
     * A bottom-anchored count picker with six fixed choices. Tapping an item sets selectedCount,
     * and tapping the background leaves it, but both dismiss. Every dismissal, including a touch
     * outside, writes the count back to the label and to preferences.
     */
    class NumberSelectDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

        /**
         * Index order matches indexOfCount: 0 to 5 stand for 1, 10, 66, 188, 520 and 1314.
         */
        private View[] countItems = new View[6];
        private LinearLayout addLayout;
        private int selectedIndex = 0;

        public NumberSelectDialog(Context context) {
            super(context, R.style.dialog_translucent);
            final View view = View.inflate(GiftPopupDialog.this.context,
                    R.layout.layout_gift_popup_dialog_select_num, null);
            setContentView(view);
            view.setOnClickListener(this);

            countItems[0] = view.findViewById(R.id._1);
            ((TextView) countItems[0].findViewById(R.id.count)).setText("   1   ");
            ((TextView) countItems[0].findViewById(R.id.mean)).setText("一心一意");
            countItems[0].setOnClickListener(this);

            countItems[1] = view.findViewById(R.id._10);
            ((TextView) countItems[1].findViewById(R.id.count)).setText("  10  ");
            ((TextView) countItems[1].findViewById(R.id.mean)).setText("十全十美");
            countItems[1].setOnClickListener(this);

            countItems[2] = view.findViewById(R.id._66);
            ((TextView) countItems[2].findViewById(R.id.count)).setText("  66  ");
            ((TextView) countItems[2].findViewById(R.id.mean)).setText("一切顺利");
            countItems[2].setOnClickListener(this);

            countItems[3] = view.findViewById(R.id._188);
            ((TextView) countItems[3].findViewById(R.id.count)).setText(" 188 ");
            ((TextView) countItems[3].findViewById(R.id.mean)).setText("  要抱抱");
            countItems[3].setOnClickListener(this);

            countItems[4] = view.findViewById(R.id._520);
            ((TextView) countItems[4].findViewById(R.id.count)).setText(" 520 ");
            ((TextView) countItems[4].findViewById(R.id.mean)).setText("  我爱你");
            countItems[4].setOnClickListener(this);

            countItems[5] = view.findViewById(R.id._1314);
            ((TextView) countItems[5].findViewById(R.id.count)).setText("1314");
            ((TextView) countItems[5].findViewById(R.id.mean)).setText("一生一世");
            countItems[5].setOnClickListener(this);

            addLayout = (LinearLayout) view.findViewById(R.id.ll_add);
            updateSelection();

            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.AlertDialog);
            setCanceledOnTouchOutside(true);
            setOnDismissListener(this);
        }

        @Override
        public void show() {
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs only at construction, so the highlight reflects the count when the dialog was
         * built. Index 0 also shows addLayout. Index 5 and the middle indexes get different
         * backgrounds.
         */
        private void updateSelection() {
            selectedIndex = indexOfCount(selectedCount);
            if (selectedIndex == 0) {
                addLayout.setVisibility(View.VISIBLE);
                countItems[selectedIndex].setBackgroundResource(R.drawable.talriria_bg_gift_popup_dialog_select_num_item_2);
            } else if (selectedIndex == 5) {
                countItems[selectedIndex].setBackgroundResource(R.drawable.talriria_bg_gift_popup_dialog_select_num_item_1);
            } else {
                countItems[selectedIndex].setBackgroundResource(R.drawable.talriria_bg_gift_popup_dialog_select_num_item_3);
            }
        }

        /**
         * Counts outside the six fixed values map to 0. For example, 7 highlights the item for 1.
         */
        private int indexOfCount(int count) {
            int index = 0;
            switch (count) {
                case 1:
                    index = 0;
                    break;
                case 10:
                    index = 1;
                    break;
                case 66:
                    index = 2;
                    break;
                case 188:
                    index = 3;
                    break;
                case 520:
                    index = 4;
                    break;
                case 1314:
                    index = 5;
                    break;
            }
            return index;
        }

        /**
         * Clicks on the root view match no case, so the count stays as it was before dismiss.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id._1:
                    selectedCount = 1;
                    break;
                case R.id._10:
                    selectedCount = 10;
                    break;
                case R.id._66:
                    selectedCount = 66;
                    break;
                case R.id._188:
                    selectedCount = 188;
                    break;
                case R.id._520:
                    selectedCount = 520;
                    break;
                case R.id._1314:
                    selectedCount = 1314;
                    break;
                default:
                    break;
            }
            dismiss();
        }

        /**
         * Runs for every kind of dismissal, so the count is saved again even when it didn't
         * change.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            sendLayout.setBackgroundResource(R.drawable.talriria_btn_gift_send_normal);
            countText.setText(String.valueOf(selectedCount));
            AppPreferences.setLiveSendGiftNum(GiftPopupDialog.this.context, selectedCount);
        }
    }
}
