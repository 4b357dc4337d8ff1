/*
 * Shows one gift with its image, name, cost and cost-type icon above a turnplate of quantity
 * items, and reports the choice when the indicator is tapped. onCreateView binds the views and
 * registers this fragment as the turnplate selection listener and the indicator click listener.
 * onActivityCreated then runs init, which fills the quantity table and the header from the
 * arguments. On every onResume the indicator plays an entrance animation, and each turnplate child
 * is then scaled in turn. The last selected position is stored in selected, and onClick turns it
 * into a count through nums.
 */
package sg.bigo.talriria.iheima.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.widget.TurnplateView;
import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.talriria.iheima.widget.imageview.YYGiftCircledImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;

/**
 * 礼物赠送 Fragment  自定义UI
 */
@Deprecated
public class GiftSendNewFragment extends BaseFragment implements View.OnClickListener, TurnplateView.OnItemSelectedListener {
    private static final String TAG = GiftSendNewFragment.class.getSimpleName();
    /**
     * UI控制相关
     */
    public static final String KEY_GIFT = "gift";
    /**
     * Argument keys: the gift parcelable and a string that init passes to the cost-type view as an
     * image URL.
     */
    public static final String KEY_GIFT_TYPE = "giftType";
    private TurnplateView mTurnplateView = null;
    private TextView mNameTextView = null;
    private TextView mCostNumView = null;
    private GiftNoDefaultImageView mGiftImageView = null;
    private YYGiftCircledImageView mCostTypeView = null;
    private ImageView mIndicatorImageView = null;

    /**
     * 数据相关
     */
    private final int[] nums = new int[7];
    private VGiftInfoV3 gift;
    /**
     * Set only by the one-argument constructor; a fragment made with the no-argument constructor
     * keeps it null, so onClick reports nothing.
     */
    private GiftClickListener mActivityCallback;
    /**
     * Last position reported by the turnplate; onClick looks it up in nums.
     */
    private int selected;

    public GiftSendNewFragment(GiftClickListener cb) {
        this.mActivityCallback = cb;
    }

    public GiftSendNewFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init writes into views bound in onCreateView, so it must run after that, which
        // onActivityCreated ensures.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the entrance animation replays each time the fragment comes
        // back to the foreground.
        startShowAnimation(getActivity());
    }

    // 显示时动画，结束后依次缩放转盘各项
    public void startShowAnimation(Context context) {
        // The view animation plays on the indicator first; the turnplate items start scaling only
        // from its onAnimationEnd.
        final Animation showAnimation = AnimationUtils.loadAnimation(context,
                R.anim.talriria_anim_scale_alpha);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Read when the first animation ends, so it uses the turnplate bound by the latest
                // onCreateView.
                final TurnplateView turnplateView = mTurnplateView;
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                List<Animator> animators = new ArrayList<>();
                // One animator per child, scaling from 0.8 to 1.0 over 100 ms. playSequentially
                // chains them, so a turnplate with 7 children takes about 700 ms in total.
                for (int i = 0; i < turnplateView.getChildCount(); i++) {
                    final View child = turnplateView.getChildAt(i);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child,
                            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8F, 1.0F),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8F, 1.0F));
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Sets the final scale again and redraws the turnplate so each item
                            // rests at full size once its step ends.
                            child.setScaleX(1.0F);
                            child.setScaleY(1.0F);
                            turnplateView.invalidate();
                        }
                    });
                    animator.setDuration(100L);
                    animators.add(animator);
                }
                animatorSet.playSequentially(animators);
                animatorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Needs mIndicatorImageView, so this must not be called before onCreateView.
        mIndicatorImageView.startAnimation(showAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talriria_fragment_gift_send_new, container, false);
        mTurnplateView = (TurnplateView) view.findViewById(R.id.fragment_send_new_turnplate_view);
        mNameTextView = (TextView) view.findViewById(R.id.fragment_gift_send_new_header_name);
        mGiftImageView = (GiftNoDefaultImageView) view.findViewById(R.id.fragment_gift_send_new_header_image);
        mCostTypeView = (YYGiftCircledImageView) view.findViewById(R.id.fragment_gift_send_new_header_coin_type);
        mCostNumView = (TextView) view.findViewById(R.id.fragment_gift_send_new_header_cost);
        mIndicatorImageView = (ImageView) view.findViewById(R.id.fragment_gift_send_new_indicator);
        // The turnplate is set up and its listener registered before any selection can arrive, so
        // selected is only written through onItemSelected.
        mTurnplateView.initItems(4);
        mTurnplateView.setOnItemSelectedListener(this);

        mIndicatorImageView.setOnClickListener(this);
        return view;
    }

    private void init() {
        // Filled before the argument checks, so the quantity table is ready even when there are no
        // arguments or no gift.
        nums[0] = 1;
        nums[1] = 10;
        nums[2] = 30;
        nums[3] = 66;
        nums[4] = 188;
        nums[5] = 520;
        nums[6] = 1314;
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return;
        }
        gift = bundle.getParcelable(KEY_GIFT);
        // Without a gift the header keeps its layout content and onClick reports a null gift.
        if (gift == null) {
            return;
        }
        String imageUrl = gift.url;
        String type = bundle.getString(KEY_GIFT_TYPE);
        String name = gift.name;
        // The cost shown is the gift's vmCount as plain decimal text.
        String cost = String.valueOf(gift.vmCount);
        // An empty URL leaves the header image as the layout defines it.
        if (!TextUtils.isEmpty(imageUrl)) {
            Logger.v("TAG", "");
            mGiftImageView.setImageUrl(imageUrl);
        }
        mNameTextView.setText(name);
        mCostNumView.setText(cost);
        // The type string is loaded as an image URL into the cost-type view; an empty value leaves
        // that view unchanged.
        if (!TextUtils.isEmpty(type)) {
            mCostTypeView.setImageUrl(type);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (mActivityCallback != null) {
            // A position outside the table falls back to a count of 1. For example, selected 3
            // reports 66, and selected 9 reports 1.
            mActivityCallback.onGiftSelected(gift, selected < nums.length ? nums[selected] : 1, true);
        }
    }

    @Override
    public void onItemSelected(View view, int position) {
        // Only records the position; nothing is reported until the indicator is tapped.
        selected = position;
    }
}
