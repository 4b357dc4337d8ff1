/*
 * Lets the user edit their profile address as a district plus a free-text detail, which can be
 * filled from a location lookup. Once the service is bound, the stored business card is split into
 * a district prefix and the editable rest, and a location request starts. All clicks go through
 * one listener: the district row opens a picker, the use-address button copies the located values
 * in, and the top-bar button saves. Saving writes the district and the prefix plus typed text back
 * into the cached business card and uploads it as JSON, unless nothing changed.
 */
package com.yy.iheima.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.content.ContactDao;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.helper.ContactUtils;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ProfileOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalo.iheima.widget.SimpleSettingItemView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.widget.wheelview.DistrictPickerDialog;
import sg.bigo.xhalolib.sdk.util.Logger;

import java.util.HashMap;

import sg.bigo.talriria.R;

/**
 * This activity allows user to modify his address using both gps
 * location and manual input.
 */
public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = ModifyAddressActivity.class.getSimpleName();

    // UI widgets
    private SimpleSettingItemView districtItem;
    TextView locationHintText;
    TextView gpsLocationText;
    TextView districtText;
    EditText addressInput;
    TextView useAddressButton;
    ProgressBar loadingBar;

    private ContactInfoStruct contactInfo;

    // data
    String gpsAddress;
    String locatedAddress;
    DistrictPickerDialog districtDialog;
    /**
     * Leading part of the stored location, kept in front of the typed detail when saving. It
     * starts empty, is set when the stored card is split, and is replaced by gpsPrefix on
     * use-address.
     */
    String addressPrefix = "";
    String gpsPrefix = "";
    /**
     * Full stored location at bind time. saveAddress compares the prefix plus the typed text
     * against it to skip an unchanged save.
     */
    private String originalAddress;

    private MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_address_main);

        // The right-side view holds the confirm button. Its right_single_layout id is the one
        // onClick treats as save.
        View rightView = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

        topbar.setTitle(R.string.setting_modify_address_title);
        topbar.addRightView(rightView, true);
        RelativeLayout tvRight  =(RelativeLayout)rightView.findViewById(R.id.right_single_layout);
        tvRight.setOnClickListener(this);
        TextView rightTxt = (TextView) rightView.findViewById(R.id.right_single_txt);
        rightTxt.setText(getString(R.string.ok));

        // GPS and location section
        locationHintText = (TextView) findViewById(R.id.tv_set_location);
        districtItem = (SimpleSettingItemView) findViewById(R.id.modify_address_located_district_parent);
        districtItem.setOnClickListener(this);
        districtText = districtItem.getRightTextView();

        // user input section
        addressInput = (EditText) findViewById(R.id.modify_address_input_edittext);
        loadingBar = (ProgressBar) findViewById(R.id.pg_loading_location);
        useAddressButton = (TextView) findViewById(R.id.tv_use_address);
        useAddressButton.setOnClickListener(this);
        gpsLocationText = (TextView) findViewById(R.id.tx_gps_location);
    }

    @Override
    public void onClick(View view) {
        if (view == districtItem) {
            showDistrictDialog();
        } else {
            switch (view.getId()) {
                case R.id.tv_use_address:
                    // Adopting gpsPrefix keeps the saved prefix consistent with the located detail
                    // placed in the input.
                    addressInput.setText(locatedAddress);
                    districtText.setText(gpsAddress);
                    addressPrefix = gpsPrefix;
                    break;
                case R.id.right_single_layout:
                    saveAddress();
                    break;
                default:
                    break;
            }
        }
    }

    private void showDistrictDialog() {
        // The dialog is built once and then reused, so it is seeded only with the district shown
        // at first open. Its existence also tells saveAddress that the district may have changed.
        if (districtDialog == null) {
            districtDialog = new DistrictPickerDialog(this, R.style.AlertDialog,
                    districtText.getText().toString());
            districtDialog.setOnDistrictSelectedListener(new DistrictPickerDialog.DistrictSelectedListener() {

                @Override
                public void onSelected(final String district) {
                    //已经选择了地区，但还没保存，需要直接刷新界面
                    ModifyAddressActivity.this.districtText.setText(district);
                }
            });
        }

        districtDialog.show();
    }

    private void saveAddress() {

        String addressInfo = addressInput.getText().toString();
        // Example: prefix "AB", input "Street 5", original "ABStreet 5" and the picker never
        // opened, so the activity just closes without uploading. If originalAddress is null
        // because no card was loaded, equals is false and the update path runs.
        if((addressPrefix + addressInfo).equals(originalAddress) && districtDialog==null) {
            finish();
        }else {
            updateLocation2(addressInfo);
        }
    }


    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refreshStatus();


        // Stays 0 if the service call fails, and that uid is then used for the contact lookup.
        int myUid = 0;
        try {
            myUid = AccountOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        contactInfo = ContactDao.getContactInfo(this, myUid);
        if (contactInfo != null && contactInfo.businessCard != null) {
            String prefix = contactInfo.businessCard.city;
            // the stored location starts with the district, without its "-" separators
            int len = prefix == null ? 0 : prefix.replace("-", "").length();
            String addrDetail = contactInfo.businessCard.location;
            // Example: city "A-B" gives len 2, so location "ABStreet 5" splits into prefix "AB"
            // and detail "Street 5". A location shorter than len is shown whole, and the prefix
            // keeps its earlier value.
            if (addrDetail != null && addrDetail.length() >= len) {
                addrDetail = addrDetail.substring(len);
                addressPrefix = contactInfo.businessCard.location.substring(0, len);
            }
            addressInput.setText(addrDetail);
            districtText.setText(prefix);
            //记录初始地址
            originalAddress =  contactInfo.businessCard.location;
        }

        loadLocation();
    }

    private void loadLocation() {
        loadingBar.setVisibility(View.VISIBLE);
        locationHintText.setText(R.string.loading_location);
        locationHintText.setTextColor(Color.GRAY);
        // The callback is handed this activity. The spinner and grey hint set above mark the
        // request as pending.
        LocationManager.getInstance().requestLocation(new LocationCallback(this));
    }

    private void updateLocation2(String location) {
        Logger.info(TAG, "updateLocation() : location = " + location);
        // Returns silently without network, and again below when no card was loaded, so nothing is
        // saved in either case.
        if (this.checkNetwork() == false) {
            return;
        }

        try {
            final int uid = AccountOutlet.getUid();
            if (contactInfo == null || contactInfo.businessCard == null) {
                return;
            }

            BusinessCard businessCard = contactInfo.businessCard;
            // The cached card is changed in place before the upload is sent.
            businessCard.city = districtText.getText().toString();
            ContactUtils.saveCity(this, businessCard.city);
            businessCard.location = addressPrefix + location;
            uploadAddress(uid, businessCard);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void uploadAddress(final int uid, BusinessCard businessCard) throws YYServiceUnboundException {
        // The whole card goes up as one JSON string under the "data6" key. SaveAddressCallback
        // receives the same card and uid.
        String data6Json = businessCard.toJsonString();
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("data6", data6Json);

        ProfileOutlet.updateUserInfo(values, new SaveAddressCallback(this, businessCard, uid));
    }
}
