/*
 * Defines a Binder interface to a service that holds session values, settings and flags, together
 * with the two halves that carry calls between processes. A client gets a ConfigService from
 * Stub.asInterface. For a binder in another process that is a Proxy, whose methods write an
 * interface token and the arguments into a Parcel, send it under a fixed transaction code, then
 * read an exception header and the result. On the server a subclass of Stub receives each code in
 * onTransact, checks the token, reads the arguments in the same order, calls its own method and
 * writes the header and result back. Both halves share DESCRIPTOR, the code table and each
 * method's field order, so all three must change together.
 */
package sg.bigo.xhalolib.sdk.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.config.FrozenInfo;
import sg.bigo.xhalolib.sdk.network.proxy.ProxyInfo;

/**
 * The service's copy of the signed-in user's settings and session, read and set by the app
 * through ConfigServiceWrapper. Setters answer whether the value was stored.
 */
public interface ConfigService extends IInterface {
    /**
     * Every method throws RemoteException because a call through Proxy crosses a process boundary
     * and can fail there, for example when the service process has died. An int result travels as
     * a single 32-bit Parcel int, unchanged.
     */
    int getSessionFlags() throws RemoteException;

    /**
     * Proxy keeps no cache, so each call to a getter like this one is its own transaction and
     * reads the server's value at that moment.
     */
    int getUid() throws RemoteException;

    int getAppId() throws RemoteException;

    int getAppType() throws RemoteException;

    int getStatus() throws RemoteException;

    int getCallMode() throws RemoteException;

    int getUserLevel() throws RemoteException;

    /**
     * A String result may be null; writeString and readString carry null through as null rather
     * than replacing it with some other value.
     */
    String getAccountName() throws RemoteException;

    /**
     * The token travels as a length-prefixed block written by writeByteArray and read by
     * createByteArray, which builds a new array in the caller's process. A null array is sent with
     * its own marker and comes back as null, and a zero-length array comes back with length zero.
     */
    byte[] getToken() throws RemoteException;

    /**
     * A boolean has no Parcel type of its own in this interface: the server writes 1 or 0 and the
     * proxy turns any nonzero int into true.
     */
    boolean isRegistered() throws RemoteException;

    /**
     * A setter's boolean comes back in the reply like any other result, so a caller that needs to
     * know whether the server took the value must check it; a normal return alone says only that
     * the call was delivered and answered.
     */
    boolean setAutoLogin(boolean autoLogin) throws RemoteException;

    /**
     * setFlagB through setFlagT, along with setAutoLogin, each send one boolean and return one
     * boolean, so they have the same shape on the wire. Only the transaction code tells them
     * apart, so pairing a method with the wrong code would call a different setter without any
     * error.
     */
    boolean setFlagB(boolean set) throws RemoteException;

    boolean setFlagC(boolean set) throws RemoteException;

    boolean setFlagD(boolean set) throws RemoteException;

    boolean setFlagE(boolean set) throws RemoteException;

    boolean setFlagF(boolean set) throws RemoteException;

    boolean setFlagG(boolean set) throws RemoteException;

    /**
     * The three arguments go strictly in the order enabled, start, end. A call of (true, 22, 7)
     * puts the ints 1, 22 and 7 after the interface token. Renaming parameters is harmless, but
     * reordering them on one side only would swap start and end on the other.
     */
    boolean setQuietWindow(boolean enabled, int start, int end) throws RemoteException;

    boolean setFlagH(boolean set) throws RemoteException;

    boolean setFlagI(boolean set) throws RemoteException;

    boolean setFlagJ(boolean set) throws RemoteException;

    boolean setFlagK(boolean set) throws RemoteException;

    boolean setFlagL(boolean set) throws RemoteException;

    /**
     * Takes no arguments, so its request carries only the interface token.
     */
    boolean isFeatureEnabled() throws RemoteException;

    boolean isFeatureActive() throws RemoteException;

    boolean setFlagM(boolean set) throws RemoteException;

