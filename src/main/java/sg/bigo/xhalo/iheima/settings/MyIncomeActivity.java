/*
 * Shows the user's income screen: the diamond balance, host income, family status, and the
 * withdraw and exchange buttons. On each resume, initData registers a callback with
 * ListenerOutlet. That callback copies the reported switches, URLs, limits and family flag into
 * fields and shows or hides the matching views. It also refreshes the cached phone number. Button
 * clicks read those fields. Withdraw and exchange go through allowToWithdrawExchange, which checks
 * family membership, then the limit toast, then a bound phone, before opening the configured web
 * page. mFromOnCreate links onCreate to the first callback, so the join-family prompt appears at
 * most once per creation.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.dialog.DialogHelper;
import sg.bigo.talriria.iheima.family.FamilyListActivity;
import sg.bigo.talriria.iheima.login.FillPhoneNumberActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.outlet.ListenerOutlet;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.talriria.iheima.settings.WithdrawRecordActivity;
import sg.bigo.talriria.iheima.settings.DiamondDetailActivity;

/**
 *	我的收益
 *
 */
public class MyIncomeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Type codes passed to allowToWithdrawExchange; they choose the message, stats events, limit
	 * fields and URL used.
	 */
	private static final int TYPE_WITHDRAW = 1;
	private static final int TYPE_EXCHANGE = 2;
	private View mLayoutHostIncome;
	private TextView mTvDiamondNum;
	private View mBtnExchange;
	private View mLayoutBlueDiamond;
	private View mTvBlueDiamondHint;
	private DefaultRightTopBar mTopBar;
	/**
	 * Value 1 means exchange is on. Each notify overwrites it, and the callback then shows or
	 * hides the exchange button to match.
	 */
	private byte mExchangeSwitch = 1;
	private byte mWithdrawSwitch;
	private String mWithdrawUrl;
	private String mExchangeDiamondUrl;
	/**
	 * Both limits default to true, so a click before any notify skips the limit-toast branch in
	 * allowToWithdrawExchange.
	 */
	private boolean mWithdrawReachLimit = true;
	private boolean mExchangeReachLimit = true;
	private String mWithdrawToast;
	private String mExchangeToast;
	/**
	 * Cached display form of the bound phone; null or empty makes allowToWithdrawExchange ask the
	 * user to bind a phone.
	 */
	private String mStrPhone;
	private boolean mInFamily;
	/**
	 * Set in onCreate and cleared by the first notify that reports no family, so later resumes do
	 * not prompt again.
	 */
	private boolean mFromOnCreate = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_my_income);
        initView();
        
        mFromOnCreate = true;
        
        Map<String, String> map = new HashMap<String , String>();
		map.put("action", "51");
		BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	initData();
    }
    
    private void initData() {
    	try {
    		// A new callback is registered on every resume, so the fields are refreshed each time
    		// the screen returns to the front.
    		ListenerOutlet.registerNotifyCallback(new ListenerOutlet.NotifyCallback() {
				@Override
				public void onNotify(int diamondNum, byte hostIncome, byte withdrawSwitch, String withdrawUrl, 
						byte exchangeSwitch, String exchangeDiamondUrl, byte withdrawReachLimit, String withdrawToast, 
						byte inFamily, byte exchangeReachLimit, String exchangetToast) {
					// A count of zero or less leaves the text as it was. For example, 1205 shows
					// "12.05" and 7 shows "0.07", because fractions under 10 get a leading zero.
					if(diamondNum>0){
						// diamondNum is in hundredths, always show two decimal places
						int fraction = diamondNum % 100;
						mTvDiamondNum.setText(diamondNum/100+"."+(fraction < 10 ? "0" : "")+fraction);
					}
					mWithdrawSwitch = withdrawSwitch;
					mExchangeSwitch = exchangeSwitch;
					mWithdrawUrl = withdrawUrl;
					mExchangeDiamondUrl = exchangeDiamondUrl;
					// The byte flags count as true only when equal to 1; any other value is false.
					mWithdrawReachLimit = (withdrawReachLimit==1);
					mWithdrawToast = withdrawToast;
					mExchangeReachLimit = (exchangeReachLimit == 1);
					mExchangeToast = exchangetToast;
					mInFamily = (inFamily == 1);
					// A hostIncome value other than 0 or 1 leaves the host income layout as it
					// was.
					if(hostIncome==1){
						mLayoutHostIncome.setVisibility(View.VISIBLE);
					}else if(hostIncome==0){
						mLayoutHostIncome.setVisibility(View.GONE);
					}
					if(mExchangeSwitch == 1){
						mBtnExchange.setVisibility(View.VISIBLE);
					}else{
						mBtnExchange.setVisibility(View.GONE);
					}
					if(mInFamily){
						mLayoutBlueDiamond.setVisibility(View.VISIBLE);
						mTvBlueDiamondHint.setVisibility(View.GONE);
					}else{
						mLayoutBlueDiamond.setVisibility(View.GONE);
						mTvBlueDiamondHint.setVisibility(View.VISIBLE);
						// If the first notify reports family membership, the flag stays set, so a
						// later notify without family can still show this prompt once.
						if(mFromOnCreate){
							mFromOnCreate = false;
							// Skips the report and the dialog while the activity is finishing, so
							// no dialog is attached to a closing window.
							if(!isFinished && !isFinishing()){
								Map<String, String> map = new HashMap<String , String>();
								map.put("action", "52");
								BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
								DialogHelper.showConfirmDialog(MyIncomeActivity.this, "加入/创建家族可看到收益", "取消", "加入/创建",
										new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										Map<String, String> map = new HashMap<String , String>();
										map.put("action", "53");
										BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(MyIncomeActivity.this, FamilyListActivity.class);
										// Passes this screen's registered name as the previous
										// page, so the family list knows where it was opened from.
										intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(MyIncomeActivity.class.getSimpleName()));
										startActivity(intent);
										
										Map<String, String> map = new HashMap<String , String>();
										map.put("action", "54");
										BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
									}
								});
							}
						}
					}
				}
			});
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
    	updatePhoneNo();
    }
    
    /**
     * If splitZoneCode returns a zone and number pair, the zone is dropped when it equals the
     * device's zone code; otherwise the result is "zone number". With a null pair the formatted
     * phone is kept as is. If the service is unbound, mStrPhone keeps its previous value.
     */
    private void updatePhoneNo(){
        try {
        	mStrPhone = ConfigServiceWrapper.getFormattedPhone();
        	Pair<String, String> zoneCode2Phone=PhoneNumUtil.splitZoneCode(getApplicationContext(), mStrPhone);
        	if (zoneCode2Phone!=null) {
        		if (TextUtils.equals(PhoneNumUtil.getZoneCode(getApplicationContext()), zoneCode2Phone.first)) {
        			mStrPhone = zoneCode2Phone.second;
        		} else {
        			mStrPhone = zoneCode2Phone.first + " " + zoneCode2Phone.second;
        		}
        	}
        } catch (YYServiceUnboundException e) {
        }
    }
    
    private void initView() {
    	mTopBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
    	mTopBar.setTitle("我的收益");
    	
    	findViewById(R.id.tv_host_income).setOnClickListener(this);
    	findViewById(R.id.tv_diamond_detail).setOnClickListener(this);
    	findViewById(R.id.tv_withdraw_record).setOnClickListener(this);
    	findViewById(R.id.btn_withdraw).setOnClickListener(this);
    	mBtnExchange = findViewById(R.id.btn_exchange);
    	mBtnExchange.setOnClickListener(this);
    	mLayoutHostIncome = findViewById(R.id.layout_host_income);
    	mTvDiamondNum = (TextView) findViewById(R.id.tv_diamond_num);
    	mLayoutBlueDiamond = findViewById(R.id.layout_blue_diamond);
    	mTvBlueDiamondHint = findViewById(R.id.tv_blue_diamond_hint);
    }
    
    /**
     * Does nothing for a null context.
     */
    public static void jump(Context jumpOutActivity){
    	if(jumpOutActivity != null){
	    	Intent intent = new Intent(jumpOutActivity, MyIncomeActivity.class);  
	    	jumpOutActivity.startActivity(intent);  
        }
    }

	@Override
	public void onClick(View v) {
		// One map serves every case, but only the exchange and withdraw cases fill it and report
		// it.
		Map<String, String> map = new HashMap<String , String>();
		switch(v.getId()){
		case R.id.tv_host_income:
			HostIncomeActivity.jump(this);
			break;
		case R.id.tv_diamond_detail:
			DiamondDetailActivity.jump(this);
			break;
		case R.id.tv_withdraw_record:
			WithdrawRecordActivity.jump(this);
			break;
		case R.id.btn_exchange:
			map.put("action", "55");
			BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
			allowToWithdrawExchange(TYPE_EXCHANGE);
			break;
		case R.id.btn_withdraw:
			map.put("action", "59");
			BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
			// Withdraw checks its date switch here. Exchange has no such check, because its button
			// is hidden while the exchange switch is off.
			if(mWithdrawSwitch==1){
				allowToWithdrawExchange(TYPE_WITHDRAW);
			}else{
				ToastUtil.show("不在提现日期内", 0);
			}
			break;
		}
	}
    
	/**
	 * Runs its checks in a fixed order: family membership, then the server-sent limit toast, then
	 * a bound phone, and only then opens the web page. Each failing check shows its message and
	 * stops.
	 */
	private void allowToWithdrawExchange(final int type){
		if(!mInFamily){
			Map<String, String> map = new HashMap<String , String>();
			String message = "";
			// Only exchange reports stats here and in the two dialog buttons; withdraw only
			// changes the message text.
			if(type==TYPE_EXCHANGE){
				message = "成为家族成员方可兑换，是否前往加入或创建";
				map.put("action", "56");
				BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
			}else if(type==TYPE_WITHDRAW){
				message = "成为家族成员方可提现，是否前往加入或创建";
			}
			DialogHelper.showConfirmDialog(this, message, "取消", "前往",
					new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(type == TYPE_EXCHANGE){
						Map<String, String> map = new HashMap<String , String>();
						map.put("action", "57");
						BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyIncomeActivity.this, FamilyListActivity.class);
					intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(MyIncomeActivity.class.getSimpleName()));
					MyIncomeActivity.this.startActivity(intent);
					if(type == TYPE_EXCHANGE){
						Map<String, String> map = new HashMap<String , String>();
						map.put("action", "58");
						BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
					}
				}
			});
			return;
		}
		if(type==TYPE_WITHDRAW){
			// The toast blocks the action only when the limit flag is false and there is toast
			// text; an empty toast lets the action continue.
			if(!mWithdrawReachLimit && !TextUtils.isEmpty(mWithdrawToast)){
				ToastUtil.show(mWithdrawToast, 0);
				return;
			}
		} else if(type==TYPE_EXCHANGE){
			if(!mExchangeReachLimit && !TextUtils.isEmpty(mExchangeToast)){
				ToastUtil.show(mExchangeToast, 0);
				return;
			}
		} 
		if (TextUtils.isEmpty(mStrPhone)) {
			showCommonAlert(0, R.string.talriria_setting_withdraw_bind_phone, R.string.talriria_setting_withdraw_bind_phone_confirm,
					R.string.talriria_cancel, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_positive:
						Intent intent = new Intent(MyIncomeActivity.this, FillPhoneNumberActivity.class);
						intent.putExtra("extra_operation", 3);
						startActivity(intent);
						break;
					}
					// Runs for either alert button, so cancel also closes the alert.
					hideCommonAlert();
				}
			});
		} else {
			Intent intent = new Intent(this, WebPageActivity.class);
			intent.putExtra("extra_web_title", true);
			// If the URL for the chosen type is empty, no page is opened and the click has no
			// visible effect.
			if(type==TYPE_WITHDRAW && !TextUtils.isEmpty(mWithdrawUrl)){
				intent.putExtra("tutorial_url", mWithdrawUrl);
				startActivity(intent);
			}else if(type==TYPE_EXCHANGE && !TextUtils.isEmpty(mExchangeDiamondUrl)){
				intent.putExtra("tutorial_url", mExchangeDiamondUrl);
				startActivity(intent);
			}
		}
    }
}
