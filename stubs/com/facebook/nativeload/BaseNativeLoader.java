/* Stands in for the native-library loader base class (com.facebook.nativeload; no served artifact): a loader that loads a library by name through System.loadLibrary unless a subclass loads it otherwise. */
package com.facebook.nativeload;

import android.content.Context;

public abstract class BaseNativeLoader {

    public abstract void onInit(Context context);

    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