    /**
     * A long result is written with writeLong and read with readLong, so values outside the int
     * range keep all 64 bits.
     */
    long getPhone() throws RemoteException;

    /**
     * The id goes as an eight-byte long; the boolean that comes back is whatever the server's
     * implementation returns.
     */
    boolean setUserId(long id) throws RemoteException;

    String getServerInfo() throws RemoteException;

    boolean setStringA(String str) throws RemoteException;

    /**
     * getStringB and setStringB are separate transactions, codes 31 and 32. A set followed by a
     * get is two round trips, and another client of the same binder may call in between.
     */
    String getStringB() throws RemoteException;

    boolean setStringB(String str) throws RemoteException;

    String getStringC() throws RemoteException;

    boolean setStringC(String str) throws RemoteException;

    /**
     * All 32 bits cross unchanged, so a caller testing single bits sees exactly what the server
     * returned.
     */
    int getFlagBits() throws RemoteException;

    /**
     * Neither Stub nor Proxy checks the range of this int; it reaches the implementation as the
     * caller wrote it.
     */
    boolean setMode(int value) throws RemoteException;

    boolean setStringD(String str) throws RemoteException;

    String getStringE() throws RemoteException;

    /**
     * The string is written with writeString, so a null argument is allowed by the encoding and
     * reaches the server as null.
     */
    boolean setLoginImsi(String imsi) throws RemoteException;

    String getStringF() throws RemoteException;

    /**
     * isNetworkBlocked through isVoiceBlocked are six boolean queries without arguments, codes 41
     * to 46. Each is its own round trip, so reading all six costs six transactions, and the
     * answers do not come from one shared moment.
     */
    boolean isNetworkBlocked() throws RemoteException;

    boolean isDataBlocked() throws RemoteException;

    boolean isRoamingBlocked() throws RemoteException;

    boolean isWifiBlocked() throws RemoteException;

    boolean isCellularBlocked() throws RemoteException;

    boolean isVoiceBlocked() throws RemoteException;

    /**
     * An int query without arguments, code 47.
     */
    int getNetworkType() throws RemoteException;

    int getRegion() throws RemoteException;

    boolean setFlagN(boolean set) throws RemoteException;

    /**
     * Sends one int and returns a boolean, the same shape as setMode and setIntC; codes 50, 36 and
     * 53 keep the three apart.
     */
    boolean setIntB(int value) throws RemoteException;

    boolean setFlagO(boolean set) throws RemoteException;

    boolean setFlagP(boolean set) throws RemoteException;

    boolean setIntC(int value) throws RemoteException;

    boolean setFlagQ(boolean set) throws RemoteException;

    boolean setFlagR(boolean set) throws RemoteException;

    boolean setFlagS(boolean set) throws RemoteException;

    /**
     * Unlike most setters this returns void, but the proxy still makes a normal two-way
     * transaction and waits for the reply, so the caller blocks until the server has run it and
     * still sees any exception the reply reports.
     */
    void setStringE(String str) throws RemoteException;

    String getStringG() throws RemoteException;

    String getStringH() throws RemoteException;

    /**
     * Uses code 60, a transaction separate from getStringK at code 70.
     */
    boolean setStringK2(String str) throws RemoteException;

    int getIntA() throws RemoteException;

    int getIntB() throws RemoteException;

    /**
     * Read back through code 63, separate from setFlagE at code 15.
     */
    boolean isFlagE() throws RemoteException;

    /**
     * Void with a long argument: the value goes with writeLong and only the exception header comes
     * back.
     */
    void setCurActivePhone(long phone) throws RemoteException;

    /**
     * The result is sent with writeParcelable, which puts the class name before the fields, so the
     * caller's class loader must be able to find AppVersion. A null result is sent as null and
     * returns as null.
     */
    AppVersion getAppVersion() throws RemoteException;

    /**
     * The argument is flattened by AppVersion.writeToParcel in the caller's process and rebuilt
     * through its Parcel constructor in the server's, so any change to AppVersion's field layout
     * must reach both processes together.
     */
    void setAppVersion(AppVersion version) throws RemoteException;

