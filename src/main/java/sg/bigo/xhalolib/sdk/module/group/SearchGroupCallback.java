/*
 * Binder-side adapter that posts the first search result and room list to a wrapped listener
 * through MainThreadPoster; clearing the field makes any later result a no-op.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

public class SearchGroupCallback extends SearchGroupListener.Stub
{
  private SearchGroupListener mListener;

  public SearchGroupCallback(SearchGroupListener searchGroupListener)
  {
    this.mListener = searchGroupListener;
  }

  public void onSearchResult(byte result, java.util.List<sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo> rooms)
    throws RemoteException
  {
    if (this.mListener != null)
    {
      sg.bigo.xhalolib.iheima.outlets.MainThreadPoster.postSearchGroupResult(this.mListener, result, rooms);
      this.mListener = null;
    }
  }
}
