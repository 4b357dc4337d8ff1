/*
 * Serves the four VerifyManager requests by turning each into a protocol request sent through the
 * ProtocolSender. It answers the caller's listener either when the matching response arrives or
 * when a timer runs out. Each request draws a sequence id, stores its listener under that id in
 * pendingRequests, sends the request and posts a timeout on the main handler. onData, registered
 * in the constructor for the four response uris, decodes a response and removes the entry with the
 * response's sequence id, while the timeout removes the same key. Because both paths remove the
 * entry under one lock, only the first of them calls the listener.
 */
package sg.bigo.xhalolib.sdk.module.verify;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.j.UpdatePhoneCheckNewCheckPinReq;
import sg.bigo.xhalolib.sdk.protocol.j.UpdatePhoneCheckNewCheckPinRes;
import sg.bigo.xhalolib.sdk.protocol.j.UpdatePhoneCheckNewGetPinReq;
import sg.bigo.xhalolib.sdk.protocol.j.UpdatePhoneCheckNewGetPinRes;
import sg.bigo.xhalolib.sdk.protocol.j.UpdatePhoneCheckOldCheckPinReq;
import sg.bigo.xhalolib.sdk.protocol.j.UpdatePhoneCheckOldCheckPinRes;
import sg.bigo.xhalolib.sdk.protocol.j.UpdatePhoneCheckOldGetPinReq;
import sg.bigo.xhalolib.sdk.protocol.j.UpdatePhoneCheckOldGetPinRes;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * Extends the Binder stub so the service can be handed to other processes, and acts as the
 * PushListener that receives responses.
 */
public class VerifyManagerImpl extends VerifyManager.Stub implements PushListener {
   private static final String tag = VerifyManagerImpl.class.getSimpleName();
   private AppConfig config;
   private Context context;
   private Handler handler;
   private ProtocolSender transport;
   /**
    * Maps a request's sequence id to its waiting listener. It is a plain HashMap, so every access
    * holds its monitor, because responses in onData and the posted timeouts both change it.
    */
   private HashMap<Integer, VerifyManagerImpl.PendingCallback> pendingRequests;

   public VerifyManagerImpl(Context context, AppConfig config, ProtocolSender transport) {
      this.config = config;
      this.transport = transport;
      this.context = context;
      this.handler = MainHandler.getHandler();
      this.pendingRequests = new HashMap<>();
      // The four uris registered here are the same ones the request methods pass to transport.send
      // with their requests, and the same ones onData branches on.
      transport.registerPushListener(139293, this);
      transport.registerPushListener(139805, this);
      transport.registerPushListener(140317, this);
      transport.registerPushListener(140829, this);
   }

