/*
 * Shows the QR code for one contact, named by a uid in the launching intent, with that contact's
 * avatar, gender mark and display names. onCreate reads the intent extras and binds the views.
 * After the service connects, onYYCreate starts GenQRCodeTask. That task loads the contact records
 * off the main thread, posts setupContactInfo back through mUIHandler, and returns a square QR
 * bitmap that onPostExecute places in the image view. A top-bar button opens a popup, built once,
 * whose buttons send, share, save or switch to scanning. Send and save render parts of the
 * laid-out screen to new bitmaps through generateBitmapFromView.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.ContactQueries;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

/**
 * Needs a nonzero uid in the intent. Without one the activity finishes in onCreate before any
 * layout is set.
 */
public class ContactQRCodeActivity extends BaseActivity {
    public static final String EXTRA_KEY_UID = "extra_contact_uid";
    private YYAvatar mCenterHeaderIcon;
    private YYAvatar mHeaderIcon;
    private TextView mNameTv;
    /**
     * Optional name passed in the intent and used by buildDisplayNamePair as one of the name
     * candidates. It may be null.
     */
    private String mPhonebookName;
    private ImageView mQRCodeImageView;
    private TextView mSecondNameTv;
    /**
     * Created on the first showDialog call and reused afterwards, so its buttons are fixed by the
     * state at that first call.
     */
    private CommonPopupDialog mShareDialog;
    private MutilWidgetRightTopbar mTopbar;
    /**
     * Uid of the contact whose code is shown. It is compared with the config status in showDialog
     * to decide whether the code is the user's own.
     */
    private int mUid;
    public static final String EXTRA_KEY_PHONBOOK_NAME = "extra_phonebook_name";

    /**
     * Does the slow work off the main thread: the contact lookups, the QR encoding and the bitmap
     * drawing. Its result is the Bitmap, or null when encoding fails.
     */
    final class GenQRCodeTask extends AsyncTask {
        private GenQRCodeTask() {
        }

