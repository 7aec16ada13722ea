/*
 * Bundles eight deferred actions behind one runnable. Kind selects the action, and the two untyped
 * arguments are cast to the types that action needs. run goes through SafeRunner.safely. onError
 * reports every throwable the same way, whatever the kind.
 */
package ads.render

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import containers.TaskContainer
import core.ErrorRunnable
import creative.CreativeController
import ad.view.AdViewContainer
import listeners.LoadListener
import logging.ErrorReporter
import model.AdRequest2
import model.BrokenCreativeEvent
import model.CursorUtil
import ad.mraid.render.MraidAdView
import network.AdNetworkLoader
import runner.SafeRunner
import app.util5.TaskExecutor
import ad.overlay.WatermarkView

// kind selects which deferred action runs on first and second
internal class DispatchRunnable(
   private val kind: Int,
   private val first: Any?,
   private val second: Any?
) : ErrorRunnable {

   override fun onError(e: Throwable) {
      when (kind) {
         0, 1, 2, 3, 4, 5, 6 -> ErrorReporter.report(e)
         else -> ErrorReporter.report(e)
      }
   }

   override fun onRun() {
      when (kind) {
         0 -> {
            val loader = first as AdLoader2
            val request = second as AdRequest2
            // A network load starts only when no loader is set yet, so later requests are ignored
            // while one exists.
            if (loader.networkLoader == null) {
               val network = AdNetworkLoader(loader.logger, request, loader.presenter)
               loader.networkLoader = network
               // The listener, with kind 11, is registered before the task is started.
               network.setListener(LoadListener(loader, 11))
               ErrorReporter.log(network.logger, false, "load")
               network.task.start()
            }
         }
         1 -> {
            val controller = first as CreativeController
            val brokenCreativeEvent = second as BrokenCreativeEvent
            controller.listener?.onBrokenCreative(controller, brokenCreativeEvent)
         }
         2 -> {
            val controller = first as CreativeController
            val privacySheetParams = second as CursorUtil
            controller.listener?.onPrivacySheet(controller, privacySheetParams)
         }
         3 -> {
            val controller = first as AdPhaseController
            val containerView = second as AdViewContainer
            // Attaches the phase to the container's content layout. It then enables viewability
            // and hides the loading view before signalling that the container became visible.
            controller.attach(containerView, containerView.contentLayout)
            containerView.viewabilityEnabled = true
            containerView.loadingView.hide()
            containerView.onBecomeVisible()
         }
         // Runs the TaskExecutor with second as its target.
         4 -> (first as TaskExecutor).execute(second)
         5 -> {
            val adView = first as MraidAdView
            val rootContainer = second as ViewGroup
            val ctrl = adView.controller
            // Measures only when both a measurer and a controller exist; otherwise nothing
            // happens.
            adView.htmlMeasurer?.let { measurer ->
               if (ctrl != null) {
                  measurer.measure(ctrl.webView, rootContainer)
               }
            }
         }
         6 -> (first as WatermarkView).setBackground(second as Drawable)
         else -> (first as TaskContainer).let { container ->
            (second as ViewGroup).let { rootContainer ->
               val ad = container.renderer
               val measurer = container.htmlMeasurer
               if (measurer != null && ad != null) {
                  measurer.measure(ad.contentView(), rootContainer)
               }
            }
         }
      }
   }

   override fun run() = SafeRunner.safely(this)

}
