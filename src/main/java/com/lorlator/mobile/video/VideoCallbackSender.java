/*
 * Sends one-way notifications to a single Messenger set through setMessenger. Each send method
 * builds an android.os.Message with a fixed or caller-given what code and, for the statistics and
 * loss-rate methods, a Bundle payload. When no Messenger has been set, every method only logs and
 * sends nothing. Send failures are caught inside each method, so callers never see them.
 */
package com.lorlator.mobile.video;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lorlator.mobile.util.Logger;

public class VideoCallbackSender {
	/**
	 * Null until setMessenger is called; each send method checks it first and skips the send when
	 * it is null.
	 */
	private Messenger messenger;

	public void setMessenger(Messenger messenger) {
		this.messenger = messenger;
	}

	/**
	 * The caller's aid becomes Message.what and the message carries no data; any exception from
	 * send, such as a RemoteException when the receiving side has gone, is logged and swallowed.
	 */
	public void sendSimpleCmd(int aid) {
		if (messenger == null) {
			Logger.d("yy-biz", "sendSimpleCmd: null mMessenger");
		} else {
			if (null != messenger) {
				try {
					Message message = Message.obtain(null, aid);
					messenger.send(message);
				} catch (Exception e) {
					Logger.e("yy-biz", "send message to Video CallBack failed",
							e);
				}
			}
		}
	}

	/**
	 * 图像数据处理
	 */
	public void sendImage() {
		if (messenger == null) {
			Logger.d("yy-biz", "sendImage: null mMessenger");
		} else {
			if (null != messenger) {
				try {
					// Fixed what code with no Bundle; the receiver can tell this message apart
					// only by the code.
					Message message = Message.obtain(null, 6001);
					messenger.send(message);
				} catch (Exception e) {
					Logger.e("yy-biz", "send message to Video CallBack failed",
							e);
				}
			}
		}
	}
	/**
	 * 发送码流信息
	 */
	public void sendStatistics(int readCodeRate,int writeCodeRate,int bytesRecv,int bytesSend) {
		if (messenger == null) {
			Logger.d("yy-biz", "sendStatistics: null mMessenger");
		} else {
			if (null != messenger) {
				try {
					Message message = Message.obtain(null, 5008);
					// The Bundle keys are the names the receiving handler must read; all four
					// values travel as ints.
					Bundle bundle = new Bundle();
					bundle.putInt("readCodeRate", readCodeRate);
					bundle.putInt("writeCodeRate", writeCodeRate);
					bundle.putInt("bytesRecv", bytesRecv);
					bundle.putInt("bytesSend", bytesSend);
					
					message.setData(bundle);
					messenger.send(message);
				} catch (Exception e) {
					Logger.e("yy-biz", "send message to Video CallBack failed",
							e);
				}
			}
		}
	}
	
	public void sendLossRate(float lossRate){
		if (messenger == null) {
			Logger.d("yy-biz", "sendStatistics: null mMessenger");
		} else {
			Message message = Message.obtain(null, 5009);
			Bundle bundle = new Bundle();
			bundle.putFloat("lossRate", lossRate);
			message.setData(bundle);
			// Only RemoteException is caught here, and it is printed to the stack trace rather
			// than through Logger.
			try {
				messenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
