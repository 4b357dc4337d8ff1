/* Stands in for the Tencent X5 web view SDK (com.tencent.smtt, not served by Maven Central): the X5 core's extension of a
 * web view (absent without the X5 core). */
package com.tencent.smtt.export.external.extension.interfaces;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

public interface IX5WebViewExtension {
    void setWebViewClientExtension(ProxyWebViewClientExtension extension);
}
