/*
 * Edits the address stored on the user's business card as two parts: a district, picked from a
 * dialog or taken from a location fix, and a free-text remainder typed by the user. onYYCreate
 * loads the card, splits its city string into a district prefix and the typed remainder, then
 * starts a location request; the callback fills in a suggested district and remainder that the
 * use-address button copies into the inputs. mStrUploadSite holds the dash-free district prefix
 * and is shared by the picker, the use-address button and the upload. The top-bar confirm button
 * uploads the card as JSON; on success it also writes city and site into the contact provider and
 * finishes.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.iheima.preferences.LocationHistoryPrefs;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.SimpleSettingItemView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.widget.wheelview.DistrictPickerDialog;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ModifyAddressActivity.class.getSimpleName();
    private MutilWidgetRightTopbar mTopbar;
    private DistrictPickerDialog mDialog;
    private ContactInfoStruct mContactInfoStruct;
    private ProgressBar mPgLoadingLocation;
    private SimpleSettingItemView mDistrictParent;
    private TextView mLocationDistrictView, mTvSetLocation, mTvGpsLocation, mTvBtnUseLocation;
    private EditText mInputLocationView;
    private String mProvinceCityStr; // 定位得到的 省/市 字符串
    private String mLocationSubStr; // 定位得到的地址中 省/市/区 之后的部分
    /**
     * Dash-free district text that is prepended to the typed remainder to build businessCard.city;
     * it is set from the loaded card, the picker, or the located site.
     */
    private String mStrUploadSite = "";
    /**
     * Dash-free province, city and district from the latest location fix; it reaches
     * mStrUploadSite only when the use-address button is tapped.
     */
    private String mStrLocationSite = "";
    /**
     * City string as loaded in onYYCreate. It stays null when no card was loaded, so the
     * comparison in handleFinishClick then never matches and an upload is attempted.
     */
    private String mOldAddress;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_modify_address_main);

        // Inflated with no parent and handed to the top bar; its right_single_layout child is the
        // confirm button routed through onClick.
        final View anotherRightBtn = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);

        mTopbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_modify_address_title);
        mTopbar.addRightView(anotherRightBtn, true);

        RelativeLayout ll = (RelativeLayout)anotherRightBtn.findViewById(R.id.right_single_layout);
        ll.setOnClickListener(this);
        TextView btn = (TextView)anotherRightBtn.findViewById(R.id.right_single_txt);
        btn.setText(AppContext.getContext().getString(R.string.talriria_ok));

        mTvSetLocation = (TextView)findViewById(R.id.tv_set_location);
        mDistrictParent = (SimpleSettingItemView)findViewById(R.id.modify_address_located_district_parent);
        mDistrictParent.setOnClickListener(this);
        // Right-hand text of the district row; it shows the dash-joined district, and its text
        // becomes businessCard.location on upload.
        mLocationDistrictView = mDistrictParent.getRightTextView();
        mInputLocationView = (EditText)findViewById(R.id.modify_address_input_edittext);

        mPgLoadingLocation = (ProgressBar)findViewById(R.id.pg_loading_location);
        mTvBtnUseLocation = (TextView)findViewById(R.id.tv_use_address);
        mTvBtnUseLocation.setOnClickListener(this);
        mTvGpsLocation = (TextView)findViewById(R.id.tx_gps_location);
    }

    @Override public void onClick(View v) {
        // The district row is matched by reference before the id switch; a click on any view with
        // an id not listed in the switch does nothing.
        if (v == mDistrictParent) {
            selectDistrict();
            return;
        }

        switch (v.getId()) {
            case R.id.right_single_layout:
                handleFinishClick();
                return;
            case R.id.tv_use_address:
                // Copies the located remainder and district; showLocation hides this button when
                // the fix fails or has no address and shows it after a fix with an address.
                mInputLocationView.setText(mLocationSubStr);
                mLocationDistrictView.setText(mProvinceCityStr);
                mStrUploadSite = mStrLocationSite;
                break;
        }
    }

    private void selectDistrict() {
        // The picker is built once, seeded with the district text at that moment, and reused
        // afterwards; once it exists, handleFinishClick always uploads.
        if (mDialog == null) {
            mDialog = new DistrictPickerDialog(this, R.style.AlertDialog,
                mLocationDistrictView.getText().toString());
            mDialog.onConfirmListener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The visible district joins its parts with "-" while the upload prefix joins
                    // them with nothing, and the typed remainder is cleared.
                    mLocationDistrictView.setText(mDialog.getSelectedDistrict("-"));
                    mStrUploadSite = mDialog.getSelectedDistrict("");
                    mInputLocationView.setText("");
                    mDialog.dismiss();
                }
            };
        }

        mDialog.show();
    }

    private void handleFinishClick() {
        String newAddress = mInputLocationView.getText().toString();
        // Example: with a loaded city "ABCstreet", prefix "ABC" and typed "street" and the picker
        // never opened, the strings match and the screen simply finishes; any difference, or an
        // opened picker, leads to updateLocation.
        if (!(mStrUploadSite + newAddress).equals(mOldAddress) || mDialog != null) {
            // update local business card and the database
            updateLocation(newAddress);
        } else {
            finish();
        }
    }

    @Override public void onYYCreate() {
        super.onYYCreate();
        mTopbar.refresh();

        // When no contact or card is found, the inputs stay empty and mOldAddress stays null.
        mContactInfoStruct = ContactInfoUtils.getContactInfo(this, ConfigServiceWrapper.getStatus());
        if (mContactInfoStruct != null && mContactInfoStruct.businessCard != null) {
            String old_site = mContactInfoStruct.businessCard.location;
            // The prefix length is the location text without dashes. Example: location "A-BC"
            // gives length 3, so city "ABCstreet" splits into "ABC" for mStrUploadSite and
            // "street" for the edit text.
            int length = (old_site == null) ? 0 :old_site.replace("-", "").length();
            String old_city = mContactInfoStruct.businessCard.city;
            // If the city is shorter than that length, the whole city goes into the edit text and
            // mStrUploadSite stays "". The prefix is cut by length only, without comparing it to
            // the location text.
            if ((old_city != null && old_city.length() >= length)) {
                old_city = old_city.substring(length);
                // get site part from old city string
                String old_site_city = mContactInfoStruct.businessCard.city.substring(0, length);
                mStrUploadSite =  old_site_city;
            }
            mInputLocationView.setText(old_city);
            mLocationDistrictView.setText(old_site);
            mOldAddress = mContactInfoStruct.businessCard.city;
        }

        // The location request starts after the card has been loaded, so a later fix does not
        // overwrite the loaded inputs unless use-address is tapped.
        location();
    }

    private void location() {
        // The loading state stays visible until one of the callbacks reaches showLocation.
        mPgLoadingLocation.setVisibility(View.VISIBLE);
        mTvSetLocation.setText(R.string.talriria_loading_location);
        mTvSetLocation.setTextColor(Color.GRAY);
        LocationManager.getInstance().requestLocation(new LocationManager.LocationCallback() {
            @Override public void onLocationReceived(LocationInfo locationInfo) {
                Logger.d("TAG", "");
                showLocation(locationInfo);
            }

            @Override public void onLocationFailed() {
                Logger.d("TAG", "");
                showLocation(null);
            }

            private void showLocation(LocationInfo locationInfo) {
                // The callback can arrive after the activity has finished; in that case no views
                // are touched.
                if (isFinished()) {
                    return;
                }

                mPgLoadingLocation.setVisibility(View.GONE);
                if (locationInfo == null || TextUtils.isEmpty(locationInfo.address)) {
                    mTvBtnUseLocation.setVisibility(View.GONE);
                    mTvSetLocation.setTextColor(Color.GRAY);
                    mTvSetLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_btn_noconnect_warn, 0, 0, 0);
                    mTvSetLocation.setText(R.string.talriria_get_location_fail);
                } else {
                    // Assumes the address begins with province, city and district. Example:
                    // lengths 2, 3 and 3 make the suffix start at index 8. A city equal to its
                    // province (a municipality) stands in the address once.
                    int totalLen = 0;
                    if (!TextUtils.isEmpty(locationInfo.province)) {
                        totalLen += locationInfo.province.length();
                    }
                    if (!TextUtils.isEmpty(locationInfo.city) && !locationInfo.city.equals(locationInfo.province)) {
                        totalLen += locationInfo.city.length();
                    }
                    if (!TextUtils.isEmpty(locationInfo.district)) {
                        totalLen += locationInfo.district.length();
                    }
                    // Math.min keeps substring in range when the address is shorter than the
                    // summed lengths; the remainder is then empty.
                    mLocationSubStr = locationInfo.address.substring(
                        Math.min(totalLen, locationInfo.address.length()));

                    mTvSetLocation.setText(R.string.talriria_location_str2);
                    mTvSetLocation.setTextColor(Color.BLACK);
                    mTvGpsLocation.setText(locationInfo.address);
                    mTvBtnUseLocation.setVisibility(View.VISIBLE);

                    // str becomes the dash-joined display text for the district row, and site
                    // holds the same parts joined with no separator for upload.
                    StringBuilder str = new StringBuilder();
                    StringBuilder site = new StringBuilder("");
                    if (!TextUtils.isEmpty(locationInfo.province)) {
                        // A province ending in "市" is left out of both strings, so the city part
                        // stands alone. Example: province "X市", city "X市" and district "D" give
                        // the display text "X-D".
                        int old_province_index = locationInfo.province.lastIndexOf("市");
                        if (old_province_index == -1 ||
                            old_province_index != locationInfo.province.length() - 1) {
                            // Only the first "省" is removed from the province; the city below
                            // loses only its first "市", and the district is used unchanged.
                            String province = locationInfo.province.replaceFirst("省", "");
                            str.append(province);

                            // add to the site
                            site.append(province);
                        }
                    }
                    if (!TextUtils.isEmpty(locationInfo.city)) {
                        // A dash is added only when something precedes the part, so a skipped
                        // province leaves no leading dash.
                        if (str.length() > 0) {
                            str.append("-");
                        }
                        String city = locationInfo.city.replaceFirst("市", "");
                        str.append(city);

                        // add to the site
                        site.append(city);
                    }
                    if (!TextUtils.isEmpty(locationInfo.district)) {
                        if (str.length() > 0) {
                            str.append("-");
                        }
                        String district = locationInfo.district;
                        str.append(district);

                        // add to the site
                        site.append(district);
                    }
                    mProvinceCityStr = str.toString();
                    mStrLocationSite = site.toString();
                }
            }
        });
    }

    private void updateLocation(final String newAddress) {
        Logger.d("TAG", "");
        // The method returns early when checkLinkdStatOrToast reports false; nothing is changed in
        // that case.
        if (!checkLinkdStatOrToast()) {
            return;
        }
        try {
            final int uid = ConfigServiceWrapper.getStatus();
            // Without a loaded card there is nothing to update, so a confirm click then leaves the
            // screen open.
            if (mContactInfoStruct == null || mContactInfoStruct.businessCard == null) {
                return;
            }
            final BusinessCard businessCard = mContactInfoStruct.businessCard;
            // The in-memory card and the location history are changed before the server answers,
            // so they keep the new values even if the upload fails.
            businessCard.location = mLocationDistrictView.getText().toString();
            String site = businessCard.location;
            LocationHistoryPrefs.saveLocationString(ModifyAddressActivity.this, site);
            // Same layout that onYYCreate splits apart: the dash-free district prefix followed by
            // the typed remainder.
            businessCard.city = mStrUploadSite + newAddress;
            updateBusinessCard(uid, businessCard);

        } catch (YYServiceUnboundException e) {
            // The exception is only printed; the screen stays open.
            e.printStackTrace();
        }
    }

    private void updateBusinessCard(final int uid, final BusinessCard businessCard) throws YYServiceUnboundException {
        // The whole card is serialized to JSON and sent as the single data6 field of the user info
        // update.
        final String data6 = businessCard.toJsonString();
        HashMap<String, String> table = new HashMap<String, String>();
        table.put("data6", data6);
        UserOutlet.updateUserInfo(table, new ResultListener() {
            @Override public void onSuccess() {
                Logger.i(TAG, "update business card success");

                // After the server accepts the update, the contact row for this uid gets the new
                // city and site.
                ContentValues cv = new ContentValues();
                cv.put("city", businessCard.city);
                cv.put("site", businessCard.location);
                try {
                    // A SecurityException from the provider update is swallowed, and notifyChange
                    // below still runs.
                    getContentResolver().update(ContactProvider.ContactTable.CONTENT_URI, cv, "uid=\"" + uid + "\"", null);
                } catch (SecurityException e) {
                    // ignore
                }
                getContentResolver().notifyChange(ContactProvider.ContactTable.NOTIFY_URI, null);

                // The activity may already be finished when the result arrives, so finish() is
                // only called while it is still running.
                if (isFinished()) {
                    return;
                }
                finish();
            }

            // A failure is only logged; the screen stays open and the changed card stays in
            // memory.
            @Override public void onFailure(int code) {
                Logger.i(TAG, "update business card failed");
            }

            @Override public IBinder asBinder() {
                return null;
            }
        });
    }
}