   @Override
   public final void onData(int uri, ByteBuffer data, boolean fromPush) {
      // Responses are decoded as little-endian. For pushed data the header is skipped first, so
      // unmarshall starts at the body.
      data.order(ByteOrder.LITTLE_ENDIAN);
      if(fromPush) {
         ProtoCodec.skipHeader(data);
      }

      int resCode;
      String message;
      VerifyManagerImpl.PendingCallback pending;
      if(uri == 139293) {
         UpdatePhoneCheckOldGetPinRes res = new UpdatePhoneCheckOldGetPinRes();

         try {
            res.unmarshall(data);
         } catch (InvalidProtocolData ex) {
            ex.printStackTrace();
            return;
         }

         // Removing the entry, not just reading it, makes this response and the timeout exclude
         // each other; a late response for an id that has already timed out finds null and is
         // dropped.
         synchronized(this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
         }

         Logger.log("TAG", "");
         if(pending == null) {
            return;
         }

         // A caller that passed no listener still had its request sent; the response is consumed
         // with no one to notify.
         if(pending.callback == null) {
            return;
         }

         try {
            // 200 is the only success code: a response with 200 calls onSuccess, and one with,
            // say, 400 calls onFailure(400, errorMessage).
            if(res.resCode != 200) {
               resCode = res.resCode;
               message = res.errorMessage;
               ((GetCheckPhonePinCodeListener)pending.callback).onFailure(resCode, message);
               return;
            }

            ((GetCheckPhonePinCodeListener)pending.callback).onSuccess();
         } catch (RemoteException ex) {
            // A listener in a process that has died throws RemoteException here; it is logged and
            // ignored, and the entry has already been removed.
            ex.printStackTrace();
         }
      } else if(uri == 139805) {
         // Same handling as the branch above, applied to responses for verifyPinCode's request.
         UpdatePhoneCheckOldCheckPinRes res = new UpdatePhoneCheckOldCheckPinRes();

         try {
            res.unmarshall(data);
         } catch (InvalidProtocolData ex) {
            ex.printStackTrace();
            return;
         }

         synchronized(this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
         }

         Logger.log("TAG", "");
         if(pending == null) {
            return;
         }

         if(pending.callback == null) {
            return;
         }

         try {
            if(res.resCode != 200) {
               resCode = res.resCode;
               message = res.errorMessage;
               ((GetCheckPhonePinCodeListener)pending.callback).onFailure(resCode, message);
               return;
            }

            ((GetCheckPhonePinCodeListener)pending.callback).onSuccess();
         } catch (RemoteException ex) {
            ex.printStackTrace();
         }
      } else if(uri == 140317) {
         // Same handling, applied to responses for queryPinCode's request.
         UpdatePhoneCheckNewGetPinRes res = new UpdatePhoneCheckNewGetPinRes();

         try {
            res.unmarshall(data);
         } catch (InvalidProtocolData ex) {
            ex.printStackTrace();
            return;
         }

         synchronized(this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
         }

         Logger.log("TAG", "");
         if(pending == null) {
            return;
         }

         if(pending.callback == null) {
            return;
         }

         try {
            if(res.resCode != 200) {
               resCode = res.resCode;
               message = res.errorMessage;
               ((GetCheckPhonePinCodeListener)pending.callback).onFailure(resCode, message);
               return;
            }

            ((GetCheckPhonePinCodeListener)pending.callback).onSuccess();
         } catch (RemoteException ex) {
            ex.printStackTrace();
         }
      } else if(uri == 140829) {
         // Responses for requestPhoneCheck carry the new phone number, and requestPhoneCheck
         // stored a CheckNewPhonePinCodeListener, so both outcomes are cast to that interface.
         UpdatePhoneCheckNewCheckPinRes res = new UpdatePhoneCheckNewCheckPinRes();

         try {
            res.unmarshall(data);
         } catch (InvalidProtocolData ex) {
            ex.printStackTrace();
            return;
         }

         synchronized(this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
         }

         Logger.log("TAG", "");
         if(pending == null) {
            return;
         }

         if(pending.callback == null) {
            return;
         }

         try {
            if(res.resCode != 200) {
               resCode = res.resCode;
               message = res.errorMessage;
               ((CheckNewPhonePinCodeListener)pending.callback).onFailure(resCode, message);
               return;
            }

            ((CheckNewPhonePinCodeListener)pending.callback).onSuccess(res.newPhoneNumber);
         } catch (RemoteException ex) {
            ex.printStackTrace();
         }
      }
   }

   @Override
   public final void checkNewPhone(long phoneNumber, final GetCheckPhonePinCodeListener listener) {
      // The sequence id ties the request to its response and to its timeout; onData looks up the
      // response's seqId field under this key.
      final int requestId = this.transport.nextSeqId();
      UpdatePhoneCheckOldGetPinReq req = new UpdatePhoneCheckOldGetPinReq();
      req.appId = this.config.getAppId();
      req.seqId = requestId;
      req.phoneNumber = phoneNumber;
      VerifyManagerImpl.PendingCallback cb = new VerifyManagerImpl.PendingCallback();
      cb.requestId = requestId;
      cb.callback = listener;
      // The entry is stored before the request is sent, so a response that arrives at once still
      // finds its listener.
      synchronized(this.pendingRequests) {
         this.pendingRequests.put(Integer.valueOf(requestId), cb);
      }

      // The request goes out under one uri and is answered under another: it is encoded as 139037,
      // and its response arrives as 139293, the first uri onData checks.
      ByteBuffer out = ProtoCodec.protoToByteBuffer(139037, req);
      this.transport.send(out, 139293);
      // Report a timeout (code 13) if no response removed the request first.
      this.handler.postDelayed(new Runnable() {
         @Override
         public final void run() {
            VerifyManagerImpl.PendingCallback pending;
            synchronized(VerifyManagerImpl.this.pendingRequests) {
               // Example: for sequence id 7, if onData has already removed key 7, this finds null
               // and returns; otherwise it takes the entry and reports the failure.
               pending = VerifyManagerImpl.this.pendingRequests.remove(Integer.valueOf(requestId));
            }

            if(pending == null) {
               return;
            } else if(pending.callback == null) {
               return;
            } else {
               try {
                  ((GetCheckPhonePinCodeListener)pending.callback).onFailure(13, "");
               } catch (RemoteException ex) {
                  ex.printStackTrace();
               }

            }
         }
      }, Timeouts.REQUEST_TIMEOUT);
   }

