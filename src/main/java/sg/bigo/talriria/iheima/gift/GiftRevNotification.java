/*
 * Shows a short-lived dialog that tells the user a gift was received. newInstance packs the gift,
 * quantity and sender name into the arguments, and onCreate reads them back. onCreateView fills in
 * the gift image, a tip with the sender name in colour, and a quantity badge for a fixed set of
 * counts. It then posts mRunnable to run 3000 ms later, and onDetach removes it if it is still
 * pending. isShowing is true from onStart until onDismiss.
 */
package sg.bigo.talriria.iheima.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

public class GiftRevNotification extends DialogFragment {

    public static final String DIALOG_TAG = GiftRevNotification.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read by onCreate; both sides must use the same key
     * for each value.
     */
    public static final String GIFT_INFO = "gift_info";
    public static final String GIFT_NUMS = "gift_nums";
    public static final String GIFT_FROM_NAME = "gift_from_name";
    private GiftNoDefaultImageView mGiftAvatar;
    private TextView mGiftContentTips;
    private ImageView mNumsImageView;
    private VGiftInfo mGiftInfo;
    private int mNums;
    /**
     * Handler() binds to the looper of the thread that builds the fragment, so the delayed task
     * runs on that thread.
     */
    private Handler mHandler = new Handler();
    private boolean isShowing;
    private String name;
    /**
     * The task is given this fragment; it is posted once per onCreateView and removed in onDetach.
     */
    private Runnable mRunnable = new DismissRevNotificationTask(this);

    /**
     * Values go into the arguments bundle rather than fields, so onCreate can rebuild them when
     * the system recreates the fragment.
     */
    public static GiftRevNotification newInstance(VGiftInfo giftInfo, int nums, String name) {
        GiftRevNotification f = new GiftRevNotification();
        Bundle args = new Bundle();
        args.putInt(GIFT_NUMS, nums);
        args.putParcelable(GIFT_INFO, giftInfo);
        args.putString(GIFT_FROM_NAME, name);
        f.setArguments(args);
        return f;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance; the three reads mirror its three puts.
        mGiftInfo = getArguments().getParcelable(GIFT_INFO);
        mNums = getArguments().getInt(GIFT_NUMS);
        name = getArguments().getString(GIFT_FROM_NAME);
    }

    /**
     * Left empty without calling super, so nothing is written to outState; after recreation the
     * fragment relies only on its arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.NormalDialog);
        // A tap outside the window closes the dialog before the delayed task runs.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A y offset far larger than any screen moves the window as far as the system allows along
        // its vertical gravity, instead of leaving it centred.
        wlp.y = 10000;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.DialogAnimation);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talriria_fragment_gift_notification, container, false);
        mGiftAvatar = (GiftNoDefaultImageView) rootView.findViewById(R.id.img_gift);
        mNumsImageView = (ImageView) rootView.findViewById(R.id.gift_receiver_nums_iv);
        mGiftContentTips = (TextView) rootView.findViewById(R.id.tv_content_tips);
        // With no gift the view shows only the default gift icon; the tip text and quantity badge
        // stay as the layout defines them.
        if (mGiftInfo != null) {
            mGiftAvatar.setImageUrl(mGiftInfo.url);
            mGiftContentTips.setText(handleTipString());
            int res = resolveRes(mNums);
            // -1 means the count has no badge drawable, so the badge view keeps its layout
            // visibility.
            if (res != -1) {
                mNumsImageView.setVisibility(View.VISIBLE);
                mNumsImageView.setImageResource(res);
            }
        } else {
            mGiftAvatar.setImageResource(R.drawable.talriria_icon_gift);
        }
        // Posted on every view creation; onDetach is what stops it from running after the fragment
        // leaves its activity.
        mHandler.postDelayed(mRunnable, 3000);
        return rootView;
    }

    /**
     * Builds the tip from the string resource with the sender name filled in, then colours the
     * name.
     */
    private CharSequence handleTipString() {
        String content = getString(R.string.talriria_gift_rev_success, name);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        if (!TextUtils.isEmpty(content)) {
            // The span assumes the name starts right after the first space. For content "ab Tom
            // cd" and name "Tom", indexOf returns 2, the span starts at 3 and ends at 6, covering
            // "Tom". If there is no space, indexOf gives -1 and colouring starts at index 0.
            int firstIndex = content.indexOf(" ");
            firstIndex = firstIndex + 1;
            style.setSpan(new ForegroundColorSpan(0xFF884397), firstIndex,
                    firstIndex + name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the pending task so it does not run against a fragment that is no longer
        // attached.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        isShowing = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    /**
     * Maps a gift count to its badge drawable. For example, 188 returns the 188 badge, while 1 or
     * 100 fall through the switch and return -1.
     */
    private int resolveRes(int nums) {
        int res = -1;
        switch (nums) {
            case 10:
                res = R.drawable.talriria_gift_num_squre_10;
                break;
            case 30:
                res = R.drawable.talriria_gift_num_squre_30;
                break;
            case 66:
                res = R.drawable.talriria_gift_num_squre_66;
                break;
            case 188:
                res = R.drawable.talriria_gift_num_squre_188;
                break;
            case 520:
                res = R.drawable.talriria_gift_num_squre_520;
                break;
            case 1314:
                res = R.drawable.talriria_gift_num_squre_1314;
                break;
        }
        return res;
    }
}