    int getIntC() throws RemoteException;

    /**
     * Returned as a Parcelable read with the proxy's own class loader, the same way as
     * getAppVersion.
     */
    ProxyInfo getProxyInfo() throws RemoteException;

    String getStringI() throws RemoteException;

    String getStringK() throws RemoteException;

    int getIntD() throws RemoteException;

    boolean isFlagK() throws RemoteException;

    boolean isFlagL() throws RemoteException;

    int getIntE() throws RemoteException;

    /**
     * Also a Parcelable result; the class written into the reply must be loadable by the caller's
     * class loader or reading the reply fails.
     */
    FrozenInfo getFrozenInfo() throws RemoteException;

    String getStringJ() throws RemoteException;

    long getLongA() throws RemoteException;

    /**
     * value is written before key, a long then an int, and the stub reads them in that order. For
     * (5000000000L, 3) the request holds the long 5000000000 and then the int 3.
     */
    boolean setLongB(long value, int key) throws RemoteException;

    boolean isFlagQ() throws RemoteException;

    boolean setFlagT(boolean set) throws RemoteException;

    boolean isFlagR() throws RemoteException;

    int getIntF() throws RemoteException;

    /**
     * The only is-method that sends an argument; every other boolean query sends just the token.
     */
    boolean isIntFlagSet(int flag) throws RemoteException;

    /**
     * The only getter that takes an argument: def is sent to the server, and the int that comes
     * back is whatever the implementation returns for it.
     */
    int getIntG(int def) throws RemoteException;

    /**
     * Void with one int argument. Like setStringE, setCurActivePhone and setAppVersion, it still
     * waits for the reply.
     */
    void setIntD(int value) throws RemoteException;

    /**
     * Last method, at code 86. Adding methods after it leaves every existing code as it is, while
     * inserting one earlier would shift all later codes and break any peer built with the old
     * table.
     */
    boolean setWeihuiName(String name) throws RemoteException;

