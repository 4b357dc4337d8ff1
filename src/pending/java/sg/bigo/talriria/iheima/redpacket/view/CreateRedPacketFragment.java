/*
 * Renders one red packet form with a count, a diamond amount and a message, and validates it live.
 * Two TextWatchers reparse both number fields on every edit through PacketAmount, color fields
 * that exceed the limits, and pass one current error into updateInvalidDataChanged, which toggles
 * the create button and sends the tip to the host through TipsCallback. mCurPacketType decides how
 * the diamond field is read: with type 0 it is a per-packet amount and the total is amount times
 * count, and with any other type it is already the total. The host configures type, room and
 * callback through setters. A click passes a 500 ms repeat guard and a minimum check, then sends
 * the total in hundredths through RedPacketOutlet.fetchRedPacketToken and reacts to the async
 * result.
 */
package sg.bigo.talriria.iheima.redpacket.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.input.CharFilterWatcher;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.talriria.iheima.util.CountFormatter;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.redpacket.GenerateRedPacketCallback;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.outlet.RedPacketOutlet;

public class CreateRedPacketFragment extends BaseFragment implements View.OnClickListener {
	private static final String defaultTotal = "0.00";
	/**
	 * Limits checked live by the watchers; going over any of them disables the create button and
	 * selects the tip text in getMsgByInvalidType.
	 */
	private static final int maxNum = 50;
	private static final double maxMoneyPerPacket = 2000.00;
	private static final double maxMoneyTotal = 2000.00;
	private static final String TAG = CreateRedPacketFragment.class.getSimpleName();
	private EditText mEtPacketNum;
	private EditText mEtPacketDiamond;
	private EditText mEtPacketMsg;
	
	private TextView mTvPacketNumTitle;
	private TextView mTvPacketUnion;
	private TextView mTvCreateRedPacket;
	private TextView mTvPacketDiamondTile;
	private TextView mTvMoneyTotal;
	
	/**
	 * 0 means the diamond field is per packet (total = amount × count); any other value means the
	 * field is the total. Defaults to 1.
	 */
	private int mCurPacketType = 1;
	private long mRoomId;
	
	/**
	 * Per-field exceed flags; updateInvalidDataChanged falls back to them in the order count,
	 * per-packet, total when no explicit type is passed.
	 */
	private boolean mPacketNumInvalid;
	private boolean mPacketPerMoneyInvalid;
	private boolean mPacketMoneyTotalInvalid;
	// -1: none, 0: packet count, 1: per-packet diamonds, 2: total diamonds
	private int mCurInvalidType = -1;
	/**
	 * Receives the tip to show or hide; if it is null, tips are skipped but the button is still
	 * toggled.
	 */
	private TipsCallback mHelperCallBack;
	
