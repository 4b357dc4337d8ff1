/*
 * Shows a short-lived dialog confirming that a gift was sent. newInstance packs the gift and
 * quantity into the arguments, and onCreate reads them back. onCreateView shows the gift image, a
 * tip with the quantity and the gift name, or a default icon and an error text when there is no
 * gift. It posts mRunnable to run 3000 ms later, onDetach removes it, and isShowing is true from
 * onStart until onDismiss.
 */
package sg.bigo.talriria.iheima.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

public class GiftSendNotification extends DialogFragment {

    public static final String DIALOG_TAG = GiftSendNotification.class.getSimpleName();
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String GIFT_INFO = "gift_info";
    public static final String GIFT_NUMS = "gift_nums";
    private GiftNoDefaultImageView mGiftAvatar;
    private TextView mGiftContentTips;
    private TextView mGiftContent;
    private VGiftInfo mGiftInfo;
    private int mNums;
    /**
     * Bound to the looper of the thread that creates the fragment, which is where the delayed task
     * runs.
     */
    private Handler mHandler = new Handler();
    private boolean isShowing;
    /**
     * The task is given this fragment and posted once per onCreateView.
     */
    private Runnable mRunnable = new DismissSendNotificationTask(this);

    public static GiftSendNotification newInstance(VGiftInfo giftInfo, int nums) {
        GiftSendNotification f = new GiftSendNotification();
        Bundle args = new Bundle();
        args.putInt(GIFT_NUMS, nums);
        args.putParcelable(GIFT_INFO, giftInfo);
        f.setArguments(args);
        return f;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance.
        mGiftInfo = getArguments().getParcelable(GIFT_INFO);
        mNums = getArguments().getInt(GIFT_NUMS);
    }

    /**
     * Left empty without calling super, so no state is saved; on recreation only the arguments are
     * used.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.NormalDialog);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A y offset beyond any screen height moves the window as far as allowed along its
        // vertical gravity.
        wlp.y = 10000;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.DialogAnimation);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talriria_fragment_gift_notification, container, false);
        mGiftAvatar = (GiftNoDefaultImageView) rootView.findViewById(R.id.img_gift);
        mGiftContent = (TextView) rootView.findViewById(R.id.tv_content);
        // The layout is shared with the received-gift notification, and this path needs the extra
        // tv_content line, so it is made visible here.
        mGiftContent.setVisibility(View.VISIBLE);
        mGiftContentTips = (TextView) rootView.findViewById(R.id.tv_content_tips);
        if (mGiftInfo != null) {
            mGiftAvatar.setImageUrl(mGiftInfo.url);
            // The quantity is passed as text into the format string, e.g. 66 becomes "66".
            mGiftContentTips.setText(StringFormatter.format(R.string.talriria_gift_send_success, String.valueOf(mNums)));
            mGiftContent.setText(mGiftInfo.name);
        } else {
            // Without a gift the tip text stays as the layout defines it, and tv_content shows the
            // error string instead of a name.
            mGiftAvatar.setImageResource(R.drawable.talriria_icon_gift);
            mGiftContent.setText(R.string.talriria_gift_error);
        }
        mHandler.postDelayed(mRunnable, 3000);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the pending task so it cannot run after the fragment has left its activity.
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


}
