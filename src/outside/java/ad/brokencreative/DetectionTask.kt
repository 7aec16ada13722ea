/*
 * Runs one detection algorithm on a bitmap and calls the callback once. It passes a
 * DetectionResult with the raw output, the algorithm name and the elapsed milliseconds, or null
 * when detection throws or returns null.
 */
package ad.brokencreative

import android.graphics.Bitmap
import fn.DetectionAlgorithm
import fo.BaseTask
import qn.DetectionResult

class DetectionTask(
    val algorithm: DetectionAlgorithm,
    val image: Bitmap,
    val callback: (DetectionTask, DetectionResult?) -> Unit,
) : BaseTask(0) {
    override fun run() {
        val start = System.currentTimeMillis()
        val detectionResult = algorithm.runCatching {
            detect(image)
        }.getOrNull()
        if (detectionResult != null) {
            val outcome = DetectionResult(detectionResult, algorithm.name, System.currentTimeMillis() - start)
            callback(this, outcome)
        } else {
            callback(this, null)
        }
    }
}
