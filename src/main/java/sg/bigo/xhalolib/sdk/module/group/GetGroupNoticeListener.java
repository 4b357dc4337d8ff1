/*
 * Binder contract that returns group notices across processes: one call carries a group id, a
 * one-byte finish flag and a list of GroupNoticeResInfo, and the other carries an int error code.
 * asInterface gives callers either the local Stub or a Proxy. Proxy packs each call into a Parcel
 * under a numbered transaction, and Stub.onTransact checks the interface token, reads the
 * arguments back and calls the matching method. The descriptor and the code numbers are shared by
 * both sides and must change together.
 */
package sg.bigo.xhalolib.sdk.module.group;

public abstract interface GetGroupNoticeListener extends android.os.IInterface
{
  public abstract void onError(int resCode)
    throws android.os.RemoteException;

  public abstract void onGroupNoticeReceived(long gid, byte isFinish, java.util.List<sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo> noticeList)
    throws android.os.RemoteException;

  public static abstract class Stub extends android.os.Binder implements sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener
  {
    /**
     * Proxy writes this as the interface token and onTransact checks it with enforceInterface, so
     * every copy of this string must be identical or calls fail.
     */
    private static final java.lang.String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener";
    /**
     * Each code pairs a Proxy method with an onTransact case: 1 for the notice list, 2 for the
     * error.
     */
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onGroupNoticeReceived = 1;

    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface in asInterface can
      // find it within the same process.
      attachInterface(this, "sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
    }

    public static sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener asInterface(android.os.IBinder binder)
    {
      sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener listener;
      // A null binder gives null. A binder owned by this process returns the Stub itself, so calls
      // are direct method calls; any other binder is wrapped in a Proxy.
      if (binder == null)
        listener = null;
      else
      {
        android.os.IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
        if ((iin != null) && ((iin instanceof sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener)))
          listener = (sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener)iin;
        else
          listener = new Proxy(binder);
      }
      return listener;
    }

    public android.os.IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
      throws android.os.RemoteException
    {
      boolean bool = true;
      switch (code)
      {
      // Interface transaction: reply with the descriptor
      case android.os.IBinder.INTERFACE_TRANSACTION:
        reply.writeString("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
        break;
      case 1:
        // enforceInterface throws SecurityException if the caller's token differs, before any
        // argument is read.
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
        // The read order long, byte, typed list must mirror the write order in Proxy.onGroupNoticeReceived,
        // or every value after a mismatch is misread.
        long l = data.readLong();
        byte b = data.readByte();
        // A list the proxy wrote as null arrives as null rather than as an empty list.
        java.util.ArrayList noticeList = data.createTypedArrayList(sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo.CREATOR);
        onGroupNoticeReceived(l, b, noticeList);
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
        onError(data.readInt());
        reply.writeNoException();
        break;
      default:
        // Codes not handled above go to Binder.onTransact, which returns false for codes it does
        // not know.
        bool = super.onTransact(code, data, reply, flags);
      }
      return bool;
    }

    private static class Proxy
      implements sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener
    {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder remote)
      {
        this.mRemote = remote;
      }

      public android.os.IBinder asBinder()
      {
        return this.mRemote;
      }

      public java.lang.String getInterfaceDescriptor()
      {
        return "sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener";
      }

      public void onError(int resCode)
        throws android.os.RemoteException
      {
        // Both parcels come from Parcel's pool and are returned in finally, even when transact or
        // readException throws.
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
          data.writeInt(resCode);
          // Flags 0 makes this call synchronous: the thread waits until the remote onError
          // returns, and readException then rethrows any exception it reported.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onGroupNoticeReceived(long gid, byte isFinish, java.util.List<sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo> noticeList)
        throws android.os.RemoteException
      {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.group.IGetGroupNoticeListener");
          data.writeLong(gid);
          data.writeByte(isFinish);
          data.writeTypedList(noticeList);
          // Code 1 must match TRANSACTION_onGroupNoticeReceived and case 1 in onTransact, or the call runs
          // the wrong method.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
