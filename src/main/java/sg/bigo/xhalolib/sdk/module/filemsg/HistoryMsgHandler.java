/*
 * Listens for two notify packet uris and decodes each one into its packet type. It puts the buffer
 * in little-endian order and skips the header when defaultEndian is true. A decode error is
 * printed and the packet is dropped. onStatus and onReset have empty bodies. The handler comes
 * from HandlerHolder's history-message handler, and the other fields keep the constructor
 * arguments.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImMsgNotifyAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImMsgNotifyPush;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class HistoryMsgHandler implements ProtocolListener {

	private static final String TAG = "HistoryMsgHandler";
	private Handler handler;
	private Context context;
	private BaseService connection;
	private AppConfig config;

	public HistoryMsgHandler(Context context, BaseService connection, AppConfig config) {
		handler = HandlerHolder.getHistoryMsgHandler();
		this.context = context;
		this.connection = connection;
		this.config = config;
	}

	public void onStatus(int paramInt1, int paramInt2) {

	}

	public void onReset() {
	}

	@Override
	public void onData(int uri, ByteBuffer data, boolean defaultEndian) {

		// The byte order has to be set before skipHeader, so the header is read in the same order
		// as the body.
		data.order(ByteOrder.LITTLE_ENDIAN);
		if (defaultEndian) {
			ProtoUtil.skipHeader(data);
		}

		if (uri == 768968) {
			ImMsgNotifyPush push = new ImMsgNotifyPush();
			try {
				push.unmarshall(data);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
			}
		} else if (uri == 768456) {
			ImMsgNotifyAck packet = new ImMsgNotifyAck();
			try {
				packet.unmarshall(data);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
			}
		}
	}
}
