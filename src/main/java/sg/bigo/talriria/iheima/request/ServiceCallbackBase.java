/*
 * Base for receivers of service pushes. startListening() registers protocols first, so the URI
 * list sent to the service is complete. It then listens for binding and registers with the service
 * at once if it is already bound. Each pushed buffer is handled on the dispatch handler thread.
 * Buffers of unknown URIs are ignored, and header-wrapped ones have their header skipped. The rest
 * are decoded into a fresh instance of the registered class and passed to dispatchResult().
 */
package sg.bigo.talriria.iheima.request;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.BaseLetCallback;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.base.ProtocolService;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Receives data pushed by YYService. Subclasses register the URIs they handle
 * together with their protocol structs in registerAllProtocols(); pushed data
 * of a registered URI is decoded into that struct and handed to
 * dispatchResult().
 */
public abstract class ServiceCallbackBase extends BaseLetCallback.BaseLetStub implements YYGlobals.YYServiceListener {
    private static final String logTag = ServiceCallbackBase.class.getSimpleName();
    /**
     * URI to struct class; filled only during registerAllProtocols(), before the URIs are sent to
     * the service.
     */
    public Map<Integer, Class<? extends BaseRequest>> protocolTypes;
    protected Handler handler;

    public ServiceCallbackBase() {
        protocolTypes = new HashMap<Integer, Class<? extends BaseRequest>>();
        // Binds to the constructing thread's looper, so instances must be created on a thread that
        // has one; subclasses post callbacks there.
        this.handler = new Handler(Looper.myLooper());
    }

    /**
     * Registers every URI this receiver handles with its protocol struct by
     * calling registerProtocol().
     */
    protected abstract void registerAllProtocols();

    protected final void registerProtocol(Integer uri, Class<? extends BaseRequest> cls) {
        this.protocolTypes.put(uri, cls);
    }

    /**
     * Registers the protocols and starts listening to the service, binding it
     * first if it is not bound yet.
     */
    protected final void startListening() {
        Logger.v("TAG", "");
        this.registerAllProtocols();
        YYGlobals.addListener(this);
        // When already bound, registration happens now; otherwise binding is started and
        // registration waits for the bind callback.
        if (!YYGlobals.isBound()) {
            Log.i("mark", "BgCallReceiver service not bound. bound...");
            YYGlobals.bindYYService(MyApplication.getAppContext());
        } else registerWithService();
    }

    /**
     * Private instance method, distinct from the subclasses' static registerWithService(). If the
     * service cannot be fetched, the failure is only printed and nothing is registered.
     */
    private void registerWithService() {
        Logger.v("TAG", "");
        ProtocolService mService = null;
        try {
            mService = YYGlobals.getProtocolService();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (mService != null) {
            try {
                mService.registerCallback(this);
                mService.registerUris(this.getRegisteredUris());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onYYServiceBound(boolean rebind) {
        Logger.v("TAG", "");
        // Re-registers only when the flag reports a rebind.
        if (rebind) this.registerWithService();
    }

    private int[] getRegisteredUris() {
        // Array order follows the HashMap's key order, which is unspecified.
        int[] uris = new int[this.protocolTypes.size()];
        int i = 0;
        for (Integer uri : this.protocolTypes.keySet())
            uris[i++] = uri.intValue();
        return uris;
    }

    @Override
    public final void pushData(final int uri, final byte[] data, final boolean wrapped) {
        // Decoding is moved off the binder thread onto the shared dispatch handler.
        MainHandler.getDispatchHandler().post(new Runnable() {
            @Override
            public final void run() {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                Logger.v("TAG", "");
                if (buffer == null) {
                    return;
                }
                if (!protocolTypes.containsKey(Integer.valueOf(uri))) {
                    return;
                }
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // A wrapped buffer starts with a protocol header that must be skipped before the
                // struct body.
                if (wrapped) ProtoCodec.skipHeader(buffer);
                BaseRequest callback = decodeStruct(uri, buffer);
                dispatchResult(uri, callback);
            }
        });
    }

    /**
     * Returns null when the class cannot be instantiated; both dispatchResult() implementations
     * ignore null.
     */
    private BaseRequest decodeStruct(int uri, ByteBuffer buffer) {
        Class<? extends BaseRequest> cls = protocolTypes.get(uri);
        BaseRequest callBack = null;
        try {
            callBack = cls.newInstance();
            callBack.unmarshall(buffer);
        } catch (InstantiationException e) {
            Logger.e(logTag, "getCallBackStruct InstantiationException  e" + e);
        } catch (IllegalAccessException e) {
            Logger.e(logTag, "getCallBackStruct  IllegalAccessException e" + e);
        } catch (InvalidProtocolData e) {
            Logger.e(logTag, "getCallBackStruct  InvalidProtocolData e" + e);
        }
        return callBack;
    }

    /**
     * Dispatches the protocol struct contained in the pushed data of URI
     * to the interested parts of the client.
     */
    protected abstract <E extends BaseRequest> void dispatchResult(int uri, E result);
}
