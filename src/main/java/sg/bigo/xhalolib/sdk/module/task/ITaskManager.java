package sg.bigo.xhalolib.sdk.module.task;

import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

/**
 * Binder interface for task queries. The proxy writes the token string and the stub enforces it,
 * so the two strings must stay identical on both sides.
 */
public interface ITaskManager extends android.os.IInterface
{
    /**
     * Service side. Subclasses implement the four methods, and onTransact turns each numbered
     * transaction into a call on them.
     */
    public static abstract class TaskManagerStub extends android.os.Binder implements ITaskManager
    {
        /**
         * Client side. Each method becomes a blocking transact on the remote binder.
         */
        static final class TaskManagerProxy implements ITaskManager
        {
            private android.os.IBinder remote;

            TaskManagerProxy(android.os.IBinder iBinder)
            {
                this.remote = iBinder;
            }

            @Override
            public final android.os.IBinder asBinder()
            {
                return this.remote;
            }

            @Override
            public final void queryTasks(int type, int lang, int customHash, TaskListener l)
                    throws android.os.RemoteException
            {
                // Parcels come from a pool, and the finally block returns both even when transact
                // or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try
                {
                    // This must equal the string the stub passes to enforceInterface, or the call
                    // is rejected on the receiving side.
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
                    data.writeInt(type);
                    data.writeInt(lang);
                    data.writeInt(customHash);
                    // A null listener is sent as a null binder, and the stub's asInterface then
                    // hands the method null.
                    data.writeStrongBinder(l != null ? l.asBinder() : null);
                    // Code 1 and the write order (type, lang, customHash, listener) must match
                    // case 1 of onTransact. Flag 0 makes the caller wait for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void queryUserTasks(long defaultValue, int missionCount, TaskListener l)
                    throws android.os.RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try{
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
                    data.writeLong(defaultValue);
                    data.writeInt(missionCount);
                    data.writeStrongBinder((l != null) ? l.asBinder() : null);
                    // Code 2 sends the long first, then the int, then the listener, in the order
                    // case 2 reads them.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void queryTaskStatus(String[] tags, TaskListener l)
                    throws android.os.RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try{
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
                    data.writeStringArray(tags);
                    data.writeStrongBinder((l != null) ? l.asBinder() : null);
                    // Code 3 sends the tag array followed by the listener binder.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void reportTask(TaskInfo t)
                    throws android.os.RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try{
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
                    // The leading int tells the stub whether a TaskInfo follows; 0 means null.
                    if (t != null){
                        data.writeInt(1);
                        t.writeToParcel(data, 0);
                    }else{
                        data.writeInt(0);
                    }
                    // Code 4 expects the presence marker, then the TaskInfo fields.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                }finally{
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public TaskManagerStub()
        {
            attachInterface(this, "sg.bigo.xhalolib.sdk.module.task.ITaskManager");
        }

        public static ITaskManager asInterface(android.os.IBinder binder)
        {
            if (binder == null)
                return null;
            // Within the same process the stub object itself is returned, so calls skip parceling.
            // Otherwise a proxy wraps the binder.
            android.os.IInterface iInterface = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
            if ((iInterface != null) && ((iInterface instanceof ITaskManager)))
                return (ITaskManager)iInterface;
            return new TaskManagerProxy(binder);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException
        {
          TaskInfo taskInfo = null;
          switch (code)
          {
          // Unknown codes go to Binder's default handling.
          default:
            return super.onTransact(code, data, reply, flags);
          // Answers the framework's interface query with the same token string the proxy writes.
          case INTERFACE_TRANSACTION:
        	  reply.writeString("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
        	  return true;
          case 1:
            data.enforceInterface("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
            int i = data.readInt();
            int j = data.readInt();
            int k = data.readInt();
            TaskListener listener = TaskListener.Stub.asInterface(data.readStrongBinder());
            queryTasks(i, j, k, listener);
            reply.writeNoException();
            return true;
          case 2:
            data.enforceInterface("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
            long defaultType = data.readLong();
            int missionCount= data.readInt();
            TaskListener l = TaskListener.Stub.asInterface(data.readStrongBinder());
            queryUserTasks(defaultType, missionCount, l);
            reply.writeNoException();
            return true;
          case 3:
            data.enforceInterface("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
            // Returns null if the proxy sent a null array.
            String[] tags = data.createStringArray();
            TaskListener statusListener = TaskListener.Stub.asInterface(data.readStrongBinder());
            queryTaskStatus(tags, statusListener);
            reply.writeNoException();
            return true;
          case 4:
            data.enforceInterface("sg.bigo.xhalolib.sdk.module.task.ITaskManager");
            int hasTaskInfo = data.readInt();
            // Mirrors the proxy's presence marker; when it is 0 the method gets null.
            if (0 != hasTaskInfo) {
            	taskInfo = TaskInfo.CREATOR.createFromParcel(data);
            }
            reportTask(taskInfo);
            reply.writeNoException();
            return true;
          }
        }
    }

    public abstract void queryTasks(int type, int lang, int customHash, TaskListener l)
            throws android.os.RemoteException;

    public abstract void queryUserTasks(long defaultValue, int missionCount, TaskListener l)
            throws android.os.RemoteException;

    public abstract void queryTaskStatus(String[] tags, TaskListener l)
            throws android.os.RemoteException;

    public abstract void reportTask(TaskInfo t)
            throws android.os.RemoteException;
}
