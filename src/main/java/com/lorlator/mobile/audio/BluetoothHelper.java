/*
 * Holds the bluetooth side of audio routing. The constructor asks for the headset profile proxy
 * and registers a receiver for sco audio state and ACL disconnects; these callbacks keep
 * bluetoothHeadset, headsetDevice and scoState current. isHeadsetConnected reads the proxy to pick
 * a device, while startSco and stopSco drive AudioManager and set scoState directly, which later
 * broadcasts can overwrite. Without a bluetooth adapter no proxy is requested, so bluetoothHeadset
 * stays null and isHeadsetConnected answers false.
 */
package com.lorlator.mobile.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.lorlator.mobile.util.Logger;

/**
 * The bluetooth headset link of the audio device manager: the headset profile proxy, the sco
 * audio state (scoState 1 while sco is on) and starting/stopping sco.
 */
public final class BluetoothHelper {
    private static final String TAG = "AudioDeviceManager";

    public Context context;
    public AudioManager audioManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothHeadset bluetoothHeadset;
    public BluetoothDevice headsetDevice;
    /**
     * It is written both by the receiver and by startSco and stopSco.
     */
    public volatile int scoState = 0;
    /**
     * Once true, a headset proxy that connects later is not stored.
     */
    public boolean released = false;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                // Every state other than CONNECTED maps to 0, so a CONNECTING broadcast after
                // startSco puts scoState back to 0 until CONNECTED arrives.
                scoState = state == AudioManager.SCO_AUDIO_STATE_CONNECTED ? 1 : 0;
                Logger.info(TAG, "bluetooth sco state " + state);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                // Any device's ACL disconnect clears the chosen headset, since the device is not
                // checked; isHeadsetConnected picks one again.
                headsetDevice = null;
            }
        }
    };

    private final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET && !released) {
                bluetoothHeadset = (BluetoothHeadset) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                bluetoothHeadset = null;
            }
        }
    };

    public BluetoothHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // The proxy arrives later through profileListener, so isHeadsetConnected answers false
            // until it does.
            bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET);
        }
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, filter);
    }

    /** A headset is connected through the headset profile. */
    public boolean isHeadsetConnected() {
        BluetoothHeadset headset = bluetoothHeadset;
        if (headset == null) {
            return false;
        }
        java.util.List<BluetoothDevice> devices = headset.getConnectedDevices();
        // The last device in the connected list wins, so with two connected headsets the second is
        // kept; an empty list clears headsetDevice.
        headsetDevice = devices.isEmpty() ? null : devices.get(devices.size() - 1);
        return headsetDevice != null;
    }

    /** Asks for sco audio; answers whether the request was made. */
    public boolean startSco() {
        // No request is made when sco is unavailable off call, and scoState is then left as it
        // was.
        if (audioManager == null || !audioManager.isBluetoothScoAvailableOffCall()) {
            return false;
        }
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        // Set at once, before any broadcast confirms the link.
        scoState = 1;
        return true;
    }

    public void stopSco() {
        if (audioManager != null) {
            // Routing is turned off before the link is stopped, and scoState drops to 0 even
            // without an AudioManager.
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        scoState = 0;
    }
}
