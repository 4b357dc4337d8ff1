/*
 * Starts the media SDK for a group call once its media server info is known, provided the call is
 * still the one the task was made for. It joins a channel when the controller is switching calls
 * and starts the SDK otherwise. A failed start marks the call details as a media start failure,
 * reports stats, finishes the call and resets the switch state. A successful start records the
 * start time and registers the controller as the SDK's listener for status, local speech and
 * speaker state.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.SystemClock;


import sg.bigo.xhalolib.sdk.module.group.call.GroupCallDetails;
import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

class StartMediaTask
  implements Runnable
{
  final long groupId;
  final int mediaType;
  final GroupController owner;
  final PYYMediaServerInfo serverInfo;
  
  StartMediaTask(GroupController groupController, long groupId, PYYMediaServerInfo serverInfo, int mediaType)
  {
    this.owner = groupController;
    this.groupId = groupId;
    this.serverInfo = serverInfo;
    this.mediaType = mediaType;
  }
  
  @Override
  public void run()
  {
    // The server info is compared by reference, so a task queued for an earlier response is
    // dropped once the call holds a different PYYMediaServerInfo object. Nothing runs if the
    // signal for groupId is no longer valid.
    if (this.owner.isGroupCallSignalValid(this.groupId) && this.owner.groupCall.getServerInfo() == this.serverInfo)
    {
      boolean started;
      if (this.owner.switchingCall)
      {
        Logger.info("lorlator-group", "startMediaSDK call joinChannel");
        started = this.owner.mediaSdkManager.joinChannel(this.mediaType, this.serverInfo);
      }
      else
      {
        Logger.info("lorlator-group", "startMediaSDK call startMSSDK");
        started = this.owner.mediaSdkManager.startMSSDK(this.mediaType, this.serverInfo, true);
      }
      if (!started)
      {
        this.owner.groupCall.handleStartMediaFailed();
        this.owner.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
        this.owner.groupCall.getDetails().getFailDetail().failCode = GroupCallDetails.ResultCodes.MEDIA_SDK_START_FAILED;
        this.owner.groupCall.getDetails().getFailDetail().failDesc = "startMediaSDK fail";
        this.owner.reportCallStats();
        this.owner.groupCall.finish();
        this.owner.resetSwitchState();
      }
      else
      {
        // elapsedRealtime is monotonic and counts time spent in deep sleep, so durations measured
        // from this start time are not affected by wall-clock changes.
        this.owner.callStats.startTimeMs = SystemClock.elapsedRealtime();
        // The controller receives the media status, voice detection and speaker events.
        this.owner.mediaSdkManager.setStatusListener(this.owner);
        this.owner.mediaSdkManager.setLocalSpeakListener(this.owner);
        this.owner.mediaSdkManager.setSpeakerStateListener(this.owner);
      }
    }
  }
}
