/*
 * Reflection helpers that look up a declared member of the instance's own class and make it
 * accessible. On failure they log the error and return null.
 */
package sg.bigo.apm.plugins.trace.matrix.utils

import java.lang.reflect.Method
import sg.bigo.chunk.Logger

internal object ReflectUtils {
    fun <T> getField(instance: Any, name: String): T? {
        try {
            val field = instance.javaClass.getDeclaredField(name)
            field.isAccessible = true

            @Suppress("UNCHECKED_CAST")
            return field[instance] as T
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.e(TAG, e.message)
        }

        return null
    }

    fun getMethod(instance: Any, name: String, vararg argTypes: Class<*>): Method? {
        try {
            val method = instance.javaClass.getDeclaredMethod(name, *argTypes)
            method.isAccessible = true
            return method
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(TAG, e.message)
        }

        return null
    }

    private const val TAG = "ReflectUtils"
}
