/* Stands in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by Maven Central): receives the answer of a call. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
