/*
 * Routes call audio over a Bluetooth headset's SCO link. The constructor asks the default adapter
 * for HEADSET and A2DP profile proxies, which arrive later through listener callbacks, and
 * registers a receiver that copies each SCO state broadcast into scoState. startSco sends a start
 * request (preceded by a stop when SCO is already connected), sleeps, then reads scoState to
 * decide success, so it relies on the receiver running on another thread while it waits. startSco
 * and stopSco both need the headset proxy to have arrived.
 */
package com.lorlator.mobile.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

public final class BluetoothScoManager {
	
	Context context = null;
	BluetoothAdapter adapter = null;
	BluetoothProfile headsetProfile = null;
	BluetoothProfile a2dpProfile = null;
	AudioManager audioManager = null;
	/**
	 * Checked after each wait in startSco; if another thread has set it to true, startSco returns
	 * false without turning on SCO routing.
	 */
	boolean aborted = false;
	// SCO state before any broadcast has been received
	private final int unsetScoState = -3;
	/**
	 * Volatile because the receiver writes it while startSco reads it on the waiting thread; it
	 * holds -3 until the first broadcast, after which the receiver only stores connected,
	 * connecting, disconnected or error.
	 */
	volatile int scoState = unsetScoState;
	
	public BluetoothScoManager(Context context) {
		this.context = context;
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			// Proxies are delivered asynchronously, so headsetProfile and a2dpProfile stay null
			// for a while after construction; with no adapter they are never requested here.
			adapter.getProfileProxy(this.context, new BluetoothProfile.ServiceListener() {
	
				@Override
				public void onServiceConnected(int profile, BluetoothProfile proxy) {
					Log.d("AudioDeviceManager", "HEADSET service connected");
					if (profile == BluetoothProfile.HEADSET) {
						headsetProfile = proxy;
						// Connected devices are only logged; an empty list is reported, but the
						// proxy is kept either way.
						List<BluetoothDevice> btDevList = headsetProfile.getConnectedDevices();
						if (btDevList.isEmpty()) {
							Log.e("AudioDeviceManager", "btDevList is empty!");
						}
						for (BluetoothDevice dev : btDevList) {
							Log.d("AudioDeviceManager", "connected dev name:" + dev.getName());
						}
					}
				}
	
				@Override
				public void onServiceDisconnected(int profile) {
					Log.d("AudioDeviceManager", "HEADSET service disconnected:" + String.valueOf(profile));
					if (profile == BluetoothProfile.HEADSET) {
						headsetProfile = null;
					}
				}
		
			}, BluetoothProfile.HEADSET);
			
			// The A2DP listener follows the same pattern; both callbacks check the profile id, so
			// a callback for another profile leaves the field untouched.
			adapter.getProfileProxy(this.context, new BluetoothProfile.ServiceListener() {
				
					@Override
					public void onServiceConnected(int profile, BluetoothProfile proxy) {
						if (profile == BluetoothProfile.A2DP) {
							Log.d("AudioDeviceManager", "A2DP service connected");
							a2dpProfile = proxy;
							List<BluetoothDevice> btDevList = a2dpProfile.getConnectedDevices();
							if (btDevList.isEmpty()) {
								Log.e("AudioDeviceManager", "btDevList is empty!");
							}
							for (BluetoothDevice dev : btDevList) {
								Log.d("AudioDeviceManager", "connected dev name:" + dev.getName());
							}
						}
					}
		
					@Override
					public void onServiceDisconnected(int profile) {
						Log.d("AudioDeviceManager", "A2DP service disconnected:" + String.valueOf(profile));
						if (profile == BluetoothProfile.A2DP) {
							a2dpProfile = null;
						}
					}
			
				}, BluetoothProfile.A2DP);
		}
		// scoReceiver is set by a field initializer, so it already exists when this runs;
		// registering can deliver the current sticky SCO state to onReceive straight away.
		registerScoReceiver();
	}
	
	/**
	 * Queries the adapter's HEADSET connection state rather than the proxy, so this can return
	 * true before headsetProfile is set, while startSco still fails.
	 */
	public boolean isHeadsetConnected() {
		if ((adapter != null) && (BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the SCO state from the sticky intent that registerReceiver hands back. It returns -1
	 * if that intent has no state extra, or -3 when there is no context, no sticky intent, or
	 * registration throws.
	 */
	private int registerScoReceiver() {
		Log.v("AudioDeviceManager", "registerBluetoothReceiver()");
		if (context == null) return unsetScoState;
        try {
            IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            Intent intent = context.registerReceiver(scoReceiver, intentFilter);
            if (intent != null) {
                return intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            }
        } catch (Exception e) {
            Log.e("AudioDeviceManager", "registerBluetoothReceiver error");
        }
        return unsetScoState;
    }
	
	ScoStateReceiver scoReceiver = new ScoStateReceiver();  
	
	/**
	 * Receiver for the state of the bluetooth SCO connection.
	 */
	final class ScoStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String scoString = "Unknown";
			// A missing extra reads as -1, which takes the default label and is later stored as
			// ERROR.
			int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

			switch (state)
			{
			case AudioManager.SCO_AUDIO_STATE_CONNECTING:
				scoString = "CONNECTING";
				break;
			case AudioManager.SCO_AUDIO_STATE_CONNECTED:
				scoString = "CONNECTED";
				break;
			case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
				scoString = "DISCONNECTED";
				break;
			case AudioManager.SCO_AUDIO_STATE_ERROR:
				scoString = "ERROR";
				break;
			case -3:
				scoString = "Unregistered";
				break;
			default:
				scoString = "Unknown";
				break;
			}

			Log.v("AudioDeviceManager", "BluetoothSco broadcast received, state = " + scoString);

			// Collapses every state into four values. On API 14 and above CONNECTING is kept;
			// below it, anything other than CONNECTED or DISCONNECTED, CONNECTING included,
			// becomes ERROR. For example, state -3 becomes ERROR at any API level.
			if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) { 
				scoState = AudioManager.SCO_AUDIO_STATE_CONNECTED;
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					if (state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
						scoState = AudioManager.SCO_AUDIO_STATE_CONNECTING;
					} else {
						if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
							scoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
						} else {
							scoState = AudioManager.SCO_AUDIO_STATE_ERROR;
						}
					}
				} else {
					if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
						scoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
					} else {
						scoState = AudioManager.SCO_AUDIO_STATE_ERROR;
					}
				} 
			} 
		}
	}
	
	/**
	 * Blocks the caller for 2 s, or 4 s when SCO was already up, and reads scoState only after
	 * sleeping. The receiver runs on the main thread, so calling this from the main thread means
	 * the check sees a stale value.
	 */
	public boolean startSco() {
		if ((headsetProfile != null) && (audioManager != null)) {
			if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
				// already connected,reconnect it
				Log.d("AudioDeviceManager", "sco already connected, shutdown and reconnect");
				try {
					// Drops the existing link first so the start request that follows makes a
					// fresh connection; an exception here is only logged and the restart still
					// goes ahead.
					audioManager.stopBluetoothSco();
				} catch (Exception e) {
					Log.wtf("AudioDeviceManager", "Bluetooth sco caught an unexcepted error. " + e);
				}
				try {
					// An interrupt only cuts the wait short; the method carries on to the abort
					// and state checks.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				if (aborted) {
					return false;
				}
				try {
					audioManager.startBluetoothSco();
				} catch (Exception e) {
					Log.wtf("AudioDeviceManager", "Bluetooth sco caught an unexcepted error. " + e);
				} 
				Log.d("AudioDeviceManager", "startBluetoothSco");
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				if (aborted) {
					return false;
				}
				// Success depends only on the broadcast-updated scoState, and only then is audio
				// routed over SCO with setBluetoothScoOn(true).
				if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
					Log.d("AudioDeviceManager", "sco started");
					audioManager.setBluetoothScoOn(true);
					return true;
				} else {
					Log.d("AudioDeviceManager", "start sco failed");
					return false;
				}
			} else {
				try {
					audioManager.startBluetoothSco();
				} catch (Exception e) {
					Log.wtf("AudioDeviceManager", "Bluetooth sco caught an unexcepted error. " + e);
				} 
				Log.d("AudioDeviceManager", "startBluetoothSco");
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				if (aborted) {
					return false;
				}
				if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
					Log.d("AudioDeviceManager", "sco started");
					audioManager.setBluetoothScoOn(true);
					return true;
				} else {
					Log.d("AudioDeviceManager", "start sco failed");
					return false;
				}
			}
		}
		Log.d("AudioDeviceManager", "sco proxy is null or mAM is null");
		return false;
	}
	
	/**
	 * Turns routing off before releasing the link; returns false without touching audio when the
	 * headset proxy has not arrived.
	 */
	public boolean stopSco() {
		Log.d("AudioDeviceManager", "disconnect sco");
		if ((headsetProfile != null) && (audioManager != null)) {
			audioManager.setBluetoothScoOn(false);
			audioManager.stopBluetoothSco();
			return true;
		}
		return false;
	}
}