    /**
     * Server side: a service extends Stub, implements the ConfigService methods and hands this
     * object out as its IBinder. Calls from other processes reach those methods only through
     * onTransact.
     */
    abstract class Stub extends Binder implements ConfigService {
        /**
         * The identity of the interface on the wire. Proxy writes it as the token of every
         * request, onTransact checks it with enforceInterface, and queryLocalInterface matches on
         * it. Both processes must use this exact string, which does not have to equal the Java
         * interface's name.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.config.IConfigService";
        /**
         * Codes count up from IBinder.FIRST_CALL_TRANSACTION, which is 1, so the number at the end
         * of each name equals its code: getSessionFlags_1 is 1 and setWeihuiName_86 is 86. Two
         * processes compare these numbers, so each code must keep its value for as long as an
         * older peer may call in.
         */
        static final int TRANSACTION_getSessionFlags_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getUid_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAppId_3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getAppType_4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getStatus_5 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getCallMode_6 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getUserLevel_7 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getAccountName_8 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getToken_9 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_isRegistered_10 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setAutoLogin_11 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setFlagB_12 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setFlagC_13 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setFlagD_14 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setFlagE_15 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setFlagF_16 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setFlagG_17 = IBinder.FIRST_CALL_TRANSACTION + 16;
        /**
         * FIRST_CALL_TRANSACTION + 17 gives 18. This is the only code whose request carries three
         * arguments.
         */
        static final int TRANSACTION_setQuietWindow_18 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setFlagH_19 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setFlagI_20 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setFlagJ_21 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setFlagK_22 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setFlagL_23 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_isFeatureEnabled_24 = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_isFeatureActive_25 = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_setFlagM_26 = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getPhone_27 = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setUserId_28 = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getServerInfo_29 = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_setStringA_30 = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getStringB_31 = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setStringB_32 = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getStringC_33 = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setStringC_34 = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getFlagBits_35 = IBinder.FIRST_CALL_TRANSACTION + 34;
        /**
         * FIRST_CALL_TRANSACTION + 35 gives 36; the request carries one int.
         */
        static final int TRANSACTION_setMode_36 = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_setStringD_37 = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getStringE_38 = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setLoginImsi_39 = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getStringF_40 = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_isNetworkBlocked_41 = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_isDataBlocked_42 = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_isRoamingBlocked_43 = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_isWifiBlocked_44 = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_isCellularBlocked_45 = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_isVoiceBlocked_46 = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getNetworkType_47 = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_getRegion_48 = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_setFlagN_49 = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_setIntB_50 = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_setFlagO_51 = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_setFlagP_52 = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_setIntC_53 = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_setFlagQ_54 = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_setFlagR_55 = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_setFlagS_56 = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_setStringE_57 = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_getStringG_58 = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_getStringH_59 = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_setStringK2_60 = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_getIntA_61 = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_getIntB_62 = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_isFlagE_63 = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_setCurActivePhone_64 = IBinder.FIRST_CALL_TRANSACTION + 63;
        /**
         * Codes 65 and 66 carry AppVersion in opposite directions: 65 returns it in the reply and
         * 66 sends it in the request.
         */
        static final int TRANSACTION_getAppVersion_65 = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_setAppVersion_66 = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_getIntC_67 = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_getProxyInfo_68 = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_getStringI_69 = IBinder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_getStringK_70 = IBinder.FIRST_CALL_TRANSACTION + 69;
        static final int TRANSACTION_getIntD_71 = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_isFlagK_72 = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_isFlagL_73 = IBinder.FIRST_CALL_TRANSACTION + 72;
        static final int TRANSACTION_getIntE_74 = IBinder.FIRST_CALL_TRANSACTION + 73;
        static final int TRANSACTION_getFrozenInfo_75 = IBinder.FIRST_CALL_TRANSACTION + 74;
        static final int TRANSACTION_getStringJ_76 = IBinder.FIRST_CALL_TRANSACTION + 75;
        static final int TRANSACTION_getLongA_77 = IBinder.FIRST_CALL_TRANSACTION + 76;
        /**
         * FIRST_CALL_TRANSACTION + 77 gives 78, the only code whose request mixes a long and an
         * int.
         */
        static final int TRANSACTION_setLongB_78 = IBinder.FIRST_CALL_TRANSACTION + 77;
        static final int TRANSACTION_isFlagQ_79 = IBinder.FIRST_CALL_TRANSACTION + 78;
        static final int TRANSACTION_setFlagT_80 = IBinder.FIRST_CALL_TRANSACTION + 79;
        static final int TRANSACTION_isFlagR_81 = IBinder.FIRST_CALL_TRANSACTION + 80;
        static final int TRANSACTION_getIntF_82 = IBinder.FIRST_CALL_TRANSACTION + 81;
        static final int TRANSACTION_isIntFlagSet_83 = IBinder.FIRST_CALL_TRANSACTION + 82;
        static final int TRANSACTION_getIntG_84 = IBinder.FIRST_CALL_TRANSACTION + 83;
        static final int TRANSACTION_setIntD_85 = IBinder.FIRST_CALL_TRANSACTION + 84;
        /**
         * The highest code in use, 86. Any new method takes a number above it.
         */
        static final int TRANSACTION_setWeihuiName_86 = IBinder.FIRST_CALL_TRANSACTION + 85;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
         * object itself. Without that, asInterface in the same process would wrap the Stub in a
         * Proxy, and every local call would go through Parcels and onTransact.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static ConfigService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface answers only when the binder lives in this process and was
            // registered under DESCRIPTOR; for a binder from another process it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Within the same process the caller gets the implementation itself, so its methods
            // run directly with no Parcels, and arguments such as an AppVersion are handed over
            // without being flattened.
            if (iin instanceof ConfigService) {
                return (ConfigService) iin;
            }
            // Each call builds a new Proxy. Proxy holds nothing but the binder, so a caller may
            // keep the result or ask for a new one.
            return new Proxy(obj);
        }

