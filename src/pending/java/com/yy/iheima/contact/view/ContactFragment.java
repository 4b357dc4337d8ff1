/*
 * Shows a user's profile in a fragment and, for the user's own profile, lets them change the
 * avatar and photos. A bound ContactInfoModel supplies the data. When that data changes, a refresh
 * runnable is posted after a short debounce. jumpToSpecialRoom, which also runs on every resume,
 * fills the items, hints, gender/age badge, photo grid and bottom action bar, but only while the
 * host activity is alive and not stopped. A photo change runs through a chain of activity results:
 * an action code picks camera or gallery, the image is written to tempPhotoFile, cropped by
 * ClipImageActivity, and the crop result is uploaded with a ten-second timeout. Follow state,
 * gifts, uploads and profile writes are handed to helper and callback objects that are given this
 * fragment.
 */
package com.yy.iheima.contact.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.chatroom.ChatRoomBaseFragment;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import com.yy.iheima.contact.region.PhoneRegionLookup;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.follows.helper.FgTaskHelper;
import com.yy.iheima.follows.model.FollowInfo;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ProfileOutlet;
import com.yy.iheima.outlets.StatReporter;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.stat.HiidoConstants;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.CallLauncher;
import com.yy.iheima.util.HttpUploader;
import sg.bigo.xhalolib.iheima.util.NameFormatter;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleItemView;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalo.iheima.widget.gridview.GridViewInScrollView;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.userinfo.ContactJsonHelper;
import com.yy.sdk.outlet.ChatRoomOutlet2;
import com.yy.sdk.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.contact.view.UploadTimeoutRunnable;

public class ContactFragment extends ChatRoomBaseFragment implements View.OnClickListener, ContactInfoModel.ContactInfoListener {
    public static final String TAG = ContactFragment.class.getSimpleName();

    /**
     * Request code passed to the gift sender; when that flow returns RESULT_OK,
     * handleActivityResult reloads the follow data through showCallingNotice.
     */
    private static final int REQ_SEND_GIFT = 2457;

    /**
     * True once the empty-value hints have been written by checkNotFrozen; onResume clears it so
     * the hints are rebuilt on each resume.
     */
    private boolean hintsSet;
    private SimpleItemView nameItem, signatureItem, fansItem,
            roomItem, relationItem, helloIdItem, hometownItem, interestItem;
    /**
     * Package-visible, unlike the other items, so code outside this class's private scope can
     * write the region text into it.
     */
    SimpleItemView addressItem;
    private LinearLayout llSendMsg, followOperateLayout, bottomBar, llSendGift;

    private TextView tvSendMsg, tvFollowOperate, tvSendGift, genderAgeView, constellationView, dynamicInfoView, tvForbiddenTips;
    DragPhotoGridView photoGrid;
    /**
     * Shared scratch file: the gallery copy and the camera output are both written here before
     * cropping, so only one pick or capture can be in flight at a time.
     */
    File tempPhotoFile;
    FrameLayout giftContainer;
    GridViewInScrollView giftGrid;
    TextView giftTitle;
    /**
     * Created at field initialisation with this fragment, registered in onCreate and unregistered
     * in onDestroy, so its lifetime matches the fragment's.
     */
    private GiftManager.GiftListener giftListener = new IgnoreClickListener(this);
    /**
     * The debounced refresh job; onContactInfoChanged removes it and posts it again, so only one
     * copy is ever queued.
     */
    private Runnable refreshRunnable = new ContactInfoCallback(this);
    private View rootView;

    ScrollView scrollContainer;

    /**
     * Current account uid; it is saved and restored across instance state, and 0 means not yet
     * known.
     */
    int myUid2;

    /**
     * Bound once through bindModel; most refresh methods read it without a null check and expect
     * it to be set before onYYCreate or a resume.
     */
    ContactInfoModel model;

    /**
     * The follow contact last read by loadPhotos.
     */
    ContactInfoStruct contactInfo;

