package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

/**
 * Forwards only the first search result through MainThreadPoster, then drops the listener so
 * repeat calls are ignored.
 */
public class SearchGroupCallback extends SearchGroupListener.Stub
{
  private SearchGroupListener mListener;

  public SearchGroupCallback(SearchGroupListener paramSearchGroupListener)
  {
    this.mListener = paramSearchGroupListener;
  }

  public void onSearchResult(byte paramByte, java.util.List<sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo> paramList)
    throws RemoteException
  {
    if (this.mListener != null)
    {
      sg.bigo.xhalolib.iheima.outlets.MainThreadPoster.postSearchGroupResult(this.mListener, paramByte, paramList);
      this.mListener = null;
    }
  }
}
