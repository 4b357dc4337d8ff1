/*
 * Holds one process-wide YYVideoJniProxy created when the class loads and hands it out through
 * getProxy.
 */
package com.lorlator.mobile.video.proxy;

import com.lorlator.mobile.videosdk.YYVideoJniProxy;

public class VideoSdkManager {

	private static YYVideoJniProxy proxy = new YYVideoJniProxy();
	public static final int DEFAULT_CAPACITY = 0x14;
	
	public static YYVideoJniProxy getProxy() {
		return proxy;
	}
}