   @Override
   public final void verifyPinCode(long phoneNumber, int pinCode, final GetCheckPhonePinCodeListener listener) {
      // Follows the same steps as checkNewPhone, adding the pin code to the request; the response
      // comes back under 139805.
      final int requestId = this.transport.nextSeqId();
      UpdatePhoneCheckOldCheckPinReq req = new UpdatePhoneCheckOldCheckPinReq();
      req.appId = this.config.getAppId();
      req.seqId = requestId;
      req.phoneNumber = phoneNumber;
      req.pinCode = pinCode;
      VerifyManagerImpl.PendingCallback cb = new VerifyManagerImpl.PendingCallback();
      cb.requestId = requestId;
      cb.callback = listener;
      synchronized(this.pendingRequests) {
         this.pendingRequests.put(Integer.valueOf(requestId), cb);
      }

      ByteBuffer out = ProtoCodec.protoToByteBuffer(139549, req);
      this.transport.send(out, 139805);
      this.handler.postDelayed(new Runnable() {
         @Override
         public final void run() {
            VerifyManagerImpl.PendingCallback pending;
            synchronized(VerifyManagerImpl.this.pendingRequests) {
               pending = VerifyManagerImpl.this.pendingRequests.remove(Integer.valueOf(requestId));
            }

            if(pending == null) {
               return;
            } else if(pending.callback == null) {
               return;
            } else {
               try {
                  ((GetCheckPhonePinCodeListener)pending.callback).onFailure(13, "");
               } catch (RemoteException ex) {
                  ex.printStackTrace();
               }

            }
         }
      }, Timeouts.REQUEST_TIMEOUT);
   }

   @Override
   public final void queryPinCode(long phoneNumber, final GetCheckPhonePinCodeListener listener) {
      final int requestId = this.transport.nextSeqId();
      UpdatePhoneCheckNewGetPinReq req = new UpdatePhoneCheckNewGetPinReq();
      req.appId = this.config.getAppId();
      req.seqId = requestId;
      // Unlike the other requests, this one puts the number into the newPhoneNumber field.
      req.newPhoneNumber = phoneNumber;
      VerifyManagerImpl.PendingCallback cb = new VerifyManagerImpl.PendingCallback();
      cb.requestId = requestId;
      cb.callback = listener;
      synchronized(this.pendingRequests) {
         this.pendingRequests.put(Integer.valueOf(requestId), cb);
      }

      ByteBuffer out = ProtoCodec.protoToByteBuffer(140061, req);
      this.transport.send(out, 140317);
      this.handler.postDelayed(new Runnable() {
         @Override
         public final void run() {
            VerifyManagerImpl.PendingCallback pending;
            synchronized(VerifyManagerImpl.this.pendingRequests) {
               pending = VerifyManagerImpl.this.pendingRequests.remove(Integer.valueOf(requestId));
            }

            if(pending == null) {
               return;
            } else if(pending.callback == null) {
               return;
            } else {
               try {
                  ((GetCheckPhonePinCodeListener)pending.callback).onFailure(13, "");
               } catch (RemoteException ex) {
                  ex.printStackTrace();
               }

            }
         }
      }, Timeouts.REQUEST_TIMEOUT);
   }

   @Override
   public final void requestPhoneCheck(long phoneNumber, int pinCode, boolean force, final CheckNewPhonePinCodeListener listener) {
      final int requestId = this.transport.nextSeqId();
      UpdatePhoneCheckNewCheckPinReq req = new UpdatePhoneCheckNewCheckPinReq();
      req.appId = this.config.getAppId();
      req.seqId = requestId;
      req.phoneNumber = phoneNumber;
      req.pinCode = pinCode;
      // force is sent as the request's isForceBind flag.
      req.isForceBind = force;
      VerifyManagerImpl.PendingCallback cb = new VerifyManagerImpl.PendingCallback();
      cb.requestId = requestId;
      cb.callback = listener;
      synchronized(this.pendingRequests) {
         this.pendingRequests.put(Integer.valueOf(requestId), cb);
      }

      ByteBuffer out = ProtoCodec.protoToByteBuffer(140573, req);
      this.transport.send(out, 140829);
      this.handler.postDelayed(new Runnable() {
         @Override
         public final void run() {
            VerifyManagerImpl.PendingCallback pending;
            synchronized(VerifyManagerImpl.this.pendingRequests) {
               pending = VerifyManagerImpl.this.pendingRequests.remove(Integer.valueOf(requestId));
            }

            if(pending == null) {
               return;
            } else if(pending.callback == null) {
               return;
            } else {
               try {
                  ((CheckNewPhonePinCodeListener)pending.callback).onFailure(13, "");
               } catch (RemoteException ex) {
                  ex.printStackTrace();
               }

            }
         }
      }, Timeouts.REQUEST_TIMEOUT);
   }

   // A request waiting for its response, keyed by sequence id.
   static final class PendingCallback {
      /**
       * Held as Object because two listener types share the map. The onData branch or timeout that
       * removes the entry knows from its uri or its request which type to cast it to.
       */
      Object callback;
      int requestId;
   }
}