        @Override
        public final String getTaskName() {
            return "ContactQRCodeActivity##GenQRCodeTask";
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            ContactQRCodeActivity contactQRCodeActivity = ContactQRCodeActivity.this;
            final ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfo(contactQRCodeActivity, contactQRCodeActivity.mUid);
            ContactQRCodeActivity contactQRCodeActivity2 = ContactQRCodeActivity.this;
            final ContactStruct contactInfo2 = ContactQueries.getContactStruct(contactQRCodeActivity2, contactQRCodeActivity2.mUid);
            // The UI update is posted only when profile info was found. The contact struct may
            // still be null, and setupContactInfo handles that case.
            if (contactInfo != null) {
                // Posted through the UI handler because views may only be touched on the main
                // thread.
                ContactQRCodeActivity.this.mUIHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ContactQRCodeActivity.this.setupContactInfo(contactInfo, contactInfo2);
                    }
                });
            }
            // A null encoding ends the task with no bitmap, and the image view keeps its current
            // content.
            String encodeContactQRCode = QRCodeHelper.encodeContactQRCode(ContactQRCodeActivity.this.mUid);
            if (encodeContactQRCode == null) {
                return null;
            }
            // 240dp, or the image view's width if it is larger
            int dip2px = (int) (ContactQRCodeActivity.this.getResources().getDisplayMetrics().density * 240.0f);
            // For example, a density of 2.0 gives 480 px. If the view measures 600 px wide, 600 is
            // used instead.
            if (dip2px < ContactQRCodeActivity.this.mQRCodeImageView.getWidth()) {
                dip2px = ContactQRCodeActivity.this.mQRCodeImageView.getWidth();
            }
            // The same size is passed for width and height, so the bitmap is square.
            return QRCodeHelper.createQRCodeBitmap(encodeContactQRCode, dip2px, dip2px);
        }

        @Override
        public final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            // Skipped once the activity has finished, because the view no longer belongs to a live
            // screen.
            if (bitmap != null && !ContactQRCodeActivity.this.isFinished()) {
                ContactQRCodeActivity.this.mQRCodeImageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public final void onCancelled(Object result) {
            // A cancelled task may still have produced a bitmap that will never be shown, so it is
            // recycled here.
            Bitmap bitmap = (Bitmap) result;
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra reads as 0, which is caught by the check below.
        this.mUid = getIntent().getIntExtra("extra_contact_uid", 0);
        this.mPhonebookName = getIntent().getStringExtra(EXTRA_KEY_PHONBOOK_NAME);
        if (this.mUid == 0) {
            finish();
            return;
        }
        setContentView(R.layout.talriria_activity_my_qrcode);
        getWindow().setBackgroundDrawable(null);
        // Must follow setContentView, because setupTopbar looks up tb_topbar in the inflated
        // layout.
        setupTopbar();
        this.mHeaderIcon = (YYAvatar) findViewById(R.id.image_avatar);
        this.mCenterHeaderIcon = (YYAvatar) findViewById(R.id.center_avatar);
        this.mNameTv = (TextView) findViewById(R.id.tv_name);
        this.mSecondNameTv = (TextView) findViewById(R.id.tv_second_name);
        this.mQRCodeImageView = (ImageView) findViewById(R.id.iv_qrcode);
    }

    private void setupTopbar() {
        this.mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.mTopbar.setTitle(AppContext.getContext().getString(R.string.talriria_contact_two_d_code));
        ImageButton imageButton = new ImageButton(this);
        imageButton.setBackgroundResource(R.drawable.talriria_topbar_btn);
        imageButton.setImageResource(R.drawable.talriria_btn_more_normal);
        this.mTopbar.addRightView(imageButton, true);
        // If the service is unbound, showDialog throws. The stack trace is printed and the click
        // has no other effect.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    ContactQRCodeActivity.this.showDialog();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        this.mTopbar.refresh();
        // QR generation starts here, after the service callback, not in onCreate. The task reads
        // mUid and mQRCodeImageView, which were set earlier.
        new GenQRCodeTask().execute(new Void[0]);
    }

    @Override
    public void onPause() {
        // Dismisses the popup so it does not remain attached while the screen is paused.
        hideDialog();
        super.onPause();
    }

    /**
     * The status is read only while the service is bound and stays 0 otherwise. Because mUid is
     * never 0 here, an unbound service means no match, and the share button is left out. Since the
     * dialog is cached, that choice lasts for the rest of the activity.
     */
    private void showDialog() throws YYServiceUnboundException {
        if (this.mShareDialog == null) {
            int i = 0;
            if (YYGlobals.isBound()) {
                i = ConfigServiceWrapper.getStatus();
            }
            this.mShareDialog = new CommonPopupDialog(this);
            this.mShareDialog.addButton(AppContext.getContext().getString(R.string.talriria_contact_send_qrcode));
            if (this.mUid == i) {
                this.mShareDialog.addButton(AppContext.getContext().getString(R.string.talriria_contact_share_qrcode));
            }
            this.mShareDialog.addButton(AppContext.getContext().getString(R.string.talriria_contact_qrcode_save));
            this.mShareDialog.addButton(AppContext.getContext().getString(R.string.talriria_setting_scan_qr_code));
            this.mShareDialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));
            // Copied into a final local so the callback can compare against the same value that
            // chose the buttons.
            final int i2 = i;
            this.mShareDialog.callback = new CommonPopupDialog.Callback() {
                @Override
                public final void onButtonClick(int index) {
                    // the own QR code has an extra share button at index 1, which shifts the others
                    if (ContactQRCodeActivity.this.mUid == i2) {
                        // Own code: index 0 sends, 2 saves and 3 scans. Index 1 is the share
                        // button, and it takes no action in this callback.
                        if (index == 0) {
                            ContactQRCodeActivity.this.sendQRCode();
                        } else if (index != 1) {
                            if (index == 2) {
                                ContactQRCodeActivity.this.saveQRCode();
                            } else if (index == 3) {
                                Intent intent = new Intent(ContactQRCodeActivity.this, ScanQRCodeActivity.class);
                                // SINGLE_TOP together with finish() makes the scanner take the
                                // place of this screen instead of stacking above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                ContactQRCodeActivity.this.startActivity(intent);
                                ContactQRCodeActivity.this.finish();
                            }
                        }
                    } else if (index == 0) {
                        ContactQRCodeActivity.this.sendQRCode();
                    } else if (index == 1) {
                        ContactQRCodeActivity.this.saveQRCode();
                    } else if (index == 2) {
                        Intent intent2 = new Intent(ContactQRCodeActivity.this, ScanQRCodeActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ContactQRCodeActivity.this.startActivity(intent2);
                        ContactQRCodeActivity.this.finish();
                    }
                }

                @Override
                public final void onCancel() {
                }
            };
        }
        // Shown on every click, reusing the dialog and callback built on the first one.
        this.mShareDialog.show();
    }

    private void hideDialog() {
        // Null until the dialog has been opened once, so pausing earlier does nothing here.
        CommonPopupDialog commonPopupDialog = this.mShareDialog;
        if (commonPopupDialog != null) {
            commonPopupDialog.dismiss();
        }
    }

    /**
     * Renders layout_image_container and writes it as a JPEG at quality 90 into the app cache
     * directory. The file path then goes to ShareContactActivity with operation 2, and this screen
     * finishes. A missing container or a null render does nothing. A failure to create, compress
     * or close the file returns before anything is shared.
     */
    private void sendQRCode() {
        Bitmap smallQRCode = getSmallQRCode();
        if (smallQRCode != null) {
            // The name comes from the current time in milliseconds, for example qrcode_1234.jpg,
            // so repeated sends create separate files.
            String fileName = "qrcode_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            String filePath = getCacheDir().getPath() + "/" + fileName;
            File file = new File(filePath);
            BufferedOutputStream bufferedOutputStream = null;
            try {
                file.createNewFile();
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
            if (bufferedOutputStream != null) {
                try {
                    if (!smallQRCode.compress(Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream)) {
                        Logger.w("DEBUG", "Cann't compress bitmap to png.");
                        bufferedOutputStream.close();
                        return;
                    }
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Recycled once it has been written, since the share screen receives only the file
            // path.
            if (!smallQRCode.isRecycled()) {
                smallQRCode.recycle();
            }
            Intent intent2 = new Intent(this, ShareContactActivity.class);
            // The share screen receives an empty text, the image path and operation code 2.
            intent2.putExtra("extra_content", "");
            intent2.putExtra("extra_path", filePath);
            intent2.putExtra("extra_operation", 2);
            startActivity(intent2);
            finish();
        }
    }

    /**
     * Renders the larger layout_to_convert area, saves it through ImageUtil under a time-based
     * name, and recycles it. A toast then shows the saved path, or a failure message when the save
     * returns null.
     */
    private void saveQRCode() {
        String fileName = "qrcode_" + TimeFormatUtil.formatNowForFileName();
        Bitmap qRCode = getQRCode();
        String savedPath = ImageUtil.saveBitmapToWeihui(this, qRCode, fileName);
        if (qRCode != null && !qRCode.isRecycled()) {
            qRCode.recycle();
        }
        if (savedPath != null) {
            // The saved path is appended to the localized message, and 1 is passed as the toast
            // duration argument.
            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_contact_save_qrcode_at) + savedPath, 1);
            return;
        }
        ToastUtil.show(AppContext.getContext().getString(R.string.talriria_contact_save_qrcode_failed), 1);
    }

    /**
     * Takes a snapshot of a view through its drawing cache. It saves three cache settings, forces
     * caching with background color 0, copies the cache, then restores the settings and destroys
     * the cache. Returns null when no cache could be built.
     */
    private Bitmap generateBitmapFromView(View view) {
        Bitmap bitmap;
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        boolean isDrawingCacheEnabled = view.isDrawingCacheEnabled();
        int drawingCacheBackgroundColor = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheEnabled(true);
        view.setWillNotCacheDrawing(false);
        view.setDrawingCacheBackgroundColor(0);
        // Drops any cache built with the old background color, so the rebuild below uses color 0.
        if (drawingCacheBackgroundColor != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache(true);
        if (drawingCache != null) {
            // A copy is made because the cache itself is destroyed before returning.
            bitmap = Bitmap.createBitmap(drawingCache);
        } else {
            bitmap = null;
        }
        view.setDrawingCacheEnabled(isDrawingCacheEnabled);
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Uses the larger area for saving. getSmallQRCode uses only the image container, for sending.
     */
    private Bitmap getQRCode() {
        return generateBitmapFromView(findViewById(R.id.layout_to_convert));
    }

    private Bitmap getSmallQRCode() {
        View findViewById = findViewById(R.id.layout_image_container);
        if (findViewById != null) {
            return generateBitmapFromView(findViewById);
        }
        return null;
    }

    /**
     * Runs on the main thread, posted from GenQRCodeTask. The gender code picks the ring icon: "0"
     * gives male, "1" gives female, and any other value, including null, gives the third icon.
     */
    final void setupContactInfo(ContactInfoStruct contactInfoStruct, ContactStruct contactStruct) {
        String profileName;
        Drawable drawable;
        String contactName;
        if ("0".equals(contactInfoStruct.gender)) {
            Drawable drawable2 = getResources().getDrawable(R.drawable.talriria_ic_male_ring);
            // setCompoundDrawables uses each drawable's bounds as given, so the bounds are set to
            // the drawable's minimum size first.
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            drawable = drawable2;
        } else if ("1".equals(contactInfoStruct.gender)) {
            Drawable drawable3 = getResources().getDrawable(R.drawable.talriria_ic_female_ring);
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
            drawable = drawable3;
        } else {
            Drawable drawable4 = getResources().getDrawable(R.drawable.talriria_ic_gender_x_ring);
            drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
            drawable = drawable4;
        }
        this.mHeaderIcon.setAvatarImage(contactInfoStruct.headIconUrl, contactInfoStruct.gender);
        this.mCenterHeaderIcon.setAvatarImage(contactInfoStruct.headIconUrl, contactInfoStruct.gender);
        this.mNameTv.setCompoundDrawables(null, null, drawable, null);
        if (contactInfoStruct != null) {
            profileName = contactInfoStruct.name;
        } else {
            profileName = null;
        }
        // A remark can only come from the contact struct, and is null when there is none.
        String remarkName = contactStruct != null ? contactStruct.remark : null;
        // the contact's own name takes the place of the profile name when present
        if (contactStruct != null) {
            contactName = contactStruct.name;
        } else {
            contactName = profileName;
        }
        // The remark, contact name and phonebook name are combined into a primary name and an
        // optional second line.
        Pair<String, String> buildDisplayNamePair = AvatarLoader.buildDisplayNamePair(this, remarkName, contactName, this.mPhonebookName, null);
        String displayName = buildDisplayNamePair.first;
        String secondName = buildDisplayNamePair.second;
        // An empty primary name leaves the text view with whatever text it already had.
        if (!StringUtils.isEmpty(displayName)) {
            this.mNameTv.setText(displayName);
        }
        // The second line is shown only when it has text. Otherwise it is set to GONE, so it takes
        // no layout space.
        if (!StringUtils.isEmpty(secondName)) {
            this.mSecondNameTv.setVisibility(View.VISIBLE);
            this.mSecondNameTv.setText(secondName);
            return;
        }
        this.mSecondNameTv.setVisibility(View.GONE);
    }
}
