/*
 * Collects the diamond amount, packet count and message for one red-packet type and sends a
 * red-packet token request. Type-dependent labels and parsing follow packetType, which can be set
 * before or after the view exists. Text watchers and external calls to the update*InvalidUi
 * methods set three limit flags. updateInvalidState reduces those flags to one error type, enables
 * or disables the send button, and forwards the message to the TipsListener. A send tap is
 * debounced. The inputs are parsed into a PacketAmount, checked for a minimum count and total,
 * then converted to hundredths for RedPacketOutlet.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.watcher.NoticeTextWatcher;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.talriria.iheima.util.NumberFormatUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.outlet.RedPacketOutlet;

public class CreateRedPacketFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = CreateRedPacketFragment.class.getSimpleName();
    static final String ZERO_TEXT = "0.00";
    /**
     * The three limits are quoted in the tip messages built by buildInvalidMessage.
     */
    static final int MAX_PACKET_NUM = 50;  // 个数限制
    static final double MAX_PER_MONEY = 2000;  // 每个红包金额上限
    static final double MAX_TOTAL_MONEY = 2000;  // 红包总额上限

    EditText diamondEdit;
    EditText numEdit;
    private EditText msgEdit;

    private long roomId;
    private TextView diamondTitle;
    private TextView numTitle;
    private TextView unitView;
    TextView totalMoneyView;
    private TextView createButton;
    /**
     * Stays the random type until the activity's adapter calls setPacketType.
     */
    int packetType = CreateRedPacketFragment.PACKET_RANDOM;  // 红包类型

    /**
     * Time of the last accepted send tap. It starts at 0, so the first tap is always accepted.
     */
    private long lastClickTime;
    /**
     * Each flag records one limit breach independently. updateInvalidState picks which of them is
     * shown.
     */
    private boolean numInvalid;
    private boolean perMoneyInvalid;
    private boolean totalMoneyInvalid;

    private static final int PACKET_NUM_NO_ERROR = -1;
    public static final int PACKET_NUM_COUNT_EXCEED = 0;
    public static final int PACKET_NUM_PER_PACKET_MONEY_EXCEED = 1;
    public static final int PACKET_NUM_TOTAL_MONEY_EXCEED = 2;
    public static final int PACKET_RANDOM = 1;  // 拼手气
    public static final int PACKET_NORMAL = 0;  // 普通

    /**
     * Error type currently shown; -1 means none.
     */
    private int invalidType = PACKET_NUM_NO_ERROR;

    private CreateRedPacketFragment.TipsListener tipsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The FragmentManager adds the returned view to the container itself, so attaching it here
        // as well would give the view two parents.
        View view = inflater.inflate(R.layout.talriria_fragment_create_red_packet, container, false/*
                                                                                                 * must be false
                                                                                                 */);

        diamondEdit = (EditText) view.findViewById(R.id.et_packet_diamond);
        numEdit = (EditText) view.findViewById(R.id.et_packet_num);
        numTitle = (TextView) view.findViewById(R.id.tv_packet_num_title);
        unitView = (TextView) view.findViewById(R.id.tv_packet_union);

        msgEdit = (EditText) view.findViewById(R.id.et_packet_msg);
        createButton = (TextView) view.findViewById(R.id.tv_create_red_packet);
        createButton.setOnClickListener(this);

        diamondTitle = (TextView) view.findViewById(R.id.tv_packet_diamond_title);

        totalMoneyView = (TextView) view.findViewById(R.id.tv_money_total);
        addWatchers();

        // Needs diamondTitle, so it runs after the view lookups. A type set later is applied by
        // setPacketType.
        updateTypeUi();

        return view;
    }

    private void addWatchers() {
        msgEdit.addTextChangedListener(new NoticeTextWatcher());
        diamondEdit.addTextChangedListener(new DiamondTextWatcher(this));
        numEdit.addTextChangedListener(new NumTextWatcher(this));
    }

    /**
     * Only accepted taps move lastClickTime. With taps at 0, 400 and 800 ms, the 400 ms tap is
     * dropped and the 800 ms tap is accepted, because it is measured from 0. A gap of 0 or less (a
     * clock step back) counts as accepted.
     */
    private boolean isRapidClick() {
        long current = System.currentTimeMillis();
        long during = current - lastClickTime;
        if (0 < during && during < 500) {
            return true;
        } else {
            lastClickTime = current;
            return false;
        }
    }

    // 点击发红包，校验输入信息后+拼红包请求
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.tv_create_red_packet:
            if (isRapidClick()) {
            	return;
            }
            sendPacket();
            break;
        }
    }

    /**
     * Parsed form of the inputs. money is the raw diamond field, and total is what the whole
     * packet costs.
     */
    class PacketAmount {
        public double money = 0;
        public int count = 0;
        public double total = 0;

        /**
         * Returns true if either field fails to parse; that field is then set to 0. Empty text
         * therefore gives 0.
         */
        public boolean parseInputs(String diamond, String num, int packetType) {
            boolean error = false;
            try {
                money = Double.parseDouble(diamond);
            } catch (Exception e) {
                error = true;
                money = 0;
            }

            try {
                count = Integer.parseInt(num);
            } catch (Exception e) {
                error = true;
                count = 0;
            }

            // Normal type: "5" diamonds and "3" packets give total 15. Random type: the same
            // inputs give total 5, because the field already holds the total.
            if (packetType == PACKET_NORMAL) {
                total = money * count;
            } else {
                total = money;
            }

            return error;
        }

        @Override
        public String toString() {
            return "money:" + money + ", num:" + count + ", total:" + NumberFormatUtil.format(total);
        }
    }

    // 校验红包数量和总金额是否符合发送条件
    private boolean validate(PacketAmount amount) {
        double perMoney;
        if (packetType == PACKET_NORMAL) {
            perMoney = amount.money;
        } else {
            perMoney = amount.total / amount.count;
        }

        // Only the first failure is reported: the count is checked before the total. With normal
        // type, 3 diamonds × 3 packets = 9 gives the total-below-10 toast.
        if (amount.count < 1) {
            Toast.makeText(getActivity(), "红包个数不能小于1个", Toast.LENGTH_LONG).show();
        } else if (amount.total < 10) {
            Toast.makeText(getActivity(), "总额不能低于10个钻石", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    // 发红包
    private void sendPacket() {
        try {
            PacketAmount amount = new PacketAmount();
            amount.parseInputs(diamondEdit.getText().toString(), numEdit.getText().toString(), packetType);
            if (validate(amount)) {
                String message = msgEdit.getText().toString();
                // An empty message falls back to the field's hint text.
                if (StringUtils.isEmpty(message)) {
                    message = msgEdit.getHint().toString();
                }

                // The progress dialog is shown before the outlet call, so the catch below must
                // hide it when that call throws.
                showProgress(R.string.talriria_red_packet_send_please_wait);
                // The total is sent in hundredths: 10.5 becomes 1050. The conversion truncates, so
                // digits past the second decimal are dropped.
                int totalFen = new BigDecimal(String.valueOf(amount.total)).movePointRight(2).intValue();
                // The result is delivered to NeighborCallbackAdapter, which is given this
                // fragment.
                RedPacketOutlet.fetchRedPacketToken(roomId, packetType, 2, totalFen, amount.count,
                        message, new NeighborCallbackAdapter(this));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
            Toast.makeText(getActivity(), "发送红包失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same charge-info screen as the activity's openChargeInfo, opened only while isActivityGone
     * reports false.
     */
    final void checkBalanceOrCharge() {
        if (!isActivityGone()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DialbackChargeInfoActivity.class);
            intent.putExtra("EXTRA_TITLE",
                    getString(R.string.talriria_dialback_call_suggest_charge_mycharge_info));
            startActivity(intent);
        }
    }

    /**
     * Before the view is created, onCreateView applies the type to the UI; a fragment restored
     * with its view already made gets it applied here.
     */
    public void setPacketType(int type) {
        packetType = type;
        if (diamondTitle != null) {
            updateTypeUi();
        }
    }

    /**
     * Normal type shows the per-packet label with no icon. Random type shows the total label with
     * the random icon on the right. diamondTitle must already be looked up.
     */
    private void updateTypeUi() {
        if (packetType == PACKET_NORMAL) {
            diamondTitle.setText("单个钻石数");
            diamondTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } else {
            diamondTitle.setText("总钻石数");
            diamondTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_red_packet_random, 0);
        }
    }

    public void setRoomId(long id) {
        roomId = id;
    }

    // 获取红包个数的输入
    public String getNumText() {
        return numEdit.getText().toString();
    }

    // 获取钻石数的输入
    public String getDiamondText() {
        return diamondEdit.getText().toString();
    }

    // 获取红包描述的输入
    public String getMessageText() {
        return msgEdit.getText().toString();
    }

    /**
     * Copies only the count and message. Both this fragment's and the other fragment's views must
     * exist, since their EditTexts are read and written.
     */
    public void copyInputFrom(CreateRedPacketFragment other) {
        numEdit.setText(other.getNumText());
        msgEdit.setText(other.getMessageText());
    }

    /**
     * Colours the count title, field and unit as invalid or black, sets numInvalid, then passes
     * the count error type, or no-error, to updateInvalidState.
     */
    void updateNumInvalidUi(boolean isExceed) {
        int toChangedType = PACKET_NUM_NO_ERROR;

        if (isExceed) {
            numTitle.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
            numEdit.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
            unitView.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
            numInvalid = true;
            toChangedType = PACKET_NUM_COUNT_EXCEED;
        } else {
            numTitle.setTextColor(getResources().getColor(R.color.talriria_black));
            numEdit.setTextColor(getResources().getColor(R.color.talriria_black));
            unitView.setTextColor(getResources().getColor(R.color.talriria_black));
            numInvalid = false;
            toChangedType = PACKET_NUM_NO_ERROR;
        }
        LogUtil.debug(TAG, "updateUiNumExceed isExceed:" + isExceed + ", mPacketNumInvalid:" + numInvalid
                + ", toChangedType:" + toChangedType);
        updateInvalidState(toChangedType);
    }

    /**
     * Same as the count variant, but it colours the diamond title and field and sets
     * perMoneyInvalid.
     */
    void updatePerMoneyInvalidUi(boolean isExceed) {
        int toChangedType = PACKET_NUM_NO_ERROR;

        if (isExceed) {
            diamondTitle.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
            diamondEdit.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
            perMoneyInvalid = true;
            toChangedType = PACKET_NUM_PER_PACKET_MONEY_EXCEED;
        } else {
            diamondTitle.setTextColor(getResources().getColor(R.color.talriria_black));
            diamondEdit.setTextColor(getResources().getColor(R.color.talriria_black));
            perMoneyInvalid = false;
            toChangedType = PACKET_NUM_NO_ERROR;
        }
        LogUtil.debug(TAG, "updateUiPerPacketMoneyExceed isExceed:" + isExceed + ", mPacketPerMoneyInvalid:"
                + perMoneyInvalid + ", toChangedType:" + toChangedType);
        updateInvalidState(toChangedType);
    }

    /**
     * Changes no colours; it only sets totalMoneyInvalid and recomputes the shown error.
     */
    final void updateTotalMoneyInvalidUi(boolean isExceed) {
        int toChangedType = PACKET_NUM_NO_ERROR;

        if (isExceed) {
            totalMoneyInvalid = true;
            toChangedType = PACKET_NUM_TOTAL_MONEY_EXCEED;
        } else {
            totalMoneyInvalid = false;
            toChangedType = PACKET_NUM_NO_ERROR;
        }
        LogUtil.debug(TAG, "updateUiTotalMoneyExceed isExceed:" + isExceed + ", mPacketMoneyTotalInvalid:"
                + totalMoneyInvalid + ", toChangedType:" + toChangedType);
        updateInvalidState(toChangedType);
    }

    /**
     * Returns null when no error is selected. The double limits are cast to long because %d
     * rejects a Double argument with an IllegalFormatConversionException.
     */
    private String buildInvalidMessage() {
        String message = null;
        switch (invalidType) {
        case PACKET_NUM_COUNT_EXCEED:
            message = String.format("一次最多发%d个红包哦", CreateRedPacketFragment.MAX_PACKET_NUM);
            break;

        case PACKET_NUM_PER_PACKET_MONEY_EXCEED:
            message = String.format("每封红包最多%d个钻石",
                    (long) (CreateRedPacketFragment.MAX_PER_MONEY));
            break;

        case PACKET_NUM_TOTAL_MONEY_EXCEED:
            message = String.format("总共不能超过%d个钻石",
                    (long) (CreateRedPacketFragment.MAX_TOTAL_MONEY));
            break;

        case PACKET_NUM_NO_ERROR:
            break;

        default:
            break;
        }

        return message;
    }

    /**
     * A newly raised error always wins, even over a higher-priority flag. For example, if the
     * count is already invalid and the per-packet amount then breaches, the per-packet message is
     * shown. Priority applies only when a flag is cleared: clearing the count with the total still
     * invalid falls back to the total message.
     */
    private void updateInvalidState(int toChangedType) {
        LogUtil.debug(TAG, "updateInvalidDataChanged toChangedType:" + toChangedType + ", mPacketNumInvalid:"
                + numInvalid + ", mPacketPerMoneyInvalid:" + perMoneyInvalid + ", mPacketMoneyTotalInvalid:"
                + totalMoneyInvalid);
        invalidType = toChangedType;
        if (invalidType == PACKET_NUM_NO_ERROR) {
            // 按优先级取出1个：个数 > 单个钻石数 > 总钻石数
            if (numInvalid) {
                invalidType = PACKET_NUM_COUNT_EXCEED;
            } else if (perMoneyInvalid) {
                invalidType = PACKET_NUM_PER_PACKET_MONEY_EXCEED;
            } else if (totalMoneyInvalid) {
                invalidType = PACKET_NUM_TOTAL_MONEY_EXCEED;
            } else {
                invalidType = PACKET_NUM_NO_ERROR;
            }
        }
        String msg = null;
        if (invalidType != PACKET_NUM_NO_ERROR) {
            msg = buildInvalidMessage();
            // Any selected error disables sending, so the limit flags block the send path that
            // validate does not cover.
            createButton.setEnabled(false);
        } else {
            createButton.setEnabled(true);
        }
        LogUtil.debug(TAG, "updateInvalidDataChanged mCurInvalidType:" + invalidType + ", msg:" + msg);
        // Without a listener, only the button state changes.
        if (tipsListener != null) {
            if (invalidType == PACKET_NUM_NO_ERROR) {
                tipsListener.showTips(false, null);
            } else {
                tipsListener.showTips(true, msg);
            }
        }
    }

    /**
     * The activity's pager adapter sets itself as the listener on every fragment instantiation.
     */
    public void setTipsListener(CreateRedPacketFragment.TipsListener listener) {
        tipsListener = listener;
    }

    /**
     * Implemented by CreateRedPacketActivity. isShow is false, with null tips, when no error
     * remains.
     */
    public interface TipsListener {
        void showTips(boolean isShow, String tips);
    }
}