	/**
	 * Attaches the watchers here, so copy() and the getters need this to have run first; the
	 * diamond title follows mCurPacketType as it stands at this moment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.talriria_fragment_create_red_packet, container, false);
		mEtPacketDiamond = (EditText) rootView.findViewById(R.id.et_packet_diamond);
		mEtPacketNum = (EditText) rootView.findViewById(R.id.et_packet_num);
		mTvPacketNumTitle = (TextView) rootView.findViewById(R.id.tv_packet_num_title);
		mTvPacketUnion = (TextView) rootView.findViewById(R.id.tv_packet_union);
		mEtPacketMsg = (EditText) rootView.findViewById(R.id.et_packet_msg);
		mTvCreateRedPacket = (TextView) rootView.findViewById(R.id.tv_create_red_packet);
		mTvCreateRedPacket.setOnClickListener(this);
		mTvPacketDiamondTile = (TextView) rootView.findViewById(R.id.tv_packet_diamond_title);
		mTvMoneyTotal = (TextView) rootView.findViewById(R.id.tv_money_total);
		initInputTextWatcher();
		updateUiByPacketType();
		return rootView;
	}
	
	private void initInputTextWatcher() {
		mEtPacketMsg.addTextChangedListener(new CharFilterWatcher());
		
		mEtPacketDiamond.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}
			
			// Every edit reparses both fields, so the total shown under the form matches the
			// current count and amount.
			@Override
			public void afterTextChanged(Editable s) {
				PacketAmount amount = new PacketAmount();
				try {
					// keep at most two decimal places
					String packetDiamond = s.toString();
					// Editing s inside afterTextChanged runs this watcher again, so each pass
					// drops one trailing digit until two remain: pasting 1.2345 becomes 1.234 and
					// then 1.23. Text with no dot, or ending in a dot, splits into fewer than two
					// parts and is left alone.
					String[] diamondArray = packetDiamond.split("\\.");
					if(diamondArray.length >= 2 && diamondArray[1].length() > 2) {
						s.clear();
						s.append(diamondArray[0]);
						s.append(".");
						s.append(diamondArray[1].substring(0, diamondArray[1].length()-1));
					}
				} catch (Exception e) {
					
				}
				amount.parse(s.toString(), mEtPacketNum.getText().toString(), mCurPacketType);
				Logger.v("TAG", "");
				// amount.money is the raw field value: per packet for type 0, the whole total for
				// other types, so for type 1 both checks fire together above 2000.
				if(amount.money > maxMoneyPerPacket) {
					updateUiPerPacketMoneyExceed(true);
				} else {
					updateUiPerPacketMoneyExceed(false);
				}
				
				// Both update calls go through updateInvalidDataChanged, so the tip left on screen
				// is the one decided by this last call.
				if(amount.total > maxMoneyTotal) {
					updateUiTotalMoneyExceed(true);
				} else {
					updateUiTotalMoneyExceed(false);
				}
				mTvMoneyTotal.setText(CountFormatter.formatDouble(amount.total, true));
			}
		});
		
		mEtPacketNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				PacketAmount amount = new PacketAmount();
				// Same reparse as the diamond watcher but triggered by the count, so changing only
				// the count updates the total for type 0.
				amount.parse(mEtPacketDiamond.getText().toString(), s.toString(), mCurPacketType);
				Logger.v("TAG", "");
				// Only the count limit and the total are checked here; the per-packet flag keeps
				// whatever the diamond watcher last set.
				if(amount.num > maxNum) {
					updateUiNumExceed(true);
				} else {
					updateUiNumExceed(false);
				}
				if(amount.total > maxMoneyTotal) {
					updateUiTotalMoneyExceed(true);
				} else {
					updateUiTotalMoneyExceed(false);
				}
				mTvMoneyTotal.setText(CountFormatter.formatDouble(amount.total, true));
			}
		});
	}
	
	/**
	 * Parsed snapshot of the form; a new instance is made for each check, so no values carry over
	 * between edits.
	 */
	private class PacketAmount {
		public double money = 0.0f;
		public int num = 0;
		public double total = 0.0f;
		
		// returns true if either input could not be parsed
		public boolean parse(String moneySt, String numSt, int type) {
			// Unparsable or empty text becomes 0 instead of throwing. Example: money "2.5" and num
			// "4" with type 0 give total 10.0; with type 1 the total stays 2.5; num "" makes num 0
			// and, for type 0, total 0.
			boolean ret = false;
			try {
				money = Double.parseDouble(moneySt);
			} catch(Exception e) {
				money = 0;
				ret = true;
			}
			try {
				num = Integer.parseInt(numSt);
			} catch(Exception e) {
				num = 0;
				ret = true;
			}
			
			if(type == 0) {
				total = money * num;
			} else {
				total = money;
			}
			return ret;
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("money:");
			sb.append(money).append(", num:").append(num);
			sb.append(", total:").append(CountFormatter.formatDouble(total, false));
			
			return sb.toString();
		}
	}
	