        /**
         * The Stub is its own binder, so passing asBinder() to another process hands out this
         * object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the server process for each incoming call. Binder delivers remote calls on its
         * own threads, so several cases can run at once and the methods they call must allow for
         * that. Returning true tells Binder the code was handled and the reply is complete.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's request for the interface name. It
                // carries no token to check and is answered with DESCRIPTOR alone, with no
                // exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSessionFlags_1: {
                    // enforceInterface reads the token Proxy wrote first and throws
                    // SecurityException if it differs from DESCRIPTOR, so a request built for
                    // another interface stops here before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The implementation runs before anything is written to the reply, so if it
                    // throws, no success header has been written yet.
                    int result = getSessionFlags();
                    // The no-exception header must come before the result because Proxy calls
                    // readException before it reads any value; writing the result first would make
                    // the proxy read it as the header.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getUid_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getUid();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getAppId_3: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getAppId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getAppType_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getAppType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getStatus_5: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCallMode_6: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getCallMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getUserLevel_7: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getUserLevel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getAccountName_8: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getAccountName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getToken_9: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null array from the implementation is allowed: writeByteArray encodes it
                    // as a null marker, which createByteArray on the caller's side turns back into
                    // null.
                    byte[] result = getToken();
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_isRegistered_10: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isRegistered();
                    reply.writeNoException();
                    // true is sent as 1 and false as 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setAutoLogin_11: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean arrives as an int, and any nonzero value counts as true, not
                    // only 1, so a peer that sends 2 still sets the flag.
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setAutoLogin(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagB_12: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagB(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagC_13: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagC(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagD_14: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagD(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagE_15: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagE(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagF_16: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagF(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagG_17: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagG(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setQuietWindow_18: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    // Arguments are read in the order Proxy wrote them: enabled, then start, then
                    // end. Each readInt takes the next four bytes, so a missing or extra field on
                    // either side shifts every later value.
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    boolean result = setQuietWindow(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagH_19: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagH(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagI_20: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagI(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagJ_21: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagJ(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagK_22: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagK(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagL_23: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagL(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isFeatureEnabled_24: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isFeatureEnabled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isFeatureActive_25: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isFeatureActive();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagM_26: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagM(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPhone_27: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getPhone();
                    reply.writeNoException();
                    // writeLong keeps all 64 bits; the proxy reads them back with readLong.
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_setUserId_28: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read with readLong to match the proxy's writeLong; reading an int here
                    // instead would take only half of the eight bytes and misplace anything that
                    // followed.
                    long arg0 = data.readLong();
                    boolean result = setUserId(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getServerInfo_29: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getServerInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setStringA_30: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString gives null when the proxy wrote a null String, so setStringA's
                    // implementation can receive null.
                    String arg0 = data.readString();
                    boolean result = setStringA(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStringB_31: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStringB();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setStringB_32: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = setStringB(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStringC_33: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStringC();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setStringC_34: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = setStringC(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getFlagBits_35: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getFlagBits();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setMode_36: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int goes to setMode exactly as read, with no range check on this side.
                    int arg0 = data.readInt();
                    boolean result = setMode(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setStringD_37: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = setStringD(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStringE_38: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStringE();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setLoginImsi_39: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = setLoginImsi(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStringF_40: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStringF();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isNetworkBlocked_41: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isNetworkBlocked();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isDataBlocked_42: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isDataBlocked();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isRoamingBlocked_43: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isRoamingBlocked();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isWifiBlocked_44: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isWifiBlocked();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isCellularBlocked_45: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isCellularBlocked();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isVoiceBlocked_46: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isVoiceBlocked();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNetworkType_47: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getNetworkType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getRegion_48: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getRegion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setFlagN_49: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagN(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIntB_50: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    boolean result = setIntB(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagO_51: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagO(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagP_52: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagP(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIntC_53: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    boolean result = setIntC(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagQ_54: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagQ(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagR_55: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagR(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagS_56: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagS(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setStringE_57: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    // setStringE returns nothing, so only the no-exception header follows the
                    // call, and the proxy reads that header and nothing more.
                    setStringE(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStringG_58: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStringG();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getStringH_59: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStringH();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setStringK2_60: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = setStringK2(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIntA_61: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getIntA();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getIntB_62: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getIntB();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isFlagE_63: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isFlagE();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setCurActivePhone_64: {
                    data.enforceInterface(DESCRIPTOR);
                    // A long argument with a void result: the reply holds only the header.
                    long arg0 = data.readLong();
                    setCurActivePhone(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAppVersion_65: {
                    data.enforceInterface(DESCRIPTOR);
                    AppVersion result = getAppVersion();
                    reply.writeNoException();
                    // With flags 0, writeParcelable writes the class name and then calls
                    // AppVersion.writeToParcel. A null result is written as a null entry and comes
                    // back as null.
                    reply.writeParcelable(result, 0);
                    return true;
                }
                case TRANSACTION_setAppVersion_66: {
                    data.enforceInterface(DESCRIPTOR);
                    // readParcelable looks up the class named in the data through this class
                    // loader and builds the object from it. The cast then expects that class to be
                    // AppVersion.
                    AppVersion arg0 = (AppVersion) data.readParcelable(getClass().getClassLoader());
                    setAppVersion(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIntC_67: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getIntC();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getProxyInfo_68: {
                    data.enforceInterface(DESCRIPTOR);
                    ProxyInfo result = getProxyInfo();
                    reply.writeNoException();
                    // Same path as getAppVersion: class name, then the object's own fields, or a
                    // null entry for null.
                    reply.writeParcelable(result, 0);
                    return true;
                }
                case TRANSACTION_getStringI_69: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStringI();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getStringK_70: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStringK();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getIntD_71: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getIntD();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isFlagK_72: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isFlagK();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isFlagL_73: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isFlagL();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIntE_74: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getIntE();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getFrozenInfo_75: {
                    data.enforceInterface(DESCRIPTOR);
                    FrozenInfo result = getFrozenInfo();
                    reply.writeNoException();
                    // Written like the other Parcelable results; the client needs FrozenInfo's
                    // class to read it back.
                    reply.writeParcelable(result, 0);
                    return true;
                }
                case TRANSACTION_getStringJ_76: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStringJ();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getLongA_77: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getLongA();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_setLongB_78: {
                    data.enforceInterface(DESCRIPTOR);
                    // The long comes before the int, the order in which setLongB's proxy writes
                    // value and then key.
                    long arg0 = data.readLong();
                    int arg1 = data.readInt();
                    boolean result = setLongB(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isFlagQ_79: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isFlagQ();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFlagT_80: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    boolean result = setFlagT(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isFlagR_81: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isFlagR();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIntF_82: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getIntF();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isIntFlagSet_83: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag int is read before the implementation is called; it is the only
                    // boolean query with an argument.
                    int arg0 = data.readInt();
                    boolean result = isIntFlagSet(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIntG_84: {
                    data.enforceInterface(DESCRIPTOR);
                    // def is read from the request and handed to getIntG; whatever int that
                    // returns is written back.
                    int arg0 = data.readInt();
                    int result = getIntG(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setIntD_85: {
                    data.enforceInterface(DESCRIPTOR);
                    // setIntD is void, so only the header follows the call.
                    int arg0 = data.readInt();
                    setIntD(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWeihuiName_86: {
                    data.enforceInterface(DESCRIPTOR);
                    // Last case in the table, code 86; the name string arrives through readString
                    // and may be null.
                    String arg0 = data.readString();
                    boolean result = setWeihuiName(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Codes not listed here, including any higher code a newer peer might send, go to
                // Binder's own onTransact, which handles the framework's codes and reports any
                // others as not handled.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each method packs its arguments into a fresh Parcel, calls transact on the
         * remote binder with its code and reads the reply in the order the matching onTransact
         * case wrote it. Proxy keeps no state besides the binder, so each call is a full round
         * trip.
         */
        public static final class Proxy implements ConfigService {
            /**
             * The service's binder. Every method calls transact on it directly, so a service that
             * has died shows up as a RemoteException from that call.
             */
            private final IBinder remote;

