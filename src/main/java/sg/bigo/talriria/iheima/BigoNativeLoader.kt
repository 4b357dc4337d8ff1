/*
 * Routes native library loading through LibLoader and exposes one shared loader instance through a
 * static getter, with no setup on init.
 */
package sg.bigo.talriria.iheima

import android.content.Context
import com.facebook.nativeload.BaseNativeLoader
import sg.bigo.common.LibLoader

class BigoNativeLoader : BaseNativeLoader() {

    override fun loadLibrary(libName: String) {
        try {
            LibLoader.load(libName)
        } catch (th: Throwable) {
            // Any failure is rethrown as UnsatisfiedLinkError carrying only the original message.
            throw UnsatisfiedLinkError(th.message)
        }

    }

    companion object {
        private val instance: BaseNativeLoader = BigoNativeLoader()

        @JvmStatic
        fun getInstance(): BaseNativeLoader {
            return instance
        }
    }

    override fun onInit(context: Context) {

    }
}
