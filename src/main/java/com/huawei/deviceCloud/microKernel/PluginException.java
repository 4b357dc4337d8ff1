package com.huawei.deviceCloud.microKernel;

/**
 * A plugin that cannot be read, checked or installed; the code tells which (3: bad package).
 */
public class PluginException extends Exception {
    public final int code;

    public PluginException(String message) {
        this(message, 0, null);
    }

    public PluginException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
