/*
 * Is a frame layout that inflates the gift turnplate layout and adds it as its only child, filling
 * the frame. The constructors call initViews, which binds the header views and the turnplate,
 * registers this view as the listener for turnplate selection, turnplate item clicks and indicator
 * clicks, and sets up the turnplate items. setGiftInfo stores the gift and copies its image and
 * name into the header. The turnplate listener is only stored and returned.
 */
package sg.bigo.talriria.iheima.gift;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.widget.TurnplateView;
import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.talriria.iheima.widget.imageview.YYGiftCircledImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

/**
 * 礼物赠送转盘视图  自定义UI
 */
@Deprecated
public class GiftSendView extends FrameLayout implements View.OnClickListener, TurnplateView.OnItemSelectedListener, TurnplateView.OnItemClickListener {
    /**
     * UI控制相关
     */
    private TurnplateView turnplateView = null;
    private TextView nameView = null;
    private TextView costView = null;
    private GiftNoDefaultImageView giftImageView = null;
    private YYGiftCircledImageView costTypeView = null;
    private ImageView indicatorView = null;

    /**
     * 数据相关
     */
    private VGiftInfo giftInfo;

    private OnTurnplateClickListener onTurnplateClickListener;

    /**
     * Both constructors take an AttributeSet, so the view is meant to be inflated from XML, and
     * each one builds its children through initViews.
     */
    public GiftSendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public GiftSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with attachToRoot false and then added with MATCH_PARENT params, so the child
        // fills this frame whatever its own root params say.
        View view = LayoutInflater.from(context).inflate(R.layout.talriria_fragment_gift_send_new, this, false);
        turnplateView = (TurnplateView) view.findViewById(R.id.fragment_send_new_turnplate_view);
        nameView = (TextView) view.findViewById(R.id.fragment_gift_send_new_header_name);
        giftImageView = (GiftNoDefaultImageView) view.findViewById(R.id.fragment_gift_send_new_header_image);
        costTypeView = (YYGiftCircledImageView) view.findViewById(R.id.fragment_gift_send_new_header_coin_type);
        costView = (TextView) view.findViewById(R.id.fragment_gift_send_new_header_cost);
        indicatorView = (ImageView) view.findViewById(R.id.fragment_gift_send_new_indicator);
        // Listeners are registered after the turnplate is set up; the indicator click is also
        // routed to this view.
        turnplateView.initItems(4);
        turnplateView.setOnItemSelectedListener(this);
        turnplateView.setOnItemClickListener(this);

        indicatorView.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VGiftInfo getGiftInfo() {
        return giftInfo;
    }

    /**
     * A null gift only clears the stored value, and the header keeps whatever it showed before.
     */
    public void setGiftInfo(VGiftInfo gift) {
        this.giftInfo = gift;
        if (giftInfo != null) {
            String imageUrl = giftInfo.url;
            String name = giftInfo.name;
            // An empty URL keeps the previous image, while the name is always replaced, even when
            // it is null.
            if (!TextUtils.isEmpty(imageUrl)) {
                giftImageView.setImageUrl(imageUrl);
            }
            // Cost and cost-type views are not updated here, so they keep their layout content.
            nameView.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemSelected(View view, int position) {
    }

    /**
     * Declares no methods; the view only stores and returns an instance of it.
     */
    public interface OnTurnplateClickListener {

    }

    public OnTurnplateClickListener getOnTurnplateClickListener() {
        return onTurnplateClickListener;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnTurnplateClickListener(OnTurnplateClickListener onTurnplateClickListener) {
        this.onTurnplateClickListener = onTurnplateClickListener;
    }
}
