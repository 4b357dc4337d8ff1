/*
 * Turns off RecyclerView item animations: change animations are disabled when the animator is a
 * SimpleItemAnimator, and all four animator durations are set to zero; with no animator nothing
 * happens.
 */
@file:JvmName("RecyclerViewAnimationsKt")

package sg.bigo.talriria.iheima.widget.decoration

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

fun RecyclerView.disableItemAnimation() {
    (itemAnimator as? SimpleItemAnimator)?.let {
        it.supportsChangeAnimations = false
    }
    itemAnimator?.changeDuration = 0
    itemAnimator?.moveDuration = 0
    itemAnimator?.addDuration = 0
    itemAnimator?.removeDuration = 0
}
