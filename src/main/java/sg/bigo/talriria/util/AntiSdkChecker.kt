package sg.bigo.talriria.util

import sg.bigo.sdk.antisdk.api.LibraryChecker

/** A native library is loadable when the app's class loader can find it. */
object AntiSdkChecker : LibraryChecker {
    override fun isLoadable(libName: String): Boolean {
        val loader = AntiSdkChecker::class.java.classLoader
        return loader is dalvik.system.BaseDexClassLoader && loader.findLibrary(libName) != null
    }
}
