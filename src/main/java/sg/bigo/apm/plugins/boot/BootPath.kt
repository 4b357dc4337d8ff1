package sg.bigo.apm.plugins.boot

import android.app.Activity

/** A start that opens with firstActivity ends when the depth-th activity of the process (counting the first) is created. */
class BootPath(val firstActivity: Class<out Activity>, val depth: Int)
