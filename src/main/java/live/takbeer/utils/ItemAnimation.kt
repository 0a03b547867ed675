package live.takbeer.utils

import android.view.View

/**
 * Entry animations for list items: type 1 fades the item in, type 2 slides it up from below as
 * it fades in. A position of 0 or more staggers the start by the position; -1 starts at once.
 */
object ItemAnimation {
    private const val DURATION = 400L

    fun animate(view: View, position: Int, type: Int) {
        val delay = if (position >= 0) position * DURATION / 3 else 0L
        view.alpha = 0f
        if (type == 2) view.translationY = view.resources.displayMetrics.heightPixels / 8f
        view.animate().alpha(1f).translationY(0f).setStartDelay(delay).setDuration(DURATION).start()
    }
}
