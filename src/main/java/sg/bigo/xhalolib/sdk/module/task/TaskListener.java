/*
 * Defines a Binder callback interface with three result shapes (a task array, a task map, and a
 * task id with a list) and the Stub/Proxy pair that carries them between processes. The receiving
 * side extends Stub and implements the three methods. Senders get a TaskListener from asInterface,
 * which returns the local object in the same process and a Proxy otherwise. Each Proxy method
 * packs its arguments into a Parcel and sends it one-way, and Stub.onTransact unpacks them in the
 * same order and calls the matching method, so both sides must share the descriptor and the
 * transaction numbers.
 */
package sg.bigo.xhalolib.sdk.module.task;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

public interface TaskListener extends IInterface {
    void onTaskList(boolean success, int code, int reason, long taskId, List invalidPhons)
            throws RemoteException;

    void onTaskMap(boolean success, int code, int reason, Map tasks) throws RemoteException;

    void onTasks(boolean success, int code, int reason, TaskInfo[] tasks) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements TaskListener {
        /**
         * Every Proxy call writes this as the interface token, and onTransact checks it with
         * enforceInterface, so a peer built with a different string is rejected; asInterface also
         * uses it to find a local implementation.
         */
        private static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.task.ITaskListener";

        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return the object
            // itself, which is how asInterface skips the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * TaskListener interface,
         * generating a proxy if needed.
         */
        public static TaskListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            // A same-process listener is returned directly, so its callbacks are plain method
            // calls with no parceling.
            if (((iin != null) & ((iin instanceof TaskListener)))) {
                return ((TaskListener) iin);
            }
            return new TaskListener.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query; no arguments are read.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTasks: {
                    // Reads in exactly the order Proxy.onTasks writes: the success flag as an int
                    // where any nonzero value means true, then code, then reason, then the typed
                    // TaskInfo array, which may be null.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    TaskInfo[] _arg3;
                    _arg3 = data.createTypedArray(TaskInfo.CREATOR);
                    this.onTasks(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case TRANSACTION_onTaskMap: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    @SuppressWarnings("rawtypes")
                    Map _arg3;
                    // The map is read with this class's loader so that app-defined Parcelable
                    // values can be rebuilt; the read must mirror writeMap in Proxy.onTaskMap.
                    ClassLoader cl = this.getClass().getClassLoader();
                    _arg3 = data.readHashMap(cl);
                    this.onTaskMap(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case TRANSACTION_onTaskList: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    long _arg3;
                    // taskId is a long and must be read with readLong to stay aligned with
                    // writeLong in the proxy; an int read here would shift the list that follows.
                    _arg3 = data.readLong();
                    @SuppressWarnings("rawtypes")
                    List _arg4;
                    ClassLoader _cl = this.getClass().getClassLoader();
                    _arg4 = data.readArrayList(_cl);
                    this.onTaskList(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
            }
            // Codes not listed above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that forwards each callback to the remote binder.
         */
        static final class Proxy implements TaskListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder ibinder) {
                this.mRemote = ibinder;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public void onTasks(boolean success, int code, int reason, TaskInfo[] tasks)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    // The token goes first, then the arguments in the order onTransact reads them;
                    // for example success=true, code 0, reason 0 becomes the ints 1, 0, 0 followed
                    // by the array.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((success) ? (1) : (0)));
                    _data.writeInt(code);
                    _data.writeInt(reason);
                    _data.writeTypedArray(tasks, 0);
                    // FLAG_ONEWAY with a null reply parcel: transact returns without waiting for
                    // the receiver to run onTasks, and no reply is read.
                    mRemote.transact(Stub.TRANSACTION_onTasks, _data, null, Binder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            public void onTaskMap(boolean success, int code, int reason, @SuppressWarnings("rawtypes") Map tasks)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((success) ? (1) : (0)));
                    _data.writeInt(code);
                    _data.writeInt(reason);
                    _data.writeMap(tasks);
                    mRemote.transact(Stub.TRANSACTION_onTaskMap, _data, null, Binder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onTaskList(boolean success, int code, int reason, long taskId,
                    @SuppressWarnings("rawtypes") List invalidPhons) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((success) ? (1) : (0)));
                    _data.writeInt(code);
                    _data.writeInt(reason);
                    _data.writeLong(taskId);
                    _data.writeList(invalidPhons);
                    mRemote.transact(Stub.TRANSACTION_onTaskList, _data, null, Binder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must be identical in sender and
         * receiver builds; reordering them would route a call to the wrong method.
         */
        static final int TRANSACTION_onTasks = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onTaskMap = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onTaskList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
