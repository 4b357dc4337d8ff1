/* Stands in for the Hiido analytics SDK (com.yy.hiidostatis, not served by Maven Central): the device record. */
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;

public final class DeviceManagerV2 {
    public static final DeviceManagerV2 instance = new DeviceManagerV2();

    public static final class Device {
        public final String deviceId;

        Device(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public Device getDevice(Context context) { return new Device(HdidUtil.getHdid(context)); }
}
