/*
 * Applies one of five actions to the target given to execute, chosen by kind and using the held
 * loader. The actions are hiding a phase, showing a phase, removing a phase from the active list,
 * reporting a show failure, and attaching a renderer store. Each case casts the target to the type
 * it expects.
 */
package ads.render

import ad.view.AdViewContainer
import logging.ErrorReporter
import model.AdError2
import model.Visibility
import rendering.RendererStore
import app.util5.TaskExecutor
import app.util5.UrlHelper
import java.lang.ref.WeakReference

// kind selects which action is applied to the executed target
internal class DispatchExecutor : TaskExecutor {
   private val kind: Int
   private val preparer: AdLoader2
   constructor(preparer: AdLoader2, kind: Int) {
      this.kind = kind
      this.preparer = preparer
   }
   /**
    * Ignores phaseController and fixes kind at 2, so execute must receive an AdError2.
    */
   constructor(loader: AdLoader2, phaseController: AdPhaseController) {
      kind = 2
      preparer = loader
   }
   override fun execute(target: Any?) {
      when (kind) {
         0 -> {
            val loader = preparer
            val pc = target as AdPhaseController
            val callback = PhaseCallback(loader, pc, 1)
            // The phase is flagged as dismissing before its disappear transition starts.
            pc.setDismissing(true)
            loader.presenter.transition(pc.layout(), Visibility.Disappear, callback)
         }
         1 -> preparer.activePhases.remove(target as AdPhaseController)
         2 -> preparer.let { events ->
            val error = target as AdError2
            with(events.containerRef) {
               ((viewRef as WeakReference<*>).get() as AdViewContainer?)?.let { view ->
                  ErrorReporter.log(view.logger, true, "onPreparingForShowFail - %s", error)
                  // The logged error is not forwarded; the view is given a new error instead.
                  view.onShowFailed(AdError2("No phase loaded"))
               }
            }
         }
         3 -> {
            preparer.let { creative ->
               val supplier = target as () -> RendererStore
               with(creative) {
                  (supplier.invoke()).attach(creative.owner)
               }
            }
         }
         else -> {
            val loader = preparer
            val pc = target as AdPhaseController
            // Any current phase is handed to a kind 0 executor, so it disappears before the new
            // phase appears.
            UrlHelper.ifPresent(loader.currentPhase, DispatchExecutor(loader, 0))
            val callback = PhaseCallback(loader, pc, 0)
            loader.presenter.transition(pc.layout(), Visibility.Appear, callback)
         }
      }
   }

}