    private FgTaskHelper followHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG, "onCreateView");
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        this.signatureItem = (SimpleItemView) rootView.findViewById(R.id.item_personal_status);
        this.nameItem = (SimpleItemView) rootView.findViewById(R.id.item_name);
        this.fansItem = (SimpleItemView) rootView.findViewById(R.id.item_fans_count);
        this.roomItem = (SimpleItemView) rootView.findViewById(R.id.item_room);
        this.relationItem = (SimpleItemView) rootView.findViewById(R.id.item_relation);
        this.helloIdItem = (SimpleItemView) rootView.findViewById(R.id.item_helloid);
        this.addressItem = (SimpleItemView) rootView.findViewById(R.id.item_address);
        this.hometownItem = (SimpleItemView) rootView.findViewById(R.id.item_hometown);
        this.interestItem = (SimpleItemView) rootView.findViewById(R.id.item_interest);
        this.photoGrid = (DragPhotoGridView) rootView.findViewById(R.id.gv_photos);
        this.genderAgeView = (TextView) rootView.findViewById(R.id.tv_gender_age);
        this.constellationView = (TextView) rootView.findViewById(R.id.tv_constellation);
        this.dynamicInfoView = (TextView) rootView.findViewById(R.id.tv_dynamic_info);
        this.scrollContainer = (ScrollView) rootView.findViewById(R.id.scroll_container);
        this.bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_bottom_bar);
        this.followOperateLayout = (LinearLayout) rootView.findViewById(R.id.ll_follow_operate);
        this.llSendGift = (LinearLayout) rootView.findViewById(R.id.ll_send_gift);
        this.llSendMsg = (LinearLayout) rootView.findViewById(R.id.ll_send_msg);
        this.tvSendMsg = (TextView) rootView.findViewById(R.id.tv_send_msg);
        this.tvFollowOperate = (TextView) rootView.findViewById(R.id.tv_follow_operate);
        this.tvSendGift = (TextView) rootView.findViewById(R.id.tv_send_gift);
        this.tvForbiddenTips = (TextView) rootView.findViewById(R.id.tv_forbidden_tips);

        // The scratch photo goes to external storage when it is mounted and to the app's private
        // files directory otherwise; launchCamera chooses its output target by the same check.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }

        giftContainer = (FrameLayout) rootView.findViewById(R.id.receive_gift_container);
        giftGrid = (GridViewInScrollView) rootView.findViewById(R.id.gv_receive_gift);
        giftTitle = (TextView) rootView.findViewById(R.id.tv_receive_gift_section);
        return rootView;
    }

    /**
     * Installs the helper that performs follow and unfollow, and subscribes this fragment's
     * followListener to its state changes; toggleFollow uses this helper without a null check.
     */
    public void setFollowHelper(FgTaskHelper fgHelper) {
        followHelper = fgHelper;
        followHelper.addListener(followListener);
    }

    private FgTaskHelper.FollowStateListener followListener = new SearchGroupListener(this);

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is shown until a model is bound; clearing hintsSet forces checkNotFrozen to
        // rewrite the hints for the current model.
        if (model != null) {
            hintsSet = false;
            jumpToSpecialRoom();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        GiftManager.getInstance().registerListener(giftListener);
    }

    @Override
    public void onDestroy() {
        AppLog.info(TAG, "onDestroy()");
        // Unregistered before super.onDestroy so the gift manager no longer holds this fragment's
        // listener once it is being torn down.
        GiftManager.getInstance().unregisterListener(giftListener);
        super.onDestroy();
        // The model can outlive the fragment, so this fragment's listener is removed here to stop
        // callbacks into a destroyed view.
        if (model != null) {
            model.removeListener(this);
        }

    }

    /**
     * Only the first model is accepted and subscribed to; later calls are ignored, so a different
     * contact needs a new fragment.
     */
    public void bindModel(ContactInfoModel model) {
        if (this.model == null) {
            this.model = model;
            this.model.addListener(this);
        }
    }

    @Override
    protected void onYYCreate() {
        // Reads the account uid when the service becomes available and passes it to the follow
        // helper if one is set; a service-unbound error leaves myUid2 unchanged, and
        // jumpToSpecialRoom tries again when it is 0.
        AppLog.info(TAG, "onYYCreate");
        super.onYYCreate();
        try {
            myUid2 = AccountOutlet.getMyUid();
            if(followHelper != null) {
                followHelper.setMyUid(myUid2);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        showCallingNotice();
    }

    /**
     * Asks the model to load follow data, with a callback that receives this fragment; it runs on
     * service creation and again after a gift has been sent.
     */
    final void showCallingNotice() {
        model.followContact(new GridDragListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "myUid" and read back in onViewStateRestored, where 0 is the default when
        // the key is absent.
        if (outState != null) {
            outState.putInt("myUid", myUid2);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void refreshUi() {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            myUid2 = savedInstanceState.getInt("myUid", 0);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.info(TAG, "handleActivityResult requestCode= " + requestCode + " resultCode= " + resultCode);

        super.handleActivityResult(requestCode, resultCode, data);
        // A result code of 2 for request 3 opens this user's own profile page in a new
        // ContactActivity; this check runs before the RESULT_OK gate, so it is not filtered by it.
        if (resultCode == 2 && requestCode == 3) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ContactActivity.class);
            intent.putExtra("uid", myUid2);
            intent.putExtra("my_info", true);
            intent.putExtra("from_other", true);
            startActivity(intent);
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Result of cropping for an avatar change: the retry budget is reset to 2 before the
            // first upload attempt, so a new avatar gets fresh retries.
            case REQ_CHANGE_AVATAR:
                AppLog.info(TAG, "handleActivityResult ACTION_FOR_CHANGE_AVATAR");
                if (data == null) {
                    Toast.makeText(getActivity(), R.string.uploading_avatar_failure, Toast.LENGTH_SHORT).show();
                    return;
                }
                String path = data.getStringExtra("image_path");
                if (path != null) {
                    uploadRetryCount = 2;
                    uploadHeadIcon(path);
                }
                break;
            // Result of cropping for a new photo; the cropped path is uploaded once, with no retry
            // loop.
            case REQ_ADD_PHOTO:
                AppLog.info(TAG, "handleActivityResult ACTION_FOR_ADD_PHOTO");
                if (data == null) {
                    Toast.makeText(getActivity(), "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                String addPath = data.getStringExtra("image_path");
                if (addPath != null) {
                    AppLog.info(TAG, "handleActivityResult addPath" + addPath);
                    uploadAvatar(addPath);
                }
                break;
            // Gallery picks are copied into tempPhotoFile in 1 KB chunks so the crop screen gets a
            // plain file path; if the copy fails, the method returns without cropping, and both
            // streams are closed in every case.
            case REQ_PICK_PHOTO:
            case REQ_PICK_EDIT_PHOTO:
            case REQ_PICK_CHANGE_AVATAR:
                if (data == null) {
                    return;
                }
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = getActivity().getContentResolver().openInputStream(data.getData());
                    out = new FileOutputStream(tempPhotoFile);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (Exception ex) {
                    AppLog.error(TAG, "failed to copy image");
                    return;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ex) {
                            // ignore
                        }
                    }

                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ex) {
                            // ignore
                        }
                    }
                }
                // Passes the pick code on so startClipImage can map it back to the matching action
                // code.
                startClipImage(tempPhotoFile, requestCode);
                break;
            // Camera results need no copy because the capture intent wrote directly to
            // tempPhotoFile or to the content provider.
            case REQ_TAKE_CHANGE_AVATAR:
            case REQ_TAKE_PHOTO:
            case REQ_TAKE_EDIT_PHOTO:
                AppLog.info(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                startClipImage(tempPhotoFile, requestCode);
                break;
            case REQ_SEND_GIFT:
                showCallingNotice();
                break;
            default:break;
        }
    }

    /**
     * Despite its name, this is the guard that skips UI work: it returns true when there is no
     * activity, when the activity is finishing, or when it is a BaseActivity that reports itself
     * stopped.
     */
    private boolean showPasswordRequired() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return true;
        }

        return activity != null && activity instanceof BaseActivity &&
                ((BaseActivity) activity).isStopped();
    }

    @Override
    public void onContactInfoChanged(boolean success) {
        AppLog.info(TAG, "onContactLoaded() : success = " + success);
        if (showPasswordRequired() || !success) {
            return;
        }
        // Debounce: a burst of change callbacks collapses into one refresh, run 60 ms after the
        // last of them.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 60);
    }

    /**
     * Full refresh: it updates the content and bottom bar, reloads photos, sets hints once, and
     * fetches myUid2 lazily if it is still 0.
     */
    public void jumpToSpecialRoom() {
        if (showPasswordRequired()) {
            return;
        }
        showPasswordError();
        loadPhotos();
        checkNotFrozen();
        if (this.myUid2 == 0) {
            try {
                this.myUid2 = AccountOutlet.getMyUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    protected void showPasswordError() {
        if (showPasswordRequired()) {
            return;
        }
        AppLog.info(TAG, "updateUi()");
        updateContent3();
        updateBottomBar();
    }

    final void checkNotFrozen() {
        // Each hint is the empty-value text; for another person's profile it is prefixed with the
        // other-person string, so the same resource reads correctly for both cases.
        if (!hintsSet) {
            String address = getResources().getString(R.string.cotact_address_empty);
            if (!model.isSelf()) {
                address = getResources().getString(R.string.cotact_other_person) + address;
            }
            addressItem.getValueView().setHint(address);

            String hometown = getResources().getString(R.string.cotact_hometown_empty);
            if (!model.isSelf()) {
                hometown = getResources().getString(R.string.cotact_other_person) + hometown;
            }
            hometownItem.getValueView().setHint(hometown);

            String interest = getResources().getString(R.string.cotact_interest_empty);
            if (!model.isSelf()) {
                interest = getResources().getString(R.string.cotact_other_person) + interest;
            }
            interestItem.getValueView().setHint(interest);

            String signature = getResources().getString(R.string.cotact_signature_empty);
            if (!model.isSelf()) {
                signature = getResources().getString(R.string.cotact_other_person) + signature;
            }
            signatureItem.getValueView().setHint(signature);
            hintsSet = true;
        }
    }

    private void updateContent3() {
        AppLog.info(TAG, "updateContent()");
        // Returns early when the model is unbound or the activity is going away; later steps read
        // rootView and the item views directly.
        if (model == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // name
        if (model.isSelf()) {
            nameItem.setVisibility(View.VISIBLE);
            nameItem.getValueView().setText(model.getNickname());
            ((View)rootView.findViewById(R.id.contact_divider_name)).setVisibility(View.VISIBLE);
        } else {
            nameItem.setVisibility(View.GONE);
            ((View)rootView.findViewById(R.id.contact_divider_name)).setVisibility(View.GONE);
        }

        // signature
        String signature = model.getRemark();
        if (signature != null) {
            signatureItem.getValueView().setText(signature);
        } else {
            signatureItem.getValueView().setText("");
        }

        // address
        String address = model.getLocationText();
        if (StringUtils.isEmpty(address)) {
            if (!model.isSelf()) {
                updateRegion();
            } else {
                ((SimpleItemView) addressItem).getValueView().setText("");
            }
        } else {
            addressItem.getValueView().setText(address);
        }

        // hometown
        if (model.isCardInfoEmpty()) {
            hometownItem.getValueView().setText("");
        } else {
            hometownItem.getValueView().setText(model.getBusinessCard().thumbUrl);
        }

        // interest & hobbies
        String interests = model.getCardMemo();
        if (!StringUtils.isEmpty(interests)) {
            interestItem.getValueView().setText(interests);
        } else {
            interestItem.getValueView().setText("");
        }

        // constellation
        String constellation = model.getConstellation();
        if (constellation == null) {
            constellationView.setVisibility(View.GONE);
        } else {
            constellationView.setVisibility(View.VISIBLE);
            constellationView.setText(constellation);
        }

        // hello id
        ContactInfoStruct followInfo = model.getFollowContactInfo();
        // Left unchanged when there is no follow contact, so a previous value can remain.
        if (followInfo != null) {
            helloIdItem.getValueView().setText(String.valueOf(followInfo.lastActiveTime));
        }

        // fans count
        if (model.isSelf()) {
            fansItem.setVisibility(View.GONE);
            ((View)rootView.findViewById(R.id.contact_divider_fans)).setVisibility(View.GONE);
        } else {
            fansItem.setVisibility(View.VISIBLE);
            ((View)rootView.findViewById(R.id.contact_divider_fans)).setVisibility(View.VISIBLE);
            FollowInfo info = model.getFollowInfo();
            if (info != null) {
                fansItem.getValueView().setText(String.valueOf(info.fansCount));
            } else {
                fansItem.getValueView().setText("");
            }
        }

        // relation
        if (model.isSelf()) {
            relationItem.setVisibility(View.GONE);
            ((View)rootView.findViewById(R.id.contact_divider_personal_status)).setVisibility(View.GONE);
        } else {
            relationItem.setVisibility(View.VISIBLE);
            ((View)rootView.findViewById(R.id.contact_divider_personal_status)).setVisibility(View.VISIBLE);
            relationItem.getValueView().setText(model.getRelationText());
        }


        // The last-active line shows only for other people.
        if (!model.isSelf()) {
            dynamicInfoView.setVisibility(View.VISIBLE);
            dynamicInfoView.setText(model.getLastActiveText());
        } else {
            dynamicInfoView.setVisibility(View.GONE);
        }

        // room
        if (model.isSelf()) {
            roomItem.setVisibility(View.GONE);
            ((View)rootView.findViewById(R.id.contact_divider_room)).setVisibility(View.GONE);
        } else {
            roomItem.setVisibility(View.VISIBLE);
            ((View)rootView.findViewById(R.id.contact_divider_room)).setVisibility(View.VISIBLE);
            RoomInfo roomInfo = model.getRoomInfo();
            // When the person is in a room, the row becomes clickable and onClick opens it through
            // openRoom; otherwise the click listener is removed and a "not in any room" text and
            // icon are shown.
            if (roomInfo != null) {
                roomItem.getValueView().setTextColor(getResources().getColor(R.color.contact_visiting_room_tv_color));
                roomItem.setClickable(true);
                roomItem.setOnClickListener(this);
                roomItem.getValueView().setText(roomInfo.roomName);
                roomItem.getValueView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_contact_in_room, 0);
            } else {
                roomItem.getValueView().setTextColor(getResources().getColor(R.color.contact_not_visiting_room_tv_color));
                roomItem.setClickable(false);
                roomItem.setOnClickListener(null);
                roomItem.getValueView().setText(R.string.talriria_contact_no_in_any_room);
                roomItem.getValueView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_contact_no_in_room, 0);
            }
        }

        updateGenderAge();
        photoGrid.refresh();
    }

    /**
     * Resolves a region for the address row from the follow contact's displayName, and returns
     * quietly when the activity is gone or the name is empty.
     */
    private void updateRegion() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ContactInfoStruct contactInfo = model.getFollowContactInfo();
        if (contactInfo == null || TextUtils.isEmpty(contactInfo.displayName)) {
            return;
        }
        String phoneNumber;
        // The name is normalised to digits through PhoneNumUtil.toNumber; if that throws, the raw
        // name is used.
        try {
            phoneNumber = String.valueOf(PhoneNumUtil.toNumber(contactInfo.displayName));
        } catch (Exception e) {
            phoneNumber = contactInfo.displayName;
        }
        // Mobile numbers are looked up synchronously, and any lookup error is only logged; other
        // number types post DetailAvatarCallback to the main handler with the activity and
        // contact.
        if (PhoneNumUtil.getPhoneType(getActivity(), contactInfo.displayName) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
            try {
                PhoneRegionLookup.RegionResult result = PhoneRegionLookup.lookupRegion(getActivity(), phoneNumber);
                if (result != null && !TextUtils.isEmpty(result.getRegionName())) {
                    String address = result.getRegionName();
                    ((SimpleItemView) addressItem).getValueView().setText(address);
                }
            } catch (Exception e) {
                AppLog.error(TAG, "queryRegionByPhone error:" + e.getMessage());
            }
        } else {
            ThreadUtils.getMainHandler().post(new DetailAvatarCallback(this, activity, contactInfo));
        }
    }

    private void updateGenderAge() {
        ContactInfoStruct contactInfo = model.getFollowContactInfo();
        if (contactInfo == null) {
            return;
        }
        // Padding is saved first because setBackgroundResource can replace the view's padding with
        // the drawable's; it is restored after the background is set.
        int left = genderAgeView.getPaddingLeft();
        int top = genderAgeView.getPaddingTop();
        int right = genderAgeView.getPaddingRight();
        int bottom = genderAgeView.getPaddingBottom();
        // "1" in this field selects the female icon and background; any other value, including
        // null, selects the male ones.
        if ("1".equals(contactInfo.address)) {
            genderAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            genderAgeView.setBackgroundResource(R.drawable.ic_room_contact_info_gender_age_female);
        } else {
            genderAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            genderAgeView.setBackgroundResource(R.drawable.ic_room_contact_info_gender_age_male);

        }
        genderAgeView.setPadding(left, top, right, bottom);
        int age = model.getAge();
        genderAgeView.setVisibility(View.VISIBLE);
        // An age of 0 shows as empty text while the badge itself stays visible.
        genderAgeView.setText(age == 0 ? "" : String.valueOf(age));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_room:
                openRoom();
                break;
            case R.id.ll_send_msg:
                // Starts a call to the displayed person's uid.
                CallLauncher.call((Context) getActivity(), model.getTargetUid());
                break;
            // The gift request uses REQ_SEND_GIFT so the follow data is reloaded when the gift
            // flow returns; it is skipped when there is no activity or follow contact.
            case R.id.ll_send_gift:
                FragmentActivity activity = getActivity();
                if (activity != null && model.getFollowContactInfo() != null) {
                    String myName = model.getNickname();
                    String myPic = model.getAvatarUrl();
                    String contactName = model.getFollowContactInfo().getAvatarUrl();
                    String contactPic = model.getFollowContactInfo().address;
                    GiftManager.getInstance().sendGift(
                            activity,
                            model.getTargetUid(),
                            NameFormatter.format(activity, myPic, myName, null),
                            contactName,
                            contactPic,
                            REQ_SEND_GIFT, -1);
                }

                // The click statistic is reported whether or not the gift flow started.
                HiidoSDK.instance().reportTimesEvent(HiidoConstants.PAGE, "yy_profile_ClickGift", (String) null, (Property) null);
                break;
            default:
                break;
        }
    }

    /**
     * One cell of the photo grid: url is what is displayed, and path is a local or fallback source
     * for the same image.
     */
    class PhotoItem implements DragPhotoGridView.PhotoGridItem {
        public String url;
        public String path;
        public boolean deletable = false;
        public boolean placeholder = false;

        PhotoItem(String url, String path) {
            this.url = url;
            this.path = path;
        }

        PhotoItem(String url, String path, boolean deletable) {
            this.url = url;
            this.path = path;
            this.deletable = deletable;
        }

        PhotoItem(String url, String path, boolean deletable, boolean placeholder) {
            this.url = url;
            this.path = path;
            this.deletable = deletable;
            this.placeholder = placeholder;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public boolean isDeletable() {
            return deletable;
        }

        @Override
        public boolean isPlaceholder() {
            return placeholder;
        }
    }

    /**
     * Builds the first grid cell. When locked, the cell gets a forbidden placeholder chosen by
     * gender ("1", "0" or other). Otherwise it uses avatarUrl, or a gender placeholder when that
     * is empty. For example, avatarUrl "u" with an empty path gives url "u" and path "u". The cell
     * is always marked deletable and not a placeholder.
     */
    PhotoItem buildPhotoItem(String avatarUrl, String avatarPath, String gender, boolean locked) {

        String url;

        if (locked) {
            if ("1".equals(gender)) {
                // Female lock photo
                avatarPath = url = "fake://avatar_female_forbidden";
            } else if ("0".equals(gender)) {
                // Male lock photo
                avatarPath = url = "fake://avatar_male_forbidden";
            } else {
                avatarPath = url = "fake://avatar_unknown_forbidden";
            }
        } else {
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatarPath = TextUtils.isEmpty(avatarPath) ? avatarUrl : avatarPath;
                url = avatarUrl;
            } else if ("1".equals(gender)) {
                // Female default photo placeholder
                url = "fake://avatar_female";
                avatarPath = "fake://avatar_female";
            } else if ("0".equals(gender)) {
                // Male default photo placeholder
                url = "fake://avatar_male";
                avatarPath = "fake://avatar_male";
            } else {
                url = "fake://avatar_unknown";
                avatarPath = "fake://avatar_unknown";
            }
        }
        return new PhotoItem(url, avatarPath, true, false);
    }

    /**
     * Rebuilds the grid from scratch: the first cell comes from the follow contact, and
     * fetchPhotos then requests the rest for the target uid. Nothing is fetched while the follow
     * contact is null.
     */
    final void loadPhotos() {
        if (model == null ||
                photoGrid == null) {
            return;
        }
        setupPhotoGrid();

        final List<PhotoItem> list = new ArrayList<PhotoItem>();

        contactInfo = model.getFollowContactInfo();
        if (contactInfo != null) {
            list.add(buildPhotoItem(contactInfo.signature,
                    contactInfo.birthday, contactInfo.address, contactInfo.isStatusVerified()));
            fetchPhotos(list);
        }
    }

    private void fetchPhotos(final List<PhotoItem> list) {
        try {
            // The callback receives the list already holding the first cell, so fetched photos can
            // be added after it.
            ChatRoomOutlet2.fetchPhotos(model.getTargetUid(), new ExitConfirmListener(this, list));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The grid instance that already has listeners; onCreateView can inflate a new grid, and that
     * one then needs its own listeners.
     */
    private DragPhotoGridView listenedPhotoGrid;

    private void setupPhotoGrid() {
        if (model.isSelf()) {
            // Deletion is only switched on here, never switched back off.
            photoGrid.setDeletable(true);
        }
        // Adds the three grid listeners once per grid instance, so repeated refreshes do not stack
        // duplicate listeners.
        if (listenedPhotoGrid != photoGrid) {
            listenedPhotoGrid = photoGrid;
            photoGrid.addListener(new ClearHistoryListener(this));
            photoGrid.addListener(new GroupMemberAdapter(this));
            photoGrid.addListener(new PhotoGridListener(this));
        }
    }

    /**
     * Offers gallery or camera for the given action code; SheetItemListener receives that code.
     */
    private void getLoginErrorMessage(int requestCode) {
        if (getActivity() != null) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
            actionSheetDialog.addItem(
                    "从手机相册选取").addItem(
                    "拍照上传").setCancelButton(R.string.cancel);
            actionSheetDialog.setOnItemClickListener(new SheetItemListener(this, requestCode));
            actionSheetDialog.show();
        }
    }

    /**
     * Maps the action code to its camera code: 1000 to 3344, 1001 to 1003, 1002 to 1004. Any other
     * code launches nothing. The output goes to the given file when external storage is mounted
     * and to the internal content provider otherwise.
     */
    private void launchCamera(Activity activity, File outputParentPath, int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()) ? Uri.fromFile(outputParentPath)
                    : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            if (requestCode == REQ_CHANGE_AVATAR) {
                startActivityForResult(intent, REQ_TAKE_CHANGE_AVATAR);
            } else if (requestCode == REQ_ADD_PHOTO) {
                startActivityForResult(intent, REQ_TAKE_PHOTO);
            } else if (requestCode == REQ_EDIT_PHOTO) {
                startActivityForResult(intent, REQ_TAKE_EDIT_PHOTO);
            }

        } catch (ActivityNotFoundException e) {
            //do nothing
        }
    }

    /**
     * Codes form a cycle. An action code (1000 avatar, 1001 add, 1002 edit) becomes a pick code
     * (3345, 1005, 1006) or a take code (3344, 1003, 1004). After the copy or capture,
     * startClipImage turns it back into the action code, whose crop result handleActivityResult
     * uploads.
     */
    private static final int REQ_PICK_PHOTO = 1005;
    private static final int REQ_PICK_EDIT_PHOTO = 1006;
    private static final int REQ_ADD_PHOTO = 1001;
    private static final int REQ_TAKE_PHOTO = 1003;
    private static final int REQ_TAKE_EDIT_PHOTO = 1004;
    private static final int REQ_CHANGE_AVATAR = 1000;
    private static final int REQ_EDIT_PHOTO = 1002;
    private static final int REQ_TAKE_CHANGE_AVATAR = 3344;
    private static final int REQ_PICK_CHANGE_AVATAR = 3345;

    /**
     * The reverse of the mappings in launchCamera and pickFromGallery. A code outside those pairs
     * starts no crop.
     */
    private void startClipImage(File file, int requestCode) {
        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
        intent.putExtra("image_path", file.getPath());

        try {
            if (requestCode == REQ_TAKE_CHANGE_AVATAR || requestCode == REQ_PICK_CHANGE_AVATAR) {
                startActivityForResult(intent, REQ_CHANGE_AVATAR);
            } else if (requestCode == REQ_TAKE_PHOTO || requestCode == REQ_PICK_PHOTO) {
                startActivityForResult(intent, REQ_ADD_PHOTO);
            } else if (requestCode == REQ_TAKE_EDIT_PHOTO || requestCode == REQ_PICK_EDIT_PHOTO) {
                startActivityForResult(intent, REQ_EDIT_PHOTO);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the image gallery with the pick code for the given action; any failure to start it,
     * not only a missing activity, shows a "cannot open gallery" toast.
     */
    private void pickFromGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            if (requestCode == REQ_CHANGE_AVATAR) {
                startActivityForResult(intent, REQ_PICK_CHANGE_AVATAR);
            } else if (requestCode == REQ_ADD_PHOTO) {
                startActivityForResult(intent, REQ_PICK_PHOTO);
            } else if (requestCode == REQ_EDIT_PHOTO) {
                startActivityForResult(intent, REQ_PICK_EDIT_PHOTO);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.setting_profile_cannot_open_gallery,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads a cropped photo once. A showing progress dialog means an upload is already running,
     * so the call is dropped. The file size, cast to int, is used as the dialog's maximum.
     */
    private void uploadAvatar(final String path) {
        if (path == null) {
            return;
        }
        if (getProgressDialog() != null && getProgressDialog().isShowing()) {
            return;
        }
        File file = new File(path);
        long size = file.length();
        if (getProgressDialog() != null) {
            getProgressDialog().show(R.string.uploading_avatar, (int) size, 0);
        }

        byte[] uploadKey;
        try {
            // The upload key comes from the account service; if the service is unbound, the dialog
            // is closed and nothing is sent.
            uploadKey = AccountOutlet.getUploadKey();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (getProgressDialog() != null) {
                getProgressDialog().dismiss();
            }
            return;
        }
        com.loopj.android.http.v client = HttpUploader.createClient(path);
        if (client == null) {
            if (getProgressDialog() != null) {
                getProgressDialog().dismiss();
            }
        } else {
            // The timeout job and the upload callback share one flag, set to false at the start,
            // and the callback is also given the timeout job; the job is posted to run after 10
            // seconds.
            final AtomicBoolean timeout = new AtomicBoolean(false);
            final AdapterClickListener adapterClickListener = new AdapterClickListener(this, timeout);
            handler.postDelayed(adapterClickListener, 1000 * 10);
            HttpUploader.upload(uploadKey, getActivity(), client, new ItemClickListener(this, adapterClickListener, timeout));
        }
    }

    private void requestUserInfo(String userName, final String phoneNumber, final String displayName) {
        try {
            // Looks up a user by name; the callback carries the display name and phone number for
            // use when the reply arrives.
            ChatRoomOutlet2.fetchUserInfo(userName, new NotifyGroupListener(this, displayName, phoneNumber));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void updateBottomBar() {
        AppLog.info(TAG, "updateBottomBar isMySelf:" + model.isSelf() + ", relationType:" + model.getRelation());

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The user's own profile has no action bar; a contact for which isRegistered is true gets
        // the forbidden-tips line instead of the bar.
        if (model.isSelf()) {
            bottomBar.setVisibility(View.GONE);
            tvForbiddenTips.setVisibility(View.GONE);
            return;
        }

        if (model.isRegistered()) {
            bottomBar.setVisibility(View.GONE);
            tvForbiddenTips.setVisibility(View.VISIBLE);
            return;
        }else{
            tvForbiddenTips.setVisibility(View.GONE);
        }

        bottomBar.setVisibility(View.VISIBLE);
        llSendGift.setOnClickListener(this);
        llSendMsg.setOnClickListener(this);

        // Relation 0 or 2 shows a follow button, 3 shows a dial button, and any other value hides
        // the follow/dial slot while the message and gift buttons stay.
        byte relationType = model.getRelation();
        if (relationType == 2 || relationType == 0) {
            followOperateLayout.setVisibility(View.VISIBLE);
            tvFollowOperate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_info_follow_icon,0,0,0);
            tvFollowOperate.setText(R.string.talriria_contact_follow);
            followOperateLayout.setOnClickListener(new RequestListAdapter(this));
        } else if(relationType == 3) {
            followOperateLayout.setVisibility(View.VISIBLE);
            tvFollowOperate.setText(R.string.talriria_contact_dial);
            tvFollowOperate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_info_call_icon,0,0,0);
            followOperateLayout.setOnClickListener(new DialClickListener(this));
        }else{
            followOperateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Calls the follow helper only when the request changes the current state, for example follow
     * while not following; the statistic event is reported either way.
     */
    private void toggleFollow(boolean toFollow) {
        if (toFollow && model.isNotFollowing()) {
            //如果去关注
            followHelper.setFollow(model.getTargetUid(), true);
        } else if (!toFollow && model.isFollowing()) {
            //如果去取消关注
            followHelper.setFollow(model.getTargetUid(), false);
        }

        if(toFollow) {
            HiidoSDK.instance().reportTimesEvent(HiidoConstants.PAGE, "yy_profile_ClickFollow", (String) null, (Property) null);
        }else{
            HiidoSDK.instance().reportTimesEvent(HiidoConstants.PAGE, "yy_profile_ClickUnFollow", (String) null, (Property) null);
        }
    }

    private void openRoom() {
        RoomInfo roomInfo = model.getRoomInfo();
        if (roomInfo != null) {
            // Does nothing when the person is not in a room.
            enterRoom(roomInfo, false, 0);
        }
    }

    /**
     * Retry budget for avatar uploads; each uploadHeadIcon call decrements it, and onUploadFailed
     * retries while it is still at least 0.
     */
    private int uploadRetryCount = 2;

    /**
     * With a budget of 2, the first call drops it to 1, and each failure retries at 1 and then at
     * 0. That gives three attempts before the budget reaches -1 and the retry dialog appears. The
     * decrement comes before the null and busy checks, so those early returns also use up budget.
     */
    private void uploadHeadIcon(final String path) {
        uploadRetryCount--;

        if (path == null) {
            return;
        }

        if (getProgressDialog() != null && getProgressDialog().isShowing()) {
            return;
        }
        File file = new File(path);
        long size = file.length();
        if (getProgressDialog() != null) {
            getProgressDialog().show(R.string.uploading_avatar, (int) size, 0);
        }

        byte[] uploadKey;
        try {
            uploadKey = AccountOutlet.getUploadKey();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (getProgressDialog() != null) {
                getProgressDialog().dismiss();
            }
            return;
        }
        com.loopj.android.http.v client = HttpUploader.createClient(path);
        if (client == null) {
            // A client that cannot be built is not retried: the budget goes to -1, so
            // onUploadFailed goes straight to the retry dialog with error code 9.
            uploadRetryCount = -1; // Don't retry
            onUploadFailed(9, path);
            if (getProgressDialog() != null) {
                getProgressDialog().dismiss();
            }
        } else {
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            // The timeout job gets the shared flag and the path, and the upload callback gets the
            // same job, flag and path.
            final UploadTimeoutRunnable uploadTimeoutRunnable = new UploadTimeoutRunnable(this, atomicBoolean, path);
            handler.postDelayed(uploadTimeoutRunnable, 1000 * 10);
            HttpUploader.upload(uploadKey, getActivity(), client, new SearchNotFoundCallback(this, uploadTimeoutRunnable, atomicBoolean, path));
        }
    }

    /**
     * Writes the uploaded avatar address into profile field "data1"; GroupRefreshRunnable receives
     * the path for the reply.
     */
    final void updateHeadIcon(String path) {
        final HashMap<String, String> updateInfo = new HashMap<String, String>();
        updateInfo.put("data1", path);
        try {
            ProfileOutlet.updateProfile(updateInfo, new GroupRefreshRunnable(this, path));
        } catch (YYServiceUnboundException e) {
            AppLog.info(TAG, "update head icon error", e);
        }
    }

    /**
     * The dialog is closed first because uploadHeadIcon drops any call made while it is still
     * showing.
     */
    private void onUploadFailed(int errorCode, final String path) {
        if (getProgressDialog() != null) {
            getProgressDialog().dismiss();
        }

        if (uploadRetryCount >= 0) {
            uploadHeadIcon(path);
        } else {
            // On the final failure the error is reported, and the budget is reset to 2 so that
            // choosing retry in the dialog starts a fresh round of attempts.
            StatReporter.report("uploadHeadIconWithThumb.ProfileSetting", errorCode);
            uploadRetryCount = 2;
            GridClickListener retryListener = new GridClickListener(this, path);
            if (getProgressDialog() != null) {
                getProgressDialog().showRetryDialog(0, R.string.uploading_avatar_failure, R.string.retry, R.string.cancel, retryListener);
            }
        }
    }

    /**
     * Serialises the whole contact to JSON and writes it to profile field "data2";
     * ContactAvatarCallback receives the same info object.
     */
    private void updateBasicInfo(ContactInfoStruct info) {
        String json = ContactJsonHelper.toJson(info);
        final HashMap<String, String> updateInfo = new HashMap<String, String>();
        updateInfo.put("data2", json);

        AppLog.debug(TAG, "update user basic info:" + json);
        try {
            ProfileOutlet.updateProfile(updateInfo, new ContactAvatarCallback(this, info));
        } catch (YYServiceUnboundException e) {
            AppLog.info(TAG, "updateUserBasicInfo error", e);
        }
    }
}