	private long mLastClickTime;
	/**
	 * Rejects a click within 500 ms of the last accepted one; the timestamp moves only on accepted
	 * clicks, so taps at 0, 300 and 600 ms give accept, reject, accept. A zero or negative gap
	 * (same millisecond, or the clock set back) counts as not fast.
	 */
	private boolean isFastClick() {
        long currentTimeStamp = System.currentTimeMillis();
        long diff = currentTimeStamp - mLastClickTime;
        boolean fastClick = (diff > 0 && diff < 500);
        if (!fastClick) {
            mLastClickTime = currentTimeStamp;
        }
        return fastClick;
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_create_red_packet:
			if(isFastClick()) {
				return;
			}
			createRedPacket();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs only on the create click; an empty or unparsable count parses to 0 and is stopped by
	 * the first check.
	 */
	private boolean checkPacketDataValid(PacketAmount amount) {
		// at least one packet
		if(amount.num <= 0) {
			ToastUtil.showToast("红包个数不能小于1个", 1);
			return false;
		}
		// total must be at least 10 diamonds
		if(amount.total < 10) {
			ToastUtil.showToast("总额不能低于10个钻石", 1);
			return false;
		}
		return true;
	}
	
	/**
	 * Reparses the fields on click; only the minimums are checked here, while the upper limits are
	 * handled by the watchers disabling the button.
	 */
	private void createRedPacket() {
		try {
			PacketAmount amount = new PacketAmount();
			amount.parse(mEtPacketDiamond.getText().toString(), mEtPacketNum.getText().toString(), mCurPacketType);
			if(!checkPacketDataValid(amount)) {
				return;
			}
			String packetMsg = mEtPacketMsg.getText().toString();
			// An empty message falls back to the field's hint text, so that field needs a hint for
			// toString() to succeed.
			if(StringUtils.isEmpty(packetMsg)) {
				packetMsg = mEtPacketMsg.getHint().toString();
			}
			
			// The progress shown here is hidden by the callback unless the activity has finished
			// by then, or by the unbound-service catch.
			showProgress(R.string.talriria_red_packet_send_please_wait);
			
			// Sent in hundredths: 12.5 becomes 1250. The value is rounded to the nearest hundredth.
			int diamondValue = (int) Math.round(amount.total * 100);
			// Sends room, type, the fixed value 2, the total in hundredths, the count and the
			// message; the callback can arrive after the screen is gone, hence the finished checks
			// inside it.
			RedPacketOutlet.fetchRedPacketToken(mRoomId, mCurPacketType, 2, diamondValue, amount.num, packetMsg, new GenerateRedPacketCallback() {
				
				@Override
				public void onFailed(int resCode, String msg) {
					// Skips all UI work once the host activity has finished.
					if(isActivityFinished()) {
						return;
					}
					hideProgress();
					// Code 13 shows the timeout text, 502 opens the account page and shows the
					// not-enough text, 505 shows the server message or a fixed text, and any other
					// code shows the code plus the server message when one is present.
					switch(resCode) {
					case 13:
						ToastUtil.showToast(getString(R.string.talriria_error_timeout), 1);
						break;
					case 502:
						String notEnoughHint = getString(R.string.talriria_red_packet_snatch_fail_by_money_not_enough);
						goToMyAccountPage();
						ToastUtil.showToast(notEnoughHint, 1);
						break;
					case 505:
						ToastUtil.showToast(StringUtils.isEmpty(msg) ? "红包发送太频繁" : msg, 1);
						break;
					default:
						String hint = "发送红包失败:code:" + resCode;
						if(!TextUtils.isEmpty(msg)) {
							hint += ", msg:" + msg;
						}
						ToastUtil.showToast(hint, 1);
					}
				}
				
				@Override
				public void onSuccess(String token) {
					// The activity is finished only on success; unregistering the dialback
					// listener below runs even when the activity was already gone.
					if(!isActivityFinished()) {
						hideProgress();
						ToastUtil.showToast("发送红包成功", 1);
						getActivity().finish();
					}
					try {
						DialbackHelper.unregisterDialbackListener(null);
					} catch (YYServiceUnboundException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public IBinder asBinder() {
					return null;
				}
			});
		} catch (YYServiceUnboundException e) {
			// Reached when the service is unbound at request time; the progress is hidden and a
			// failure toast is shown.
			e.printStackTrace();
			hideProgress();
			ToastUtil.showToast("发送红包失败", 1);
		}
	}
	
	private void goToMyAccountPage() {
		// Returns early if the host activity has finished, so no page is opened.
		if(isActivityFinished()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), DialbackChargeInfoActivity.class);
		intent.putExtra("EXTRA_TITLE", getString(R.string.talriria_dialback_call_suggest_charge_mycharge_info));
		// The previous-page name is looked up by this fragment's class name, not the activity's.
		intent.putExtra("EXTRA_PRE_PAGE", (String) ScreenNameRegistry.getStringNameMap().get(CreateRedPacketFragment.class.getSimpleName()));
		startActivity(intent);
	}
	
	/**
	 * updateUiByPacketType reads this only in onCreateView, so it must be set before the view is
	 * built for the title to match; the watchers and createRedPacket read the current value on
	 * each use.
	 */
	public void setPacketType(int type) {
		mCurPacketType = type;
	}
	
	private void updateUiByPacketType() {
		if(mCurPacketType == 0) {
			mTvPacketDiamondTile.setText("单个钻石数");
			mTvPacketDiamondTile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			mTvPacketDiamondTile.setText("总钻石数");
			mTvPacketDiamondTile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_red_packet_random, 0);
		}
	}
	
	/**
	 * Must be set before the create click; it is passed unchanged to fetchRedPacketToken.
	 */
	public void setRoomId(long roomId) {
		mRoomId = roomId;
	}
	
	public String getPacketNum() {
		return mEtPacketNum.getText().toString();
	}
	
	public String getPacketDiamond() {
		return mEtPacketDiamond.getText().toString();
	}
	
	public String getPacketMsg() {
		return mEtPacketMsg.getText().toString();
	}
	
	/**
	 * Copies only the count and message and leaves the diamond field, which type 0 reads per
	 * packet and other types read as the total. Both fragments' views must exist, since the
	 * getters and setters touch their EditTexts directly; setting the count fires the count
	 * watcher, so the total and limit state refresh.
	 */
	public void copy(CreateRedPacketFragment fragment) {
		mEtPacketNum.setText(fragment.getPacketNum());
		mEtPacketMsg.setText(fragment.getPacketMsg());
	}
	
	/**
	 * Colors the count title, field and unit, records the flag, and passes 0, or -1 when clear so
	 * the fallback order in updateInvalidDataChanged picks the tip.
	 */
	private void updateUiNumExceed(boolean exceed) {
		int changeType = -1;
		if(exceed) {
			mTvPacketNumTitle.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
			mEtPacketNum.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
			mTvPacketUnion.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
			
			changeType = 0;
			mPacketNumInvalid = true;
		} else {
			mTvPacketNumTitle.setTextColor(getResources().getColor(R.color.talriria_black));
			mEtPacketNum.setTextColor(getResources().getColor(R.color.talriria_black));
			mTvPacketUnion.setTextColor(getResources().getColor(R.color.talriria_black));
			
			changeType = -1;
			mPacketNumInvalid = false;
		}
		Logger.v("TAG", "");
		updateInvalidDataChanged(changeType);
	}
	
	/**
	 * Same pattern for the diamond title and field, passing 1 when exceeded.
	 */
	private void updateUiPerPacketMoneyExceed(boolean exceed) {
		int changeType = -1;
		if(exceed) {
			mTvPacketDiamondTile.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
			mEtPacketDiamond.setTextColor(getResources().getColor(R.color.talriria_input_text_invalid));
			changeType = 1;
			mPacketPerMoneyInvalid = true;
		} else {
			mTvPacketDiamondTile.setTextColor(getResources().getColor(R.color.talriria_black));
			mEtPacketDiamond.setTextColor(getResources().getColor(R.color.talriria_black));
			changeType = -1;
			mPacketPerMoneyInvalid = false;
		}
		Logger.v("TAG", "");
		updateInvalidDataChanged(changeType);
	}
	
	/**
	 * Changes no colors; passes 2 only when mCurPacketType is -1 and -1 otherwise, so for types 0
	 * and 1 the total tip appears only through the fallback when neither other flag is set.
	 */
	private void updateUiTotalMoneyExceed(boolean exceed) {
		int changeType = -1;
		if(exceed) {
			if(mCurPacketType == -1) {
				changeType = 2;
			}
			mPacketMoneyTotalInvalid = true;
		} else {
			changeType = -1;
			mPacketMoneyTotalInvalid = false;
		}
		Logger.v("TAG", "");
		
		updateInvalidDataChanged(changeType);
	}
	
	/**
	 * Formats the limit for the current invalid type; the doubles are cast to long for %d, so
	 * 2000.00 prints as 2000. Returns null for -1.
	 */
	private String getMsgByInvalidType() {
		switch(mCurInvalidType) {
		case 0:
			return String.format("一次最多发%d个红包哦", maxNum);
		case 1:
			return String.format("每封红包最多%d个钻石", (long)maxMoneyPerPacket);
		case 2:
			return String.format("总共不能超过%d个钻石", (long)maxMoneyTotal);
		}
		return null;
	}
	
	/**
	 * An explicit type wins, and -1 falls back to the first set flag. Example: count and total
	 * flags set and called with -1, mCurInvalidType becomes 0, the button is disabled and the tip
	 * is the count message filled with 50. With no flags set, the button is enabled and the tip is
	 * hidden.
	 */
	private void updateInvalidDataChanged(int toChangedType) {
		Logger.d2(TAG, "updateInvalidDataChanged toChangedType:" + toChangedType 
				+ ", mPacketNumInvalid:" + mPacketNumInvalid
				+ ", mPacketPerMoneyInvalid:" + mPacketPerMoneyInvalid
				+ ", mPacketMoneyTotalInvalid:" + mPacketMoneyTotalInvalid);
		mCurInvalidType = toChangedType;
		// fall back to the first still-invalid field
		if(mCurInvalidType == -1) {
			if(mPacketNumInvalid) {
				mCurInvalidType = 0;
			} else if(mPacketPerMoneyInvalid) {
				mCurInvalidType = 1;
			} else if(mPacketMoneyTotalInvalid) {
				mCurInvalidType = 2;
			}
		}
		String msg = null;
		if(mCurInvalidType != -1) {
			msg = getMsgByInvalidType();
			mTvCreateRedPacket.setEnabled(false);
		} else {
			mTvCreateRedPacket.setEnabled(true);
		}
		Logger.v("TAG", "");
		if(mHelperCallBack != null) {
			if(mCurInvalidType == -1) {
				mHelperCallBack.showTips(false, null);
			} else {
				mHelperCallBack.showTips(true, msg);
			}
		}
	}
	
	/**
	 * Implemented by the host to show or hide the message above the form; it is called with
	 * (false, null) when nothing is invalid.
	 */
	public interface TipsCallback {
		void showTips(boolean show, String msg);
	}
	
	public void setHelperCallBack(TipsCallback callBack) {
		mHelperCallBack = callBack;
	}
}
