/*
 * A View that ignores clicks and focus; setWatermark hands the drawable over through a runnable
 * posted with MainThread.postToMain.
 */
package ad.overlay

import ads.render.DispatchRunnable
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import app.util5.MainThread

class WatermarkView(
    context: Context
) : View(context) {
    init {
        isClickable = false
        isFocusable = false
    }

    fun setWatermark(drawable: Drawable?) {
        MainThread.postToMain(DispatchRunnable(6, this, drawable))
    }

}
