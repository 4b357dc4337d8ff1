/*
 * Functional interface for one action on a View, so a lambda can implement it.
 */
package sg.bigo.talriria.iheima.widget

import android.view.View

fun interface ViewAction {
    fun apply(view: View)
}
