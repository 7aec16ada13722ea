/*
 * Takes a screenshot of a weakly held view, scales it by ratio, and hands it to one DetectionTask
 * per algorithm, each launched in a TaskScope. Each child callback keeps its non-null result and
 * removes itself from the pending list. When that list empties, the collected results are
 * reported. Whenever the active state turns true, leftover children are cancelled and both lists
 * are cleared, so results from an earlier run are not mixed in.
 */
package ad.brokencreative

import android.graphics.Bitmap
import android.os.Handler
import android.view.View

import ads.sdk.b0_2
import ads.sdk.e0_2
import ads.sdk.l0_2

import fn.DetectionAlgorithm
import fo.BaseTask
import go.TaskScope
import qn.DetectionResult
import wj.shot

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.ceil

class ViewDetectionTask(
    view: View,
    val callbackHandler: Handler,
    val ratio: Double,
    val algorithms: ArrayList<DetectionAlgorithm>,
    val resultCallback: (List<DetectionResult>) -> Unit,
) : BaseTask(0) {
    val scope = TaskScope(e0_2.a(b0_2("DetectorTaskManager").plus(e0_2.d()).plus(l0_2.a)))
    /**
     * With a weak reference, a pending task does not keep the view alive, and run does nothing
     * once the view has been collected.
     */
    val viewRef = WeakReference(view)
    val tasks = CopyOnWriteArrayList<DetectionTask>()
    val results = CopyOnWriteArrayList<DetectionResult>()

    override fun onActiveChanged(active: Boolean) {
        super.onActiveChanged(active)
        if (active) {
            tasks.forEach {
                scope.cancel(it)
            }
            tasks.clear()
            results.clear()
        }
    }

    override fun run() {
        viewRef.get()?.let { view ->
            view.shot(callbackHandler, Bitmap.Config.ARGB_8888) { bitmap ->
                val width = ceil(bitmap.width * ratio).toInt()
                val height = ceil(bitmap.height * ratio).toInt()
                val scaled = Bitmap.createScaledBitmap(bitmap, width, height, false)
                algorithms.forEach { algorithm ->
                    DetectionTask(algorithm, scaled) { task, result ->
                        if (result != null) {
                            results.add(result)
                        }
                        tasks.remove(task)
                        // Report once every algorithm has finished, unless this task was stopped.
                        if (tasks.isEmpty() && !isStopped) {
                            resultCallback(results)
                        }
                    }.also(tasks::add)
                }
                // Every child is added to the list before any is launched, so an early finisher
                // cannot find the list empty and report too soon.
                tasks.forEach {
                    scope.launch(it)
                }
            }
        }
    }
}
