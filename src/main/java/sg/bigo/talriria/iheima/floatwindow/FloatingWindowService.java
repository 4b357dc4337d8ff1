/*
 * Shows a floating caller-information window over other apps while the phone rings, driven by
 * start intents that carry an operation code, a status string and a phone number. onStartCommand
 * rebuilds the window layout, creates the RingFloatLayout once, and picks how to identify the
 * caller: by a uid recently stored in preferences, by a stored dial-back phone, or by a phone-book
 * lookup followed by a user-info fetch or a server search. Each lookup path fills the view and
 * then calls ensureRingViewShown, which polls the top activity through the handler and adds the
 * view once an in-call screen is in front. The handler, the view-added flag and the contact fields
 * (callRecord, contactInfo, contactId, savedUid) are shared by these asynchronous callbacks, and
 * hiding removes the view and stops the service.
 */
package sg.bigo.talriria.iheima.floatwindow;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contact.region.RegionHelper;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.contacts.cache.PhoneBookUtil;
import sg.bigo.xhalolib.iheima.contacts.cache.PhoneBookHelper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/** 悬浮窗口主服务 */
public class FloatingWindowService extends Service implements View.OnTouchListener, ContactInfoHelper.PullDoneListener, CallOutClickListener{
	/**
	 * Operation code from the last start intent; it defaults to OPERATION_HIDE when the extra is
	 * absent, and it keeps its previous value when the intent is null.
	 */
	private int operation;
	
	/**
	 * Compared against the ringing status value, both when the view is created in onStartCommand
	 * and when the handler adds it to the window.
	 */
	public String status;
	/**
	 * Raw number from the intent; replaced by the preference-stored number when a recent uid
	 * signal exists.
	 */
	private String phoneNumber;
	
	private static final String TAG = "FloatingWindowService";
	private String fallbackLocation;
	
	private static final int OPERATION_SHOW = 100;
	private static final int OPERATION_HIDE = 101;
	/**
	 * 180000 ms, or three minutes: stored dial-back and dial-phone signals younger than this are
	 * treated as belonging to the current call.
	 */
	private static final long TIME_LIMIT_FOR_CIRCLE = 180000L;
	
	//以下为通知相关
	private ActivityManager activityManager;
  /**
   * Filled by reflection only below API 18; stopForegroundMethod is looked up but not invoked
   * here.
   */
  private Method startForegroundMethod;
  private Method stopForegroundMethod;
  private int statusBarHeight;
	private Method setForegroundMethod;

