/*
 * Supplies the detector's dispatcher: each invocation starts a new named HandlerThread and wraps a
 * Handler on its looper.
 */
package ad.brokencreative

import android.os.Handler
import android.os.HandlerThread

import ho.DispatchContainer

object ManagerFactory : () -> DispatchContainer {
    override fun invoke(): DispatchContainer {
        val thread = HandlerThread("BrokenCreativeDetectorTaskManager").apply {
            start()
        }
        return DispatchContainer(Handler(thread.looper))
    }
}
