/*
 * Holds one accept-call result, made up of the code, group id, sequence id and media server info.
 * When run, it passes that result unchanged to the controller's handleMediaChannelRes, reaching
 * the controller through the GroupCallbackStub that created it. That stub posts it with a 1000 ms
 * delay for room type 4.
 */
package sg.bigo.xhalolib.sdk.module.group;

import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;

class DelayedMediaStart
  implements Runnable
{
  final GroupCallbackStub owner;
  final int code;
  final long groupId;
  final int seq;
  final PYYMediaServerInfo serverInfo;
  
  DelayedMediaStart(GroupCallbackStub callbackStub, int code, long groupId, int seq, PYYMediaServerInfo serverInfo)
  {
    this.owner = callbackStub;
    this.code = code;
    this.groupId = groupId;
    this.seq = seq;
    this.serverInfo = serverInfo;
  }
  
  @Override
  public void run()
  {
    this.owner.controller.handleMediaChannelRes(this.code, this.groupId, this.seq, this.serverInfo);
  }
}
