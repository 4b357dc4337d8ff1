/*
 * Hosts an activity implementation that is loaded by class name and driven through reflection.
 * onCreate goes on only when the intent's "type" extra is "html" or "favorite". It then starts the
 * micro-kernel framework, creates the named class, hands it this activity through setActivity and
 * forwards onCreate. Otherwise, or on any exception, the activity finishes. Each later lifecycle
 * or input callback calls super and then invokes the method of the same name on the stored
 * instance, but only when both reflection fields are set. Reflection failures in those callbacks
 * are logged at debug level and otherwise ignored.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;

import java.lang.reflect.Method;

public class RichPushActivity extends Activity {
	private static final String RICHPUSH_TYPE_FAVO = "favorite";

	private static final String RICHPUSH_TYPE_HTML = "html";

	private static final String EXTRA_RICH_PUSH_TYPE = "type";

	public static final String TAG = "PushMicrokernel";

	public static final String CLASS_NAME = "com.huawei.android.pushselfshow.richpush.RichPushActivity";

	/**
	 * Set by onCreate and used by every forwarding callback, which uses getDeclaredMethod on it.
	 * So only methods declared directly on this class are found, not inherited ones.
	 */
	private Class<?> pActivityClass;

	/**
	 * Null until the constructor call in onCreate succeeds; the callbacks skip forwarding while it
	 * is null.
	 */
	private Object pActivityInstance;

	private MicroKernelFramework framework;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Intent intent = getIntent();
			Log.d(TAG, "enter onCreate of RichPush " + " intent "
					+ intent);

			// Without an intent there is no type to dispatch on, so the activity closes at once.
			if (intent == null) {
				finish();
				return;
			}
			String showType = intent.getStringExtra(EXTRA_RICH_PUSH_TYPE);
			Log.d(TAG, "the showType is :" + showType);
			// Any other value, including a missing extra (null), goes to the else branch and
			// finishes the activity.
			if (RICHPUSH_TYPE_HTML.equals(showType)
					|| RICHPUSH_TYPE_FAVO.equals(showType)) {
				
				// startMicroKernel catches its own exceptions, so the hosted class is still loaded
				// even if the framework failed to start.
				startMicroKernel();
				Log.i(TAG, "run push MK RichPushActivity");
				pActivityClass = Class.forName(CLASS_NAME);
				// Needs a public no-argument constructor; a missing one throws
				// NoSuchMethodException, which the catch below turns into finish().
				pActivityInstance = pActivityClass.getConstructor().newInstance();

				// setActivity runs before the forwarded onCreate, so the instance already holds
				// this activity when its own onCreate executes.
				Method method = pActivityClass.getDeclaredMethod("setActivity",
						new Class[] { Activity.class });
				Log.d(TAG, "call setActivity in RichPush!");
				method.invoke(pActivityInstance, new Object[] { this });
				Method oncreate = pActivityClass.getDeclaredMethod("onCreate",
						new Class[] {Bundle.class });
				// savedInstanceState is passed unchanged, so it is null on a first launch.
				oncreate.invoke(pActivityInstance, new Object[] { savedInstanceState });

			} else {
				finish();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		Log.d(TAG, "enter onDestroy of RichPush");
		super.onDestroy();
		// The fields are set only when onCreate reached the reflection path. For any other intent,
		// these callbacks only run the framework's own handling.
		if (pActivityClass == null || pActivityInstance == null)
			return;
		Method ondestroy;
		try {
			ondestroy = this.pActivityClass.getDeclaredMethod("onDestroy", new Class[]{});
			ondestroy.invoke(pActivityInstance, new Object[]{});
		} catch (Exception e) {
			Log.d(TAG, pActivityClass.getName()
					+ " doesn't has onDestroy method,err info " + e.toString());
		}
	}
	
	@Override
	protected void onStart() {
		Log.d(TAG, "enter onStart of MK RichPush");
		super.onStart();
		if (pActivityClass == null || pActivityInstance == null)
			return;
		try {
			Method onStart = this.pActivityClass.getDeclaredMethod("onStart", new Class[]{});
			onStart.invoke(pActivityInstance, new Object[]{});
		} catch (Exception e) {
			Log.d(TAG, pActivityClass.getName() + " doesn't has onStart method,err info " + e.toString());
		}
		
	}
	
	@Override
	protected void onResume() {
		Log.d(TAG, "enter onResume of MK RichPush");
		super.onResume();
		if (pActivityClass == null || pActivityInstance == null)
			return;
		try {
			Method onResume = this.pActivityClass.getDeclaredMethod("onResume", new Class[]{});
			onResume.invoke(pActivityInstance, new Object[]{});
		} catch (Exception e) {
			Log.d(TAG, pActivityClass.getName() + " doesn't has onResume method,err info " + e.toString());
		}
		
	}
	
	@Override
	protected void onRestart() {
		Log.d(TAG, "enter onRestart of MK RichPush");
		super.onRestart();
		if (pActivityClass == null || pActivityInstance == null)
			return;
		try {
			Method onRestart = this.pActivityClass.getDeclaredMethod("onRestart", new Class[]{});
			onRestart.invoke(pActivityInstance, new Object[]{});
		} catch (Exception e) {
			Log.d(TAG, pActivityClass.getName() + " doesn't has onRestart method,err info " + e.toString());
		}
		
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG, "enter onPause of MK RichPush");
		super.onPause();
		if (pActivityClass == null || pActivityInstance == null)
			return;
		try {
			Method onRestart = this.pActivityClass.getDeclaredMethod("onPause", new Class[]{});
			onRestart.invoke(pActivityInstance, new Object[]{});
		} catch (Exception e) {
			Log.d(TAG, pActivityClass.getName() + " doesn't has onPause method,err info " + e.toString());
		}
		
	}
	@Override
	protected void onStop() {
		Log.d(TAG, "enter onStop of MK RichPush");
		super.onStop();
		if (pActivityClass == null || pActivityInstance == null)
			return;
		try {
			Method onRestart = this.pActivityClass.getDeclaredMethod("onStop", new Class[]{});
			onRestart.invoke(pActivityInstance, new Object[]{});
		} catch (Exception e) {
			Log.d(TAG, pActivityClass.getName() + " doesn't has onStop method,err info " + e.toString());
		}
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "enter onActivityResult of MK RichPush");
		if (pActivityClass == null || pActivityInstance == null)
			return;
		try {
			// The parameter types must match exactly. The int arguments are autoboxed for invoke
			// and unboxed again by reflection.
			Method onActivityResult = this.pActivityClass.getDeclaredMethod("onActivityResult", 
					new Class[]{int.class, int.class, Intent.class});
			onActivityResult.invoke(pActivityInstance, new Object[]{requestCode,resultCode,data});
		} catch (Exception e) {
			Log.d(TAG, pActivityClass.getName() + " doesn't has onActivityResult method,err info " + e.toString());
		}
		
	}

	/**
	 * Uses the shared framework instance for this context and loads PushPlugin only when getPlugin
	 * reports none, so a repeated call does not reload it. Errors are logged, not rethrown.
	 */
	public void startMicroKernel() {
		try {
			framework = MicroKernelFramework.getInstance(this);
			framework.start();
			Log.d(TAG, "framework is running");

			if (framework.getPlugin("PushPlugin") == null) {
				Log.d(TAG, "try to load PushPlugin");
				framework.loadPlugin("PushPlugin");
			}
		} catch (Exception e) {
			Log.d(TAG, "run into startMicroKernel error " + e.toString() ,e);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "enter onKeyDown of MK RichPush");
		if (pActivityClass == null || pActivityInstance == null)
			return true;
		try {
			Method onKeyDown = this.pActivityClass.getDeclaredMethod("onKeyDown", new Class[]{Integer.TYPE,KeyEvent.class});
			onKeyDown.invoke(pActivityInstance, new Object[]{keyCode,event});
		} catch (Exception e) {
			Log.d(TAG, pActivityClass.getName() + " doesn't has onKeyDown method,err info " + e.toString());
		}
		
		// True is returned and super.onKeyDown is never called, so the default key handling, such
		// as back finishing the activity, does not run here. Any such behavior must come from the
		// hosted instance.
		return true;

	}

}
