/*
 * Lets the banner learn of detachment: after the framework's own handling it logs, marks the
 * banner as not attached and has the banner recheck its visibility.
 */
package ad.view

import android.content.Context
import android.view.View
import log.Logs

/**
 * View that reports [onDetachedFromWindow] to its banner
 */
class DetachAwareView(
    val banner: AdViewContainer,
    context: Context,
) : View(context) {

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val banner = this.banner
        Logs.log(banner.logger, false, "onDetachedFromWindow")
        banner.attachedToWindow = false
        banner.checkVisibility()
    }
}
