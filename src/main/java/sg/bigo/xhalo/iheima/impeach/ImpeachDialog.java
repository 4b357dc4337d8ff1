/*
 * Shows a report dialog with four reason checkboxes and collects tagged UserInfoItem values from
 * the launch Bundle. On submit, it packs the checked boxes into a bit mask and logs an analytics
 * event. If the link is connected, it sends the report through UserServiceOutlets, and
 * ImpeachDialogCallback shows the result toast. ExclusiveCheckListener reads the checkbox fields
 * and the exclusive flag directly, which is why they are package-private.
 */
package sg.bigo.xhalo.iheima.impeach;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoItem;

public class ImpeachDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * These are package-private so ExclusiveCheckListener can compare against them and clear them.
     */
    CheckBox porndCheck, abuseCheck, adCheck, politicsCheck;
    private TextView evidenceView;
    private Button submitButton;

    private int type;
    private int reasonFlags;

    /**
     * initViews fills this list once. initViews runs in the constructor body after the field
     * initializers, so this list and checkListener already exist by then.
     */
    private List<UserInfoItem> userInfos = new ArrayList<UserInfoItem>();

    /** one select */
    boolean exclusive = false;
    /**
     * All four boxes share this one listener. It acts only when exclusive is true, so with the
     * default false the boxes are multi-select.
     */
    private CompoundButton.OnCheckedChangeListener checkListener 
        = new ExclusiveCheckListener(this);

    /**
     * arg is read without a null check in initViews, so it must be non-null. The views and extras
     * are set up before the dialog is shown.
     */
    public ImpeachDialog(Context context, int theme, Bundle arg) {
        super(context, theme);
        initViews(arg);
    }

    private void initViews(Bundle data) {
        setContentView(R.layout.talriria_activity_impeach);

        porndCheck = (CheckBox) findViewById(R.id.item_impeach_porn);
        abuseCheck = (CheckBox) findViewById(R.id.item_impeach_abuse);
        adCheck = (CheckBox) findViewById(R.id.item_impeach_ad);
        politicsCheck = (CheckBox) findViewById(R.id.item_impeach_politics);
        evidenceView = (TextView) findViewById(R.id.item_impeach_pic_evidence);
        submitButton = (Button) findViewById(R.id.item_impeach_summit);

        // A click on the outer container dismisses the dialog, the same as touching outside it.
        findViewById(R.id.ll_impeach_outside).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        evidenceView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        
        // When the extra is missing, type falls back to 0.
        type = data.getInt(ImpeachActivity.EXTRA_TYPE , 0);
        porndCheck.setOnCheckedChangeListener(checkListener);
        abuseCheck.setOnCheckedChangeListener(checkListener);
        adCheck.setOnCheckedChangeListener(checkListener);
        politicsCheck.setOnCheckedChangeListener(checkListener);
        // Each extra is added only when non-empty, with its own numeric tag. The tags are uid 1,
        // chat 9, call type 10, phone 11, time 12, group 7, room 8 and room name 14. submitImpeach
        // later looks up tag 1 for analytics.
        String uid = data.getString(ImpeachActivity.EXTRA_PEER_UID);
        if (!TextUtils.isEmpty(uid)) {
            userInfos.add(new UserInfoItem(1, uid ));
        }
        
        String chatId = data.getString(ImpeachActivity.EXTRA_CHAT_ID);
        if (!TextUtils.isEmpty(chatId)) {
            userInfos.add(new UserInfoItem(9, chatId ));
        }
        
        String callType = data.getString(ImpeachActivity.EXTRA_CALL_TYPE);
        if (!TextUtils.isEmpty(callType)) {
            userInfos.add(new UserInfoItem(10, callType ));
        }
        
        String phoneNumber = data.getString(ImpeachActivity.EXTRA_PHONE_NUMBER);
        if (!TextUtils.isEmpty(phoneNumber)) {
            userInfos.add(new UserInfoItem(11, phoneNumber ));
        }
        
        String time = data.getString(ImpeachActivity.EXTRA_TIME);
        if (!TextUtils.isEmpty(time)) {
            userInfos.add(new UserInfoItem(12, time ));
        }
        
        String groupId = data.getString(ImpeachActivity.EXTRA_GROUP_ID);
        if (!TextUtils.isEmpty(groupId)) {
            userInfos.add(new UserInfoItem(7, groupId ));
        }
        
        String roomId = data.getString(ImpeachActivity.EXTRA_ROOM_ID);
        if (!TextUtils.isEmpty(roomId)) {
            userInfos.add(new UserInfoItem(8, roomId ));
            // The room name is added only when a room id is present.
            String roomName = data.getString(ImpeachActivity.EXTRA_ROOM_NAME);
            if (!TextUtils.isEmpty(roomName)) {
                userInfos.add(new UserInfoItem(14, roomName ));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_impeach_summit) {
            // The mask is reset on each click so bits from an earlier attempt don't carry over.
            // For example, porn plus ad gives 1 | 8 = 9, and politics alone gives 16. Bit 2 is
            // never set here.
            reasonFlags = 0;
            if (porndCheck.isChecked()) {
                reasonFlags |= 1;
            }
            if (abuseCheck.isChecked()) {
                reasonFlags |= 4;
            }
            if (adCheck.isChecked()) {
                reasonFlags |= 8;
            }
            if (politicsCheck.isChecked()) {
                reasonFlags |= 0x10;
            }
            // With no box checked, a hint toast is shown and the dialog stays open for another
            // try.
            if (reasonFlags == 0) {
                Toast.makeText(getContext(), R.string.talriria_impeach_select_reason_tip, Toast.LENGTH_SHORT).show();
            }
            else {
                // No remark input exists in this dialog, so the remark sent is always empty.
                String remark = "";
                submitImpeach(type, reasonFlags, remark, userInfos);
                dismiss();
            }
        }  else if (id == R.id.ll_impeach_outside) {
            dismiss();
        }
    }

    /**
     * The analytics loop reads the field this.userInfos, while the service call sends the
     * userInfos argument. onClick passes the field, so both are the same list on that path.
     */
    public void submitImpeach(int type, int reasonFlags, String remark, List<UserInfoItem> userInfos) {
        Property property = new Property();
        if (this.userInfos != null) {
            for (UserInfoItem item : this.userInfos) {
                // If several items carried tag 1, the last one would win. initViews adds at most
                // one.
                if (item.type == 1) {
                    property.putString("uid", item.value);
                }
            }
        }
        // The mask is reported as a decimal string, for example "9" for porn plus ad.
        property.putString("reason", String.valueOf(reasonFlags));
        HiidoSDK.instance()
                .reportTimesEvent(UsagePrefs.cachedUid, "RandomRoomImpeach", null, property);

        // When offline, only a toast is shown; nothing is sent or queued. An unbound service is
        // printed and the failure toast is shown.
        if (!LinkdOutlet.isLinkdConnected()) {
            Toast.makeText(getContext(), R.string.talriria_community_no_network, Toast.LENGTH_SHORT).show();
        }
        else {
                try {
                    // The dialog is dismissed right after this returns, so the callback shows its
                    // toasts without relying on the dialog.
                    UserServiceOutlets.impeach(type, reasonFlags, remark,   userInfos, new ImpeachDialogCallback(this));
                }
                catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.talriria_impeach_failed, Toast.LENGTH_SHORT).show();
                }
        }
    }
    
    @Override
    public void show() {
        // The entry event is reported each time the dialog is shown, with no properties.
        super.show();
        Property property = null;
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid,
                "RandomRoomEnterImpeach", (String) null, property);
    }
}
