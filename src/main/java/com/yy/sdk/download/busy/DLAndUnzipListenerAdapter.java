/*
 * Empty implementation of every IDLAndUnzipListener callback, so a subclass can override only the
 * events it needs.
 */
package com.yy.sdk.download.busy;

import com.yy.sdk.download.busy.info.DLAndUnzipItemInfo;

public class DLAndUnzipListenerAdapter<T extends DLAndUnzipItemInfo> implements IDLAndUnzipListener<T> {

    @Override
    public void onSuccess(T info) {
    }

    @Override
    public void progress(T info, float progress) {
    }

    @Override
    public void onFail(T info) {
    }
}