	/**
	 * Parameter types match the reflected signatures, and the argument arrays are reused on every
	 * invocation.
	 */
	private static final Class<?>[] setForegroundParamTypes = new Class[] { boolean.class };
	private static final Class<?>[] startForegroundParamTypes = new Class[] { int.class, Notification.class };
	private static final Class<?>[] stopForegroundParamTypes = new Class[] { boolean.class };
	private Object[] setForegroundArgs = new Object[1];
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];
	 
	/**
	 * Static and replaced on every onStartCommand; onDestroy clears it.
	 */
	private static WindowManager windowManager;
	public boolean dragEnabled = false;
	/**
	 * When true, the view is given this service as its touch listener, which lets the user drag
	 * the window.
	 */
	public boolean touchEnabled = true;
	/**
	 * Static and rebuilt on every start command; onTouch changes its gravity and x/y in place.
	 */
	private static WindowManager.LayoutParams layoutParams;
	
	@Override
	public void onCreate() {
		super.onCreate();
    // Below API 18 the service asks to run in the foreground, using startForeground with id 1024
    // and an empty Notification, or setForeground(true) when startForeground cannot be found.
    if (Build.VERSION.SDK_INT < 18) {
      try {
        startForegroundMethod = getClass().getMethod("startForeground", startForegroundParamTypes);
        stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundParamTypes);
      } catch (NoSuchMethodException e) {
        startForegroundMethod = null;
        stopForegroundMethod = null;
        Logger.e2( TAG, "", e);
        try {
          setForegroundMethod = getClass().getMethod("setForeground", setForegroundParamTypes);
        } catch (NoSuchMethodException ex) {
          Logger.e2( TAG, "", ex);
        }
      }
      if (startForegroundMethod != null) {
        startForegroundArgs[0] = Integer.valueOf(1024);
        startForegroundArgs[1] = new Notification();
        invokeMethod(startForegroundMethod, startForegroundArgs);
      } else {
        setForegroundArgs[0] = Boolean.TRUE;
        invokeMethod(setForegroundMethod, setForegroundArgs);
      }
    }
		Logger.i(TAG, "onCreate");
	}

	/**
	 * Created without a looper argument, so messages run on the thread that constructs the
	 * service. Every view change is routed through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The flag is set after the attempt whatever its outcome, so a repeated show message
			// never adds the view twice.
			case HANDLE_SHOW_ACTIVITY:
				if (!isViewAdded) {
					Logger.i(TAG, "addview");
					if ("响铃模式".equals(status)){
						if(ringView != null){
							Logger.i(TAG, "add RINGING view");
							try{
							    windowManager.addView(ringView, layoutParams);
							}catch(Exception e){
								Logger.i(TAG, "add RINGING view exception");
							}
						}
					}
					isViewAdded = true;
				}
				break;
			case HANDLE_HIDE_ACTIVITY:
				hideRingView();
				break;
			case HANDLE_CHECK_ACTIVITY:
				ensureRingViewShown();
				break;
			// When there is no phone-book record, or the record has no email (which
			// getCompanyOrPhoneLocation would otherwise show as a company), the location line is
			// replaced with fallbackLocation if it is set.
			case HANDLE_INFORM:    
				ContactEntry record = callRecord;
				if(record == null || record != null && TextUtils.isEmpty(record.email)){
					if (ringView != null && !TextUtils.isEmpty(fallbackLocation)) {
						ringView.setLocation(fallbackLocation);
					}
				}
				break;
			}
		};
	};
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent arrives when the system restarts the service; operation, status and phone
		// then keep their previous values.
		if (intent != null) {
			operation = intent.getIntExtra("operation",
					OPERATION_HIDE);
			status = intent.getStringExtra("status");
			phoneNumber = intent.getStringExtra("phone");
		}
		
		boolean configOk = false;
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		
		if(windowManager != null){
			configOk = true;
			layoutParams = new WindowManager.LayoutParams();
			// TYPE_SYSTEM_ERROR draws above other apps, including the in-call screen.
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			layoutParams.format = PixelFormat.RGBA_8888;

			layoutParams.gravity = Gravity.TOP ;
			// Offset of 30 px below the top edge while gravity is TOP; dragging later switches
			// gravity to TOP|LEFT.
			layoutParams.y = 30;

			// FLAG_NOT_FOCUSABLE sends key input to the window behind, so the call screen stays
			// usable.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			Display display = windowManager.getDefaultDisplay();
			if(display != null){
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics); 
				// Example: a 1080x1920 display gives a window 972 px wide and 320 px tall.
				layoutParams.width = metrics.widthPixels*9/10;
				layoutParams.height = metrics.heightPixels/6;				
			}else{
				// Without a display, configOk stays false and OPERATION_SHOW does nothing.
				configOk = false;
			}
		}
		
		Logger.i(TAG, "onStartCommand" + operation + "-" + status+"-"+phoneNumber+",inited:"+configOk);

		
		switch (operation) {
		case OPERATION_SHOW: {
			if(configOk){
				if ("响铃模式".equals(status)) {
					// The view is created only once and reused by later start commands.
					if (ringView == null) {
						ringView = new RingFloatLayout(this);
						ringView.setOnclick(this);
						if (touchEnabled) {
							ringView.setOnTouchListener(this);
						}
					}
					
					final long currentTime = System.currentTimeMillis();
					final long dialbackTimeStamp = AppPreferences.getDialBackTime(getApplicationContext());
					long timeout = currentTime - dialbackTimeStamp;
					Logger.i(TAG, timeout+"-"+TIME_LIMIT_FOR_CIRCLE);
					final long dialPhoneTimeStamp = AppPreferences.getDialPhoneSignalTime(getApplicationContext());
					// The uid is cleared in preferences right after it is read, so a dial-phone
					// signal is used by one ringing event only.
					savedUid = AppPreferences.getDialPhoneSignalUid(getApplicationContext());
					long dialPhoneTimeLimit = currentTime - dialPhoneTimeStamp;
					AppPreferences.setDialPhoneSignalUid(getApplicationContext(), 0);
					
					// Example: a signal 60000 ms old with uid 5 is within the limit, so the number
					// stored with that signal replaces the intent's number.
					if (dialPhoneTimeLimit < TIME_LIMIT_FOR_CIRCLE && savedUid != 0) {
					  phoneNumber = AppPreferences.getDialPhoneSignalFromPhone(getApplicationContext());
					}
					
					// Formatting may return null, in which case the raw number is kept.
					String temp = PhoneNumUtil.formatPhoneNumber(getApplicationContext(), phoneNumber);
					if (temp != null) {
              formattedPhone = temp;
          } else {
              formattedPhone = phoneNumber;
          }
					
          // Priority: empty number plus a recent uid signal loads by uid; empty number plus a
          // recent dial-back loads the stored dial-back phone; anything else goes through the
          // phone-book cache.
          if (TextUtils.isEmpty(formattedPhone) && dialPhoneTimeLimit < TIME_LIMIT_FOR_CIRCLE 
                  && savedUid != 0) {
            loadContactByUid(savedUid, formattedPhone);
          } else if (TextUtils.isEmpty(formattedPhone)
              && timeout < TIME_LIMIT_FOR_CIRCLE) {
            showCallerFromStoredPhone();
          } else {
              // A cache hit is handled synchronously below; a miss queries asynchronously and
              // applies the same priority in the callback.
              callRecord = PhoneBookUtil.getInstance().getCachedByFormat(
                      formattedPhone);
              if (callRecord == null) {
                  PhoneBookUtil.getInstance()
                          .getCachedByFormatAndQuery(formattedPhone,
                                  new PhoneBookUtil.ResultCallback() {
                              @Override
                              public void onResult(final Object obj) {
                                  // contactId changes only when a record is found; otherwise it
                                  // keeps its earlier value, which starts at 0.
                                  ContactEntry mRecord = (ContactEntry) obj;
                                  if (mRecord != null) {
                                      contactId = mRecord.gid;
                                  }
                                  callRecord = mRecord;
                                  // The ages are recomputed from currentTime captured when the
                                  // command started, not from the time the callback runs.
                                  long timeout = currentTime
                                          - dialPhoneTimeStamp;
                                  if (timeout < TIME_LIMIT_FOR_CIRCLE
                                          && contactId <= 0 && savedUid != 0) {
                                      loadContactByUid(savedUid, formattedPhone);
                                  } else {
                                      timeout = currentTime
                                              - dialbackTimeStamp;
                                      if (timeout < TIME_LIMIT_FOR_CIRCLE
                                              && contactId <= 0) {
                                          showCallerFromStoredPhone();
                                      } else {
                                          // ringView is non-null here because it was created above
                                          // in the same branch.
                                          loadContactByPhone(
                                                  ringView.getmCallInCircleYYAvatar(),
                                                  formattedPhone);
                                      }
                                  }
                              }
                          }, null);
              } else {
                  // A gid of 0 or less counts as no phone-book contact, which allows the uid and
                  // dial-back paths to take over.
                  contactId = callRecord.gid;
                  if (dialPhoneTimeLimit < TIME_LIMIT_FOR_CIRCLE && contactId <= 0
                          && savedUid != 0) {
                      loadContactByUid(savedUid, formattedPhone);
                  } else if (timeout < TIME_LIMIT_FOR_CIRCLE
                          && contactId <= 0) {
                      showCallerFromStoredPhone();
                  } else {
                      loadContactByPhone(
                              ringView.getmCallInCircleYYAvatar(),
                              formattedPhone);
                  }
              }
          }
				}
			}
			break;
		}
		case OPERATION_HIDE:{
			// Pending show messages are dropped so that a queued show cannot add the view again
			// after this hide.
			handler.removeMessages(HANDLE_HIDE_ACTIVITY);
			handler.removeMessages(HANDLE_SHOW_ACTIVITY);
			handler.sendEmptyMessage(HANDLE_HIDE_ACTIVITY);
			break;
		}

		default:
			break;
		}

		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * 悬浮窗View的引用
	 */
	RingFloatLayout ringView;
	/**
	 * 悬浮窗View是否已经添加的标志
	 */
	private volatile boolean isViewAdded = false;
	
	/**
	 * Handler message codes; HANDLE_CHECK_ACTIVITY drives the polling in ensureRingViewShown.
	 */
	private static final int HANDLE_SHOW_ACTIVITY = 200;
	private static final int HANDLE_HIDE_ACTIVITY = 300;
	private static final int HANDLE_CHECK_ACTIVITY = 400;
	private static final int HANDLE_INFORM = 500;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.i(TAG, "onDestroy");
		ContactInfoHelper.getInstance().removePullListener(this);
		if(handler != null){
			handler.removeMessages(HANDLE_SHOW_ACTIVITY);
			handler.removeMessages(HANDLE_HIDE_ACTIVITY);
			handler.removeMessages(HANDLE_CHECK_ACTIVITY);
			handler = null;
		}
		if (isViewAdded) {
			removeRingView();
		}
		if(windowManager != null)
			windowManager = null;
	}
	
	/**
	 * Only incremented, so at most four delayed rechecks are scheduled for each service instance.
	 */
	private int checkCount = 0;
	/**
	 * Remote avatar chosen in showCallInfo; when it is empty, loadContactPhoto falls back to the
	 * phone-book photo.
	 */
	private String avatarUrl = null;
	/**
	 * When an in-call screen is on top, all pending messages are cleared and the view is shown at
	 * once. Otherwise a recheck is queued after 500 ms, up to four times, which gives about two
	 * seconds of polling; after that the view is not added by this method.
	 */
	private void ensureRingViewShown() {
		if(isInCallActivityOnTop()){
			if (handler != null) {
				handler.removeMessages(HANDLE_HIDE_ACTIVITY);
				handler.removeMessages(HANDLE_SHOW_ACTIVITY);
				handler.removeMessages(HANDLE_CHECK_ACTIVITY);
				handler.sendEmptyMessage(HANDLE_SHOW_ACTIVITY);
				return;
			}
		}
		
		if (checkCount < 4 && (handler != null)) {
			Logger.i(TAG, "send HANDLE_CHECK_ACTIVITY " + checkCount);
			checkCount++;
			handler.removeMessages(HANDLE_SHOW_ACTIVITY);
			handler.sendEmptyMessageDelayed( HANDLE_CHECK_ACTIVITY, 500);
		}
		
	}
	
	/**
	 * The flag is cleared before the view is removed, and the service stops itself even when no
	 * view was added.
	 */
	private void hideRingView() {
		if (isViewAdded ) {
			Logger.i(TAG, "HANDLE_HIDE_ACTIVITY");
			isViewAdded = false;
			removeRingView();
		}
		stopSelf();
	}


	

	/**
	 * Failures such as removing a view that is not attached are only logged.
	 */
	private void removeRingView() {
		try{
			windowManager.removeView(ringView);
			Logger.i(TAG, "remove ringView success");
		}catch(Exception e){
			Logger.i(TAG, "ringView"+e.toString());
		}
	}
	
	/**
	 * 通过反射调用方法：invoke(java.lang.Object obj,java.lang.Object... args)
	 * @param method
	 * @param args
	 */
	private void invokeMethod(Method method, Object[] args) {
	  try {
	    method.invoke(this, args);
	  } catch (InvocationTargetException e) {
	    Logger.e2( TAG, "invokeMethod", e);
	  } catch (IllegalAccessException e) {
	    Logger.e2( TAG, "invokeMethod", e);
	  }
	}


  /**
   * Reads the top activity of the most recent running task and compares its package and class with
   * a fixed set of known in-call screens; any other pair, or no task info, gives false.
   */
  private boolean isInCallActivityOnTop() {
    if (activityManager == null) {
    	activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
    }
    
    boolean callScreenOnTop = false;
    
    String topPackageName = null;
    String topClassName = null;
    List<ActivityManager.RunningTaskInfo> appTask  = activityManager.getRunningTasks(1);
    if(appTask !=null && appTask.size() > 0 && appTask.get(0) != null && appTask.get(0).topActivity != null) {
    	topPackageName = appTask.get(0).topActivity.getPackageName();
    	topClassName = appTask.get(0).topActivity.getClassName();
    }
    
    //已切换到拨打电话界面
    if("com.android.phone".equals(topPackageName) && ("com.android.phone.MiuiInCallScreen".equals(topClassName) || "com.android.phone.InCallScreen".equals(topClassName))){
    	callScreenOnTop = true;
    }  else if("com.android.incallui".equals(topPackageName) && "com.android.incallui.InCallActivity".equals(topClassName)){
    	callScreenOnTop = true;
    }  else if("com.android.phone".equals(topPackageName) && ("com.android.phone.OppoInCallScreen".equals(topClassName) ||
    		 "com.android.phone.OppoIgnoreInComingCallScreen".equals(topClassName))){
    	callScreenOnTop = true;
    }  else if("com.android.dialer".equals(topPackageName) && "com.android.incallui.InCallActivity".equals(topClassName)){
    	callScreenOnTop = true;
    } 
    

    Logger.i(TAG, "topPackageName:" + topPackageName + " ,topClassName"+topClassName);
    
    return callScreenOnTop;
  }


  /**
   * Receives clicks from RingFloatLayout through setOnclick; only the cancel image reacts, by
   * queuing a hide.
   */
  @Override
  public void onClick(View v) {
    if(v.getId() == R.id.cancel_img){
      if(handler != null)
      	handler.sendEmptyMessageDelayed(HANDLE_HIDE_ACTIVITY, 0);
    }
  }
  
  /**
   * Gravity changes to TOP|LEFT so that x and y become absolute offsets. On move, the window's
   * origin is set to the raw finger position minus the down point inside the view, so the grabbed
   * spot stays under the finger. Example: raw (500, 800), down (100, 40) and a 60 px status bar
   * give x 400, y 700.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
  	layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDownPos[0] = event.getX();
        touchDownPos[1] = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        int x = (int) (event.getRawX() - touchDownPos[0]);
        int y = (int) (event.getRawY() - touchDownPos[1]);
        // The status bar height is measured once, from the top of the visible display frame, and
        // cached in the field.
        if(statusBarHeight == 0 && ringView != null){
        	View rootView = ringView.getRootView();
        	Rect frame = new Rect();
        	rootView.getWindowVisibleDisplayFrame(frame);

        	statusBarHeight = frame.top;//状态栏高度
        }
        layoutParams.x = x;
        layoutParams.y = y-statusBarHeight;
        if(windowManager != null){
        	if(isViewAdded ){
        		windowManager.updateViewLayout(ringView, layoutParams);
        	}else{
        		// Dragging a view that is not yet marked as added adds it here, which bypasses the
        		// in-call polling.
        		windowManager.addView(ringView, layoutParams);
        		isViewAdded = true;
        	}
        }
        break;
    }
    // Returns true so every touch on the window counts as consumed.
    return true;
  }

  /**
   * View-local x and y of the last ACTION_DOWN.
   */
  float[] touchDownPos = {0, 0};


	/**
	 * An empty stored dial-back phone shows nothing and starts no polling. Otherwise a cached or
	 * fetched remark is shown first, and anything else is handed to showNameFromServer.
	 */
	final void showCallerFromStoredPhone() {
		final String phone = AppPreferences.getDialbackToPhone(this);
		if(!TextUtils.isEmpty(phone)){
			int uid = ContactManager.getInstance().getUidByPhone(phone);
			UserInfoLoader.getInstance();
			ContactInfoStruct cachedInfo = UserInfoLoader.getContactInfoFromCache(uid);
			if(cachedInfo == null){
				UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
					@Override
					public void onGetUserInfo(ContactInfoStruct info) {
						if(info == null || TextUtils.isEmpty(info.remark)){
							showNameFromServer(phone, info);
						}else{
							ringView.showDialBackInfo(info.remark);
							ensureRingViewShown();
						}
						
					}
				});
			}else{
				if(!TextUtils.isEmpty(cachedInfo.remark)){
					ringView.showDialBackInfo(cachedInfo.remark);
					ensureRingViewShown();
				}else{
					showNameFromServer(phone, cachedInfo);
				}

			}
			
			
		}
	}

	/**
	 * Name priority: the resolved name, then struct.name, then the second value of the phone-book
	 * lookup, then the raw phone. Each outcome then triggers ensureRingViewShown.
	 */
	private void showNameFromServer(final String phone, final ContactInfoStruct struct) {
	  AvatarLoader.getInstance().resolveDisplayName(
	      phone, new AvatarLoader.NameCallback() {
	        @Override
	        public void onNameResolved(String name) {
	          if (ringView != null) {
	            if (!TextUtils.isEmpty(name)) {
	              ringView.showDialBackInfo(name);
	              ensureRingViewShown();
	            } else {
	              String display_name;
	              if (struct != null && !TextUtils.isEmpty(struct.name)) {
	                display_name = struct.name;
	              } else {
	                Pair<String, String> str = PhoneBookHelper.lookupContactByPhone(
	                    FloatingWindowService.this, phone);
	                if (str != null) {
	                  display_name = str.second;
	                } else {
	                  display_name = phone;
	                }
	              }
	              ringView.showDialBackInfo(display_name);
	              ensureRingViewShown();
	            }
	          }
	        }
	      });
	}

	/**
	 * When no info can be fetched, the service registers for pull results, so onPullDone can fill
	 * the view later, and it shows the number with its location in the meantime.
	 */
	private void loadContactByUid(final int uid, final String phone) {
		UserInfoLoader.getInstance();
		contactInfo = UserInfoLoader.getContactInfoFromCache(uid);
		if(contactInfo == null){
			UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
				@Override
				public void onGetUserInfo(ContactInfoStruct info) {
					if(info == null){
						ContactInfoHelper.getInstance().addPullListener(FloatingWindowService.this);
						if(!TextUtils.isEmpty(phoneNumber)){
							// The name uses the phoneNumber field while the location uses the
							// phone argument.
							ringView.setName(phoneNumber);
							ringView.setLocation(getCompanyOrPhoneLocation(phone));
						}else{
							String temp = AppPreferences.getDialPhoneSignalFromPhone(
									getApplicationContext());
							ringView.setName(temp);
							String formatted = PhoneNumUtil.formatPhoneNumber(
									getApplicationContext(), temp);
							ringView.setLocation(getCompanyOrPhoneLocation(
									formatted != null ? formatted : temp));
						}

					}else{
						contactInfo = info;
						showContact(info);
					}					
					ensureRingViewShown();
				}
			});
		}else{
			showContact(contactInfo);
			ensureRingViewShown();
		}
	}
	
	/**
	 * A non-empty remark takes priority over the name; the location is derived from the contact's
	 * own phone.
	 */
	private void showContact(ContactInfoStruct info) {
		//显示昵称
		String name = TextUtils.isEmpty(info.remark) ? info.name :info.remark;
		ringView.setName(name);
		//显示手机号
        String temp = PhoneNumUtil.formatForDisplay(getApplicationContext(), info.phone);
		ringView.setPhone(temp);
		ringView.setmCallInYYAvatar(info.headIconUrl);
		ringView.setLocation(getCompanyOrPhoneLocation(info.phone));
	}

	/**
	 * A uid of 0 means the number has no known account, so a server search follows. An already
	 * loaded contactInfo is reused without a new fetch.
	 */
	final void loadContactByPhone(final YYAvatar avatar, final String phone) {
		contactUid = ContactManager.getInstance().getUidByPhone(phone);
		if(contactUid != 0){
			if(contactInfo == null){
				UserInfoLoader.getInstance().fetchUserInfo(contactUid, new UserInfoLoader.UserInfoCallback() {
					
					@Override
					public void onGetUserInfo(ContactInfoStruct info) {
						if(info != null){
							contactInfo = info;
							showCallInfo(avatar, phone);
							ensureRingViewShown();
						}else{
							pullUidFromServerByPhone(avatar, phone);
						}
					}
				});
			}else{
				showCallInfo(avatar, phone);
				ensureRingViewShown();
			}

		}else{
			pullUidFromServerByPhone(avatar, phone);
		}
	}

	/**
	 * The small head icon URL is preferred; the big one is used only when the small one is empty.
	 */
	private void showCallInfo(YYAvatar avatar, String phone) {
		if(ringView != null){
			// The name from contactInfo is passed through AvatarLoader.getContactName, with an
			// empty string when there is no contactInfo.
			displayName = AvatarLoader.getContactName(this,
					contactInfo != null ? contactInfo.name : "");
			String location = getCompanyOrPhoneLocation(phone);
			Logger.i(TAG, phone+displayName+phoneNumber+location);
			ringView.showCallInfo(displayName, phoneNumber, location);
			if(!TextUtils.isEmpty(contactInfo.headIconUrl)){
				avatarUrl = contactInfo.headIconUrl;
			}else{
				avatarUrl = contactInfo.headIconUrlBig;
			}
			loadContactPhoto(avatar);
		}
	}
	private String displayName;
	/**
	 * Uid found for the phone number in loadContactByPhone.
	 */
	private int contactUid;
  /**
   * Caller info shared by all lookup paths and by onPullDone; later results overwrite earlier
   * ones.
   */
  private ContactInfoStruct contactInfo;
	
	/**
	 * Phone-book record for the formatted number; its email is shown as the company.
	 */
	ContactEntry callRecord;
	/**
	 * Phone-book gid of the caller; 0 or less means not in the phone book.
	 */
	long contactId;
	/**
	 * Uid read from the dial-phone signal; 0 means no signal.
	 */
	int savedUid;
	String formattedPhone;


	/**
	 * A company is taken from the record's email or else from the business card. Without one, the
	 * result is region location plus a space plus operator. Example: location "X" with no operator
	 * gives "X ", and neither of them gives " ".
	 */
	private String getCompanyOrPhoneLocation(String phone) {
	  String company = null;
	  String numstr;
    ContactEntry contactEntry = callRecord;
    if (contactEntry != null && !TextUtils.isEmpty(contactEntry.email)) {
  	  company = callRecord.email;
    } else {
  	  if (contactInfo != null) {
  	    Logger.i(TAG, "contactInfoStruct is not null ");
  	    if(contactInfo!=null && contactInfo.businessCard != null){
  	      company = contactInfo.businessCard.company;
  	    }
  	  }
    }
	  Logger.i(TAG, "getCompanyOrPhoneLocation company" + company);
	  if (!TextUtils.isEmpty(company)) {
	    return company;
	  }
	  try {
	    // Only the second part of the split number is used for the region lookup; if splitting
	    // throws, the whole phone is used.
	    numstr = String.valueOf(PhoneNumUtil.splitPhoneNumber(this, phone).second);
	  } catch (Exception e) {
	    numstr = phone;
	  }
	  String operatorStr = "";

	  String locationStr = "";
	  if (numstr != null && numstr.length() != 0) {
	    try {
	      RegionHelper.RegionInfo regionInfo = RegionHelper.getRegionInfo(this, numstr);
	      if (regionInfo != null && !TextUtils.isEmpty(regionInfo.getLocation())) {
	        locationStr = regionInfo.getLocation();
        }
	      if (regionInfo != null && regionInfo.operator != null) {
	        operatorStr = regionInfo.operator;
	      }
	    } catch (Exception e) {
	      Logger.e(TAG, "queryRegionByPhone error:" + e.getMessage());
	    }
	  }

	  Logger.i(TAG, "getCompanyOrPhoneLocation locationStr   " + locationStr);
	  locationStr = locationStr + " " + operatorStr;
	  return locationStr;
	}

  /**
   * A URL takes precedence. Otherwise the phone-book photo may come back at once as a drawable,
   * later through the listener, or both, and each path is skipped if a URL has been set meanwhile.
   */
  private void loadContactPhoto(final YYAvatar avatar) {
	   if(!TextUtils.isEmpty(avatarUrl)){
		   avatar.setImageUrl(avatarUrl);      
	   }else{
		   BitmapDrawable draw = ContactManager.getInstance().getContactPhoto(contactId, new ContactPhotoLoader.ContactPhotoListener(){
	          @Override
	          public void onContactPhotoDecoded(long gid, BitmapDrawable drawable) {
	              if (drawable != null && TextUtils.isEmpty(avatarUrl)) {
	                  Bitmap bitmap = drawable.getBitmap();
	                  if (bitmap != null) {
	                      avatar.setImageBitmap(bitmap);
	                  }
	              }
	          }
		   });
	   
	   if (draw != null && TextUtils.isEmpty(avatarUrl)) {
		   Bitmap bitmap = draw.getBitmap();
	 	   if (bitmap != null) {
	 		   avatar.setImageBitmap(bitmap);
	       }
	   }}
        
  }
  /**
   * A failed search, an empty result or an unbound service hides the window and stops the service.
   * On success only the first returned user is shown.
   */
  public final void pullUidFromServerByPhone(final YYAvatar avatar, final String phone) {
	 Logger.i(TAG, "entry pullUidFromServerByPhone" + phone);
	   try {
		   UserOutlet.searchUsers(phone, new AppUserInfoListener() {
			   @Override
			   public void onFetchFailed(int arg0) {
				   hideRingView();
				   Logger.i(TAG, "pullUidFromServerByPhone onFetchFailed" + arg0);
			   }

			   @Override
			   public void onFetchSucceed(int[] arg0, AppUserInfoMap[] arg1) {
				   Logger.i(TAG, "pullUidFromServerByPhone onFetchSucceed");
				   if(arg0 != null && arg0.length != 0){
					   contactInfo= ContactJsonUtils.toContactInfoStruct(arg0[0], arg1[0]);
					   showCallInfo(avatar, phone);
					   ensureRingViewShown();
				   }else{
					   hideRingView();
				   }
			   }

			   @Override
			   public IBinder asBinder() {
				   return null;
			   }
		   });
	   } catch (YYServiceUnboundException e) {
		   hideRingView();
		   Logger.i(TAG, "pullUidFromServerByPhone YYServiceUnboundException");
	   } 
  }

@Override
public void onPullDone(HashMap<Integer, ContactInfoStruct> resultMap) {
	if(savedUid != 0){
		contactInfo = resultMap.get(savedUid);
		if (contactInfo != null && contactId <=0 &&!TextUtils.isEmpty(contactInfo.name) && ringView != null) {
			showCallInfo(ringView.getmCallInCircleYYAvatar(), formattedPhone);
			ensureRingViewShown();
		}
	}
	
}
}
