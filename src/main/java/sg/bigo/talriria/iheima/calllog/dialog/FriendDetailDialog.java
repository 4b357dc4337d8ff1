/*
 * Shows a friend's avatar, display name and gender/age for one uid, and offers dial, message and
 * video actions, each of which dismisses the dialog. The constructor reads two contact records for
 * the uid and merges them into a display name, an image source and gender/age values. If both
 * records give no name, a localized unknown-person string is used. onClick routes the three
 * buttons by view id. The dial and video paths first check the network and show a toast instead of
 * calling when offline; both cast the stored context to Activity.
 */
package sg.bigo.talriria.iheima.calllog.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.util.NetworkUtils;

public class FriendDetailDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = FriendDetailDialog.class.getSimpleName();
    private YYAvatar avatar;
    private TextView nameView;
    private GenderAndAgeTextView genderAgeView;
    /**
     * context serves the network checks and call helpers in onClick; uid selects whose details are
     * shown and whom every action targets.
     */
    private Context context;
    public Button dialButton;
    public Button smsButton;
    public Button videoButton;
    private int uid;

    public FriendDetailDialog(Context context, int uid) {
        super(context, R.style.AlertDialog);
        this.context = context;
        this.uid = uid;
        View view = View.inflate(getContext(),
                R.layout.talriria_dialog_calllog_friend_detail, null);
        avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_user_name);
        genderAgeView = (GenderAndAgeTextView) view.findViewById(R.id.tv_gender_and_age);
        dialButton = (Button) view.findViewById(R.id.btn_dial);
        smsButton = (Button) view.findViewById(R.id.btn_sms);
        videoButton = (Button) view.findViewById(R.id.btn_video);
        dialButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // Either lookup may return null; each one is checked on its own below.
        SimpleContactStruct contact = ContactInfoUtils.getFriendSimpleContact(context, uid);
        ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfo(context, uid);
        String displayName = "";
        String phoneNumber = null;
        String avatarUrl = null;
        String age = null;
        // Values from contact come first, and contactInfo only fills in what is still empty,
        // except for the remark.
        if (contact != null) {
            displayName = contact.displayName;
            phoneNumber = contact.avatar;
        }
        if (contactInfo != null) {
            if (contactInfo != null) {
                // A non-empty remark always wins; otherwise contactInfo.name is used only when
                // contact gave no displayName. Contact name "Sam" with remark "Boss" gives "Boss";
                // with an empty remark it stays "Sam".
                if (TextUtils.isEmpty(contactInfo.remark)) {
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = contactInfo.name;
                    }
                } else {
                    displayName = contactInfo.remark;
                }
                // headIconUrl is used only when contact.avatar was empty or contact was null.
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = contactInfo.headIconUrl;
                }
                // These two values come only from contactInfo, so they stay null when it is null
                // and are passed on that way to setGenderAndAge.
                avatarUrl = contactInfo.gender;
                age = contactInfo.birthday;
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            displayName = AppContext.getContext().getString(R.string.talriria_chat_p2p_call_unknown_people);
        }
        showDisplayName(displayName);
        genderAgeView.setGenderAndAge(avatarUrl, age);
        Logger.i(TAG, "showAvatarAndName toUid(" + uid + ") displayName("
                + displayName + ")");
        if (avatar != null && nameView != null) {
            showDisplayName(displayName);
            if (!TextUtils.isEmpty(phoneNumber)) {
            }
            // phoneNumber, which holds the merged image source, goes to both setOriginImage and
            // setImageUrl and may still be null here.
            avatar.setOriginImage(phoneNumber);
        }
        if (avatar != null) {
            avatar.setImageUrl(phoneNumber);
        }
    }

    /**
     * Empty text hides the view, but the text is still set so that old content is cleared.
     */
    private void showDisplayName(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }
        nameView.setText(displayName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dial) {
            // When offline, the toast is shown and the dialog closes without starting a call.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.show(R.string.talriria_dial_without_network_tip, 0);
                dismiss();
                return;
            }
            // The context passed to the constructor must be an Activity here, or the cast throws
            // ClassCastException.
            P2pCallHelper.startP2pCall((Activity) context, uid, null);
            dismiss();
        } else if (v.getId() == R.id.btn_sms) {
            // The message path has no network check; it passes the screen name registered for this
            // class as the source page.
            P2pCallHelper.openTimeline(context, uid, ScreenNameRegistry.getStringNameMap().get(FriendDetailDialog.class.getSimpleName()));
            dismiss();
        } else if (v.getId() == R.id.btn_video) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.show(R.string.talriria_dial_without_network_tip, 0);
                dismiss();
                return;
            }
            // The video button calls startFreeCall, while the dial button calls startP2pCall.
            P2pCallHelper.startFreeCall((Activity) context, uid);
            dismiss();
        }
    }
}
