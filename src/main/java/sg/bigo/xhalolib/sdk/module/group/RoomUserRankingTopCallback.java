/*
 * Binder-side adapter that posts the first top-ranking result or error to a wrapped listener
 * through MainThreadPoster, then drops the listener so later calls do nothing.
 */
package sg.bigo.xhalolib.sdk.module.group;

public class RoomUserRankingTopCallback extends GetRoomUserRankingTopListener.Stub
{
  private GetRoomUserRankingTopListener mListener;

  public RoomUserRankingTopCallback(GetRoomUserRankingTopListener getRoomUserRankingTopListener)
  {
    this.mListener = getRoomUserRankingTopListener;
  }

  public void onError(int code)
  {
    if (this.mListener != null)
    {
      // Errors post their code with zero values; the success path posts 200.
      sg.bigo.xhalolib.iheima.outlets.MainThreadPoster.postRoomUserRankingTop(this.mListener, code, 0L, 0);
      this.mListener = null;
    }
  }

  public void onRoomUserRankingTop(long uid, int rank)
  {
    if (this.mListener != null)
    {
      sg.bigo.xhalolib.iheima.outlets.MainThreadPoster.postRoomUserRankingTop(this.mListener, 200, uid, rank);
      this.mListener = null;
    }
  }
}