            /**
             * asInterface never passes null here because it returns null first; a Proxy built
             * directly around null would fail on its first call.
             */
            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped binder rather than this, so two proxies for the same service
             * report the same binder.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getSessionFlags() throws RemoteException {
                // Parcels come from a shared pool; both obtained here are given back by recycle in
                // the finally block, also when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Every request starts with the token that onTransact checks with
                    // enforceInterface.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call: the thread blocks until the server has
                    // written the reply, so calling from a thread that must stay responsive waits
                    // on the service process.
                    remote.transact(TRANSACTION_getSessionFlags_1, _data, _reply, 0);
                    // readException consumes the header the server wrote first and rethrows any
                    // exception it carries; only after that does the reply point at the result.
                    _reply.readException();
                    // The return value is read before the finally block runs, so it no longer
                    // depends on the Parcel once that is recycled.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 2. Same sequence as getSessionFlags: token, transact, header, one int.
             */
            @Override
            public int getUid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUid_2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAppId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAppId_3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAppType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAppType_4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStatus_5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCallMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCallMode_6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getUserLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUserLevel_7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getAccountName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAccountName_8, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the server wrote a null String.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getToken_9, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray allocates a new array of the length stored in the reply, so
                    // the caller owns its copy; a null marker gives null.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRegistered() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isRegistered_10, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setAutoLogin(boolean autoLogin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean argument goes as 1 or 0, matching the stub's readInt() != 0.
                    _data.writeInt(autoLogin ? 1 : 0);
                    remote.transact(TRANSACTION_setAutoLogin_11, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagB(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagB_12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagC(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagC_13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagD(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagD_14, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagE(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagE_15, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagF(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagF_16, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagG(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagG_17, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setQuietWindow(boolean enabled, int start, int end) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order enabled, start, end, the order the stub reads them. For
                    // (false, 0, 0) the request is the token followed by three zero ints.
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeInt(start);
                    _data.writeInt(end);
                    remote.transact(TRANSACTION_setQuietWindow_18, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagH(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagH_19, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagI(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagI_20, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagJ(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagJ_21, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagK(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagK_22, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagL(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagL_23, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Argument-free boolean query, code 24; the request holds only the token.
             */
            @Override
            public boolean isFeatureEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isFeatureEnabled_24, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isFeatureActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isFeatureActive_25, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagM(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagM_26, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getPhone() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPhone_27, _data, _reply, 0);
                    _reply.readException();
                    // readLong matches the stub's writeLong, so values outside the int range
                    // arrive intact.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setUserId(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // An eight-byte long follows the token; the stub reads it with readLong.
                    _data.writeLong(id);
                    remote.transact(TRANSACTION_setUserId_28, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getServerInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServerInfo_29, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setStringA(String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null str is allowed and is written as a null String, which the stub reads
                    // back as null.
                    _data.writeString(str);
                    remote.transact(TRANSACTION_setStringA_30, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringB() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStringB_31, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setStringB(String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    remote.transact(TRANSACTION_setStringB_32, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringC() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStringC_33, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setStringC(String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    remote.transact(TRANSACTION_setStringC_34, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getFlagBits() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFlagBits_35, _data, _reply, 0);
                    // The int is returned as read, with all 32 bits unchanged.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setMode(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setMode_36, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setStringD(String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    remote.transact(TRANSACTION_setStringD_37, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringE() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStringE_38, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setLoginImsi(String imsi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(imsi);
                    remote.transact(TRANSACTION_setLoginImsi_39, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringF() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStringF_40, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * First of six boolean queries with consecutive codes 41 to 46; each one is a separate
             * round trip.
             */
            @Override
            public boolean isNetworkBlocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isNetworkBlocked_41, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDataBlocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isDataBlocked_42, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRoamingBlocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isRoamingBlocked_43, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isWifiBlocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isWifiBlocked_44, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCellularBlocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isCellularBlocked_45, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isVoiceBlocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isVoiceBlocked_46, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getNetworkType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getNetworkType_47, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRegion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRegion_48, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagN(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagN_49, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setIntB(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setIntB_50, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagO(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagO_51, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagP(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagP_52, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setIntC(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setIntC_53, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagQ(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagQ_54, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagR(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagR_55, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagS(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagS_56, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Void, yet still a blocking two-way transaction, so the caller waits for the server
             * to finish setStringE.
             */
            @Override
            public void setStringE(String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    remote.transact(TRANSACTION_setStringE_57, _data, _reply, 0);
                    // For a void method readException is the only read, and the only way an
                    // exception reported by the server reaches the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringG() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStringG_58, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringH() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStringH_59, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setStringK2(String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    remote.transact(TRANSACTION_setStringK2_60, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIntA() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIntA_61, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIntB() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIntB_62, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Read-only counterpart reached through code 63.
             */
            @Override
            public boolean isFlagE() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isFlagE_63, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCurActivePhone(long phone) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The phone value goes as a long; nothing but the header comes back.
                    _data.writeLong(phone);
                    remote.transact(TRANSACTION_setCurActivePhone_64, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AppVersion getAppVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAppVersion_65, _data, _reply, 0);
                    _reply.readException();
                    // readParcelable needs a class loader that can see AppVersion; the one used is
                    // the loader of this Proxy, so AppVersion must be loadable from the same place
                    // as ConfigService.
                    return (AppVersion) _reply.readParcelable(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppVersion(AppVersion version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeParcelable writes AppVersion's class name ahead of its fields; a
                    // version with two patches then adds 16 values, 8 fixed and 4 for each patch.
                    // A null version is written as a null entry and reaches setAppVersion on the
                    // server as null.
                    _data.writeParcelable(version, 0);
                    remote.transact(TRANSACTION_setAppVersion_66, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIntC() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIntC_67, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ProxyInfo getProxyInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProxyInfo_68, _data, _reply, 0);
                    _reply.readException();
                    // Read with this Proxy's class loader; a null entry in the reply gives null.
                    return (ProxyInfo) _reply.readParcelable(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringI() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStringI_69, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringK() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStringK_70, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIntD() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIntD_71, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isFlagK() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isFlagK_72, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isFlagL() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isFlagL_73, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIntE() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIntE_74, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public FrozenInfo getFrozenInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFrozenInfo_75, _data, _reply, 0);
                    _reply.readException();
                    // Same as getProxyInfo: the class named in the reply must be loadable by this
                    // Proxy's class loader.
                    return (FrozenInfo) _reply.readParcelable(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringJ() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStringJ_76, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getLongA() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLongA_77, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setLongB(long value, int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // value and then key, the order the stub reads them. For (5000000000L, 3) the
                    // request is the token, the long 5000000000 and then the int 3.
                    _data.writeLong(value);
                    _data.writeInt(key);
                    remote.transact(TRANSACTION_setLongB_78, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isFlagQ() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isFlagQ_79, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlagT(boolean set) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(set ? 1 : 0);
                    remote.transact(TRANSACTION_setFlagT_80, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isFlagR() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isFlagR_81, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIntF() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIntF_82, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isIntFlagSet(int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The only boolean query that sends data besides the token.
                    _data.writeInt(flag);
                    remote.transact(TRANSACTION_isIntFlagSet_83, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIntG(int def) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // def is the only argument any getter sends.
                    _data.writeInt(def);
                    remote.transact(TRANSACTION_getIntG_84, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Void with an int argument; the caller still blocks until the reply header arrives.
             */
            @Override
            public void setIntD(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(TRANSACTION_setIntD_85, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setWeihuiName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    remote.transact(TRANSACTION_setWeihuiName_86, _data, _reply, 0);
                    _reply.readException();
                    // Last transaction in the table, code 86; the result is a 1 or 0 int like the
                    // other setters.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
