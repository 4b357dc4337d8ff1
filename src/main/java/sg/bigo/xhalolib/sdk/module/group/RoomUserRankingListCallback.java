/*
 * Receives a ranking-list result or error over Binder and forwards it once to a wrapped listener
 * through MainThreadPoster.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

public class RoomUserRankingListCallback extends GetRoomUserRankingListListener.Stub
{
  private GetRoomUserRankingListListener mListener;

  public RoomUserRankingListCallback(GetRoomUserRankingListListener getRoomUserRankingListListener)
  {
    this.mListener = getRoomUserRankingListListener;
  }

  public void onError(int code)
    throws RemoteException
  {
    if (this.mListener != null)
    {
      sg.bigo.xhalolib.iheima.outlets.MainThreadPoster.postRoomUserRankingList(this.mListener, code, 0L, null, null);
      // Clearing the listener makes this one-shot: whichever callback arrives first is delivered,
      // and later ones are ignored.
      this.mListener = null;
    }
  }

  public void onRoomUserRankingList(long groupId, java.lang.String imageUrl, java.util.List<sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo> list)
    throws RemoteException
  {
    if (this.mListener != null)
    {
      // Code 200 marks success; onError instead posts its own code with 0 and nulls.
      sg.bigo.xhalolib.iheima.outlets.MainThreadPoster.postRoomUserRankingList(this.mListener, 200, groupId, imageUrl, list);
      this.mListener = null;
    }
  }
}
