/*
 * Group-call version of the media SDK manager. Once the media API is ready it applies group-call
 * audio settings on top of the base setup. It keeps a paused flag that resetState clears along
 * with started2, and two helpers read the audio route from AudioManager.
 */
package sg.bigo.xhalolib.sdk.module.group.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.lorlator.mobile.mediasdk.MediaApi;
import com.lorlator.mobile.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalolib.sdk.call.MediaSdkManager;

public final class CallMediaManager extends MediaSdkManager
{
  private AtomicBoolean started2 = new AtomicBoolean(false);
  /**
   * Atomic, so other threads can read or set it without a lock.
   */
  public AtomicBoolean paused = new AtomicBoolean(false);

  public CallMediaManager(Context paramContext, Handler paramHandler, MediaSdkManager.StateListener paramStateListener)
  {
    super(paramContext, paramHandler, paramStateListener);
  }

  public final void setPaused(boolean paramBoolean)
  {
    this.paused.set(paramBoolean);
  }

  @Override
  public final void onMediaReady(MediaApi paramMediaApi)
  {
    // The base setup runs first, then the group settings are applied on top.
    super.onMediaReady(paramMediaApi);
    Logger.log("yy-media", "[YYMediaAPI]setPlayerMaxCount=10");
    paramMediaApi.mediaSdk.audioDeviceManager.yymedia_set_max_player_count(10);
    paramMediaApi.setIsGroupCall(true);
    // The same 400 and 800 pair goes to the API and directly to the audio device manager.
    paramMediaApi.setVadConfig(400, 800);
    Logger.log("yy-media", "[YYMediaAPI]setLocalVadConfig:400,800");
    paramMediaApi.mediaSdk.audioDeviceManager.yymedia_set_local_vad_config(400, 800);
    paramMediaApi.setVolumeLevel(1);
  }

  @Override
  public final void resetState()
  {
    super.resetState();
    this.started2.set(false);
    this.paused.set(false);
  }

  public final boolean stopMedia()
  {
    // Returns true when a wired headset is connected; nothing is stopped.
    return ((AudioManager)this.context.getSystemService("audio")).isWiredHeadsetOn();
  }

  public final boolean startVideo()
  {
    AudioManager localAudioManager = (AudioManager)this.context.getSystemService("audio");
    // True if either Bluetooth A2DP or SCO audio is on; nothing is started.
    return (localAudioManager.isBluetoothA2dpOn()) || (localAudioManager.isBluetoothScoOn());
  }
}
