/*
 * Declares the cross-process interface of a dialback call service together with its binder
 * plumbing. A client gets an IDialbackCallManager from Stub.asInterface, which returns the service
 * object itself when it lives in the same process and a Proxy2 otherwise. Each Proxy2 method packs
 * the interface token and its arguments into a Parcel and makes a blocking transact with one of
 * eighteen codes. It then reads back nothing, an int, a double or an optional Bundle.
 * Stub.onTransact unpacks the same fields in the same order, turns each callback IBinder into a
 * typed listener, calls the subclass's method and writes any result. The codes and the field order
 * are the contract between the two halves.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.service.IBytesResultListener;

public interface IDialbackCallManager extends IInterface {

    /**
     * Returns void, so any outcome can reach the caller only through the
     * IConfirmInviteCodeListener passed in; viaType crosses the process boundary as a single byte.
     */
    void confirmInviteCode(int inviteCode, byte viaType, IConfirmInviteCodeListener callback) throws RemoteException;

    void fetchBytes(String handlerName, IBytesResultListener listener) throws RemoteException;

    int getCallCount() throws RemoteException;

    double getCallCost() throws RemoteException;

    double getCallPrice() throws RemoteException;

    int getCallMode() throws RemoteException;

    int getCallState() throws RemoteException;

    int getCallStatus() throws RemoteException;

    /**
     * The list is sent with Parcel.writeList and rebuilt with the Stub's class loader, so its
     * elements must be types Parcel can write. A null Bundle from the service reaches the caller
     * as null.
     */
    Bundle queryBundle(List keys) throws RemoteException;

    void registerActiveResListener(CallbackActiveResListener listener) throws RemoteException;

    void registerPullInviteResListener(CallbackPullInviteResListener listener) throws RemoteException;

    void registerStateListener(CallbackPullResListener listener) throws RemoteException;

    void requestActivationCode(String from, CallbackActivationCodeResListener listener) throws RemoteException;

    void sendRedPacket(String scene, byte[] claimUsers, String fromUserName, CallbackRedPacketResListener listener) throws RemoteException;

    void setAppShareGiftFeeListener(String action, AppShareGiftFeeListener listener) throws RemoteException;

    void setAppShareInvitePullListener(AppShareInvitePullListener listener) throws RemoteException;

    void setHostRsp(String chatId, DialbackStatusListener listener) throws RemoteException;

    void unregisterStateListener(CallbackPullResListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements IDialbackCallManager
    {
        private static final String DESCRIPTOR="sg.bigo.xhalolib.sdk.dialback.IDialbackCallManager";
        /**
         * Codes run from 1 to 18 and are matched in onTransact. Proxy2 passes the literals 1, 2
         * and 16 for three of them, so renumbering must change those call sites as well as these
         * constants.
         */
        private static final int TRANSACTION_registerActiveResListener=1;
        private static final int TRANSACTION_fetchBytes=2;
        private static final int TRANSACTION_registerPullInviteResListener=3;
        private static final int TRANSACTION_registerStateListener=4;
        private static final int TRANSACTION_sendRedPacket=5;
        private static final int TRANSACTION_setHostRsp=6;
        private static final int TRANSACTION_getCallCost=7;
        private static final int TRANSACTION_getCallPrice=8;
        private static final int TRANSACTION_getCallState=9;
        private static final int TRANSACTION_getCallCount=10;
        private static final int TRANSACTION_getCallStatus=11;
        private static final int TRANSACTION_getCallMode=12;
        private static final int TRANSACTION_setAppShareGiftFeeListener=13;
        private static final int TRANSACTION_setAppShareInvitePullListener=14;
        private static final int TRANSACTION_requestActivationCode=15;
        private static final int TRANSACTION_queryBundle=16;
        private static final int TRANSACTION_unregisterStateListener=17;
        private static final int TRANSACTION_confirmInviteCode=18;

        public Stub(){
            // Registering under DESCRIPTOR is what lets asInterface find this object through
            // queryLocalInterface when client and service share a process.
            attachInterface(this,DESCRIPTOR);
        }
        /**
         * A null binder gives null. A binder whose local interface is an IDialbackCallManager is
         * cast and used directly, so calls skip parceling. Any other binder is wrapped in Proxy2,
         * and every call then goes through transact.
         */
        public static IDialbackCallManager asInterface(IBinder binder){
            if(binder==null){
                return null;
            }
            IInterface iInterface=binder.queryLocalInterface(DESCRIPTOR);
            if(iInterface!=null&&(iInterface instanceof IDialbackCallManager)){
                return (IDialbackCallManager)iInterface;
            }
            return new Proxy2(binder);
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
            switch(code){
                case INTERFACE_TRANSACTION:{
                    // Answers the framework's descriptor query so a remote caller can learn which
                    // interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerActiveResListener:{
                    // enforceInterface throws if the token the proxy wrote differs from
                    // DESCRIPTOR, so a parcel built for another interface is not misread as these
                    // arguments.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder=data.readStrongBinder();
                    CallbackActiveResListener listener=null;
                    // A null binder, which the proxy sends when its listener was null, stays a
                    // null listener. Otherwise the listener's own descriptor is used to look for a
                    // same-process implementation, which is used as is. A binder from another
                    // process is wrapped in the listener's proxy so later callbacks travel back
                    // over binder.
                    if(binder!=null){
                        IInterface iInterface=binder.queryLocalInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackActiveResListener");
                        listener=iInterface!=null&&(iInterface instanceof CallbackActiveResListener)?(CallbackActiveResListener)iInterface:new CallbackActiveResListener.CallbackActiveResStub.CallbackActiveResProxy(binder);
                    }
                    registerActiveResListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchBytes:{
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the binder because Proxy2.fetchBytes writes them
                    // in that order; the listener lookup then follows the same null, local or
                    // proxy pattern.
                    String handlerName=data.readString();
                    IBinder binder=data.readStrongBinder();
                    IBytesResultListener listener=null;
                    if(binder!=null){
                        IInterface iInterface=binder.queryLocalInterface("sg.bigo.xhalolib.sdk.service.IBytesResultListener");
                        listener=iInterface!=null&&(iInterface instanceof IBytesResultListener)?(IBytesResultListener)iInterface:new IBytesResultListener.IBytesResultStub.Proxy2(binder);
                    }
                    fetchBytes(handlerName,listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPullInviteResListener:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder=data.readStrongBinder();
                    CallbackPullInviteResListener listener=null;
                    if(binder!=null){
                        IInterface iInterface=binder.queryLocalInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackPullInviteResListener");
                        listener=iInterface!=null&&(iInterface instanceof CallbackPullInviteResListener)?(CallbackPullInviteResListener)iInterface:new CallbackPullInviteResListener.CallbackPullInviteResStub.CallbackPullInviteResProxy(binder);
                    }
                    registerPullInviteResListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerStateListener:{
                    data.enforceInterface(DESCRIPTOR);
                    // Here the binder-to-listener conversion is handed to
                    // CallbackPullResStub.asInterface rather than done inline as in the
                    // neighbouring cases.
                    registerStateListener(CallbackPullResListener.CallbackPullResStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRedPacket:{
                    data.enforceInterface(DESCRIPTOR);
                    // Four fields are read in the order Proxy2.sendRedPacket writes them: string,
                    // byte array, string, binder. createByteArray gives a new array, or null when
                    // the proxy wrote a null array.
                    String scene=data.readString();
                    byte[] claimUsers=data.createByteArray();
                    String fromUserName=data.readString();
                    IBinder binder=data.readStrongBinder();
                    CallbackRedPacketResListener listener=null;
                    if(binder!=null){
                        IInterface iInterface=binder.queryLocalInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackRedPacketResListener");
                        listener=iInterface!=null&&(iInterface instanceof CallbackRedPacketResListener)?(CallbackRedPacketResListener)iInterface:new CallbackRedPacketResListener.CallbackRedPacketResStub.CallbackRedPacketResProxy(binder);
                    }
                    sendRedPacket(scene,claimUsers,fromUserName,listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHostRsp:{
                    data.enforceInterface(DESCRIPTOR);
                    String chatId=data.readString();
                    IBinder binder=data.readStrongBinder();
                    DialbackStatusListener listener=null;
                    if(binder!=null){
                        // The local lookup uses the descriptor string given here. A binder from
                        // another process is wrapped in DialbackStatusListener.Stub.Proxy2.
                        IInterface iInterface=binder.queryLocalInterface("sg.bigo.xhalolib.sdk.dialback.IHostRsp");
                        listener=iInterface!=null&&(iInterface instanceof DialbackStatusListener)?(DialbackStatusListener)iInterface:new DialbackStatusListener.Stub.Proxy2(binder);
                    }
                    setHostRsp(chatId,listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCallCost:{
                    data.enforceInterface(DESCRIPTOR);
                    double callCost=getCallCost();
                    // In every getter the no-exception marker goes before the value because the
                    // proxy calls readException before readDouble or readInt; reversing the two
                    // writes would make the proxy misparse the reply.
                    reply.writeNoException();
                    reply.writeDouble(callCost);
                    return true;
                }
                case TRANSACTION_getCallPrice:{
                    data.enforceInterface(DESCRIPTOR);
                    double callPrice=getCallPrice();
                    reply.writeNoException();
                    reply.writeDouble(callPrice);
                    return true;
                }
                case TRANSACTION_getCallState:{
                    data.enforceInterface(DESCRIPTOR);
                    // The int getters follow the same reply layout as the double ones, a marker
                    // and then one int, with no arguments read beyond the token.
                    int callState=getCallState();
                    reply.writeNoException();
                    reply.writeInt(callState);
                    return true;
                }
                case TRANSACTION_getCallCount:{
                    data.enforceInterface(DESCRIPTOR);
                    int callCount=getCallCount();
                    reply.writeNoException();
                    reply.writeInt(callCount);
                    return true;
                }
                case TRANSACTION_getCallStatus:{
                    data.enforceInterface(DESCRIPTOR);
                    int callStatus=getCallStatus();
                    reply.writeNoException();
                    reply.writeInt(callStatus);
                    return true;
                }
                case TRANSACTION_getCallMode:{
                    data.enforceInterface(DESCRIPTOR);
                    int callMode=getCallMode();
                    reply.writeNoException();
                    reply.writeInt(callMode);
                    return true;
                }
                case TRANSACTION_setAppShareGiftFeeListener:{
                    data.enforceInterface(DESCRIPTOR);
                    // The action string is read before the listener binder, matching
                    // Proxy2.setAppShareGiftFeeListener, which writes its string first.
                    String action=data.readString();
                    IBinder binder=data.readStrongBinder();
                    AppShareGiftFeeListener listener=null;
                    if(binder!=null){
                        IInterface iInterface=binder.queryLocalInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareGiftFeeListener");
                        listener=iInterface!=null&&(iInterface instanceof AppShareGiftFeeListener)?(AppShareGiftFeeListener)iInterface:new AppShareGiftFeeListener.AppShareGiftFeeStub.AppShareGiftFeeProxy(binder);
                    }
                    setAppShareGiftFeeListener(action,listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAppShareInvitePullListener:{
                    data.enforceInterface(DESCRIPTOR);
                    // The only field after the token is the listener binder, converted with the
                    // same null, local or proxy rule as the other callback cases.
                    IBinder binder=data.readStrongBinder();
                    AppShareInvitePullListener listener=null;
                    if(binder!=null){
                        IInterface iInterface=binder.queryLocalInterface("sg.bigo.xhalolib.sdk.dialback.IAppShareInvitePullListener");
                        listener=iInterface!=null&&(iInterface instanceof AppShareInvitePullListener)?(AppShareInvitePullListener)iInterface:new AppShareInvitePullListener.AppShareInvitePullStub.AppShareInvitePullProxy(binder);
                    }
                    setAppShareInvitePullListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestActivationCode:{
                    data.enforceInterface(DESCRIPTOR);
                    // The from string is read first and then the listener binder, the order
                    // Proxy2.requestActivationCode writes them.
                    String from=data.readString();
                    IBinder binder=data.readStrongBinder();
                    CallbackActivationCodeResListener listener=null;
                    if(binder!=null){
                        IInterface iInterface=binder.queryLocalInterface("sg.bigo.xhalolib.sdk.dialback.ICallbackActivationCodeResListener");
                        listener=iInterface!=null&&(iInterface instanceof CallbackActivationCodeResListener)?(CallbackActivationCodeResListener)iInterface:new CallbackActivationCodeResListener.CallbackActivationCodeResStub.CallbackActivationCodeResProxy(binder);
                    }
                    requestActivationCode(from,listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryBundle:{
                    data.enforceInterface(DESCRIPTOR);
                    // readArrayList uses the Stub's class loader to rebuild any Parcelable
                    // elements of the list the proxy sent with writeList, and the rebuilt list
                    // goes straight to queryBundle.
                    Bundle queryBundle=queryBundle(data.readArrayList(getClass().getClassLoader()));
                    reply.writeNoException();
                    // A presence int comes before the Bundle: 1 followed by the Bundle's contents,
                    // or 0 for null. Proxy2.queryBundle reads that int to decide whether to build
                    // a Bundle. Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    if(queryBundle!=null){
                        reply.writeInt(1);
                        queryBundle.writeToParcel(reply,1);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_unregisterStateListener:{
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors registerStateListener and uses the same conversion through
                    // CallbackPullResStub.asInterface.
                    unregisterStateListener(CallbackPullResListener.CallbackPullResStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_confirmInviteCode:{
                    data.enforceInterface(DESCRIPTOR);
                    // Reads an int, one byte and a binder in the order Proxy2.confirmInviteCode
                    // writes them, then wraps the binder as an IConfirmInviteCodeListener using
                    // that interface's Stub.Proxy2 when it is remote.
                    int inviteCode=data.readInt();
                    byte viaType=data.readByte();
                    IBinder binder=data.readStrongBinder();
                    IConfirmInviteCodeListener callback=null;
                    if(binder!=null){
                        IInterface iInterface=binder.queryLocalInterface("sg.bigo.xhalolib.sdk.dialback.IConfirmInviteCodeListener");
                        callback=iInterface!=null&&(iInterface instanceof IConfirmInviteCodeListener)?(IConfirmInviteCodeListener)iInterface:new IConfirmInviteCodeListener.Stub.Proxy2(binder);
                    }
                    confirmInviteCode(inviteCode,viaType,callback);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder.onTransact, which handles the framework's own
            // codes and returns false for the rest.
            return super.onTransact(code,data,reply,flags);
        }
        @Override
        public IBinder asBinder(){
            // Returning this makes the Stub itself the binder handed to other processes when the
            // service is published.
            return this;
        }


        /**
         * Client-side implementation for a service in another process. Each method obtains a
         * request and a reply parcel, writes DESCRIPTOR and its arguments, transacts with flag 0
         * so the caller blocks until the service replies, reads the exception marker and recycles
         * both parcels in finally.
         */
        static final class Proxy2 implements IDialbackCallManager {
            /**
             * The service's binder, given once at construction and used as the target of every
             * transact.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void registerActiveResListener(CallbackActiveResListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which the Stub case turns back
                    // into a null listener.
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The literal 1 is TRANSACTION_registerActiveResListener. readException
                    // rethrows an exception the service side reported in place of the no-exception
                    // marker.
                    this.remote.transact(1, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    // Both parcels go back to Parcel's pool on every path, including a thrown
                    // RemoteException, so neither may be touched after this point.
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void fetchBytes(String handlerName, IBytesResultListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(handlerName);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The literal 2 is TRANSACTION_fetchBytes; the string must precede the binder
                    // because the Stub reads them in that order.
                    this.remote.transact(2, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void registerPullInviteResListener(CallbackPullInviteResListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_registerPullInviteResListener, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void registerStateListener(CallbackPullResListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_registerStateListener, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void sendRedPacket(String chatId, byte[] claimUsers, String redPacketUserNames, CallbackRedPacketResListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(chatId);
                    // writeByteArray accepts null and marks it so that the Stub's createByteArray
                    // returns null.
                    parcel.writeByteArray(claimUsers);
                    parcel.writeString(redPacketUserNames);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_sendRedPacket, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void setHostRsp(String chatId, DialbackStatusListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(chatId);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_setHostRsp, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final double getCallCost() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getCallCost, parcel, parcel_r, 0);
                    parcel_r.readException();
                    // The double is read inside the try, before finally recycles the reply parcel,
                    // so the value is taken while the parcel is still valid.
                    return parcel_r.readDouble();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final double getCallPrice() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getCallPrice, parcel, parcel_r, 0);
                    parcel_r.readException();
                    return parcel_r.readDouble();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final int getCallState() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getCallState, parcel, parcel_r, 0);
                    parcel_r.readException();
                    // As with the double getters, readException runs first and the single int is
                    // read before the reply is recycled.
                    return parcel_r.readInt();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final int getCallCount() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getCallCount, parcel, parcel_r, 0);
                    parcel_r.readException();
                    return parcel_r.readInt();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final int getCallStatus() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getCallStatus, parcel, parcel_r, 0);
                    parcel_r.readException();
                    return parcel_r.readInt();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final int getCallMode() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getCallMode, parcel, parcel_r, 0);
                    parcel_r.readException();
                    return parcel_r.readInt();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void setAppShareGiftFeeListener(String chatId, AppShareGiftFeeListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(chatId);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_setAppShareGiftFeeListener, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void setAppShareInvitePullListener(AppShareInvitePullListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_setAppShareInvitePullListener, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void requestActivationCode(String from, CallbackActivationCodeResListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(from);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_requestActivationCode, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final Bundle queryBundle(List list) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // writeList tags each element with its type and throws a RuntimeException if
                    // an element is not a type Parcel can write.
                    parcel.writeList(list);
                    // The literal 16 is TRANSACTION_queryBundle.
                    this.remote.transact(16, parcel, parcel_r, 0);
                    parcel_r.readException();
                    // A nonzero presence int means the Stub wrote a Bundle after it; 0 means the
                    // service returned null, which is passed on as null.
                    if (parcel_r.readInt() != 0) {
                        return Bundle.CREATOR.createFromParcel(parcel_r);
                    }
                    return null;
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void unregisterStateListener(CallbackPullResListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Like registerStateListener, a null listener goes out as a null binder, and
                    // the Stub converts whatever it receives through
                    // CallbackPullResStub.asInterface.
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_unregisterStateListener, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void confirmInviteCode(int inviteCode, byte viaType, IConfirmInviteCodeListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel_r = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The int, the byte and then the listener binder are written in the order the
                    // Stub's confirmInviteCode case reads them.
                    parcel.writeInt(inviteCode);
                    parcel.writeByte(viaType);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(TRANSACTION_confirmInviteCode, parcel, parcel_r, 0);
                    parcel_r.readException();
                } finally {
                    parcel_r.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
