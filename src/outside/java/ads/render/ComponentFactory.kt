/*
 * Builds one of four values on each call, chosen by kind. Each value comes from the shared phase
 * controller: an ad element, the root view's id, an event callback, or a component.
 */
package ads.render

import components.ComponentImpl
import elements.AdElementImpl

// kind selects which component this factory builds
internal class ComponentFactory(
   private val phaseController: AdPhaseController, private val kind: Int) : ()->Any? {
   override fun invoke(): Any? = when (kind) {
      0 -> AdElementImpl(phaseController.applicationContext, phaseController.services.value)
      // Yields null when the layout has no root view.
      1 -> phaseController.layout().rootView?.id
      2 -> AdEventCallback(phaseController, phaseController.createEventCallback("system"))
      else -> {
         // Every kind other than 0 to 2 ends up here, negatives included.
         val config = phaseController.config
         ComponentImpl(
            ProviderSupplier, config.options(), config.policy
         )
      }
   }
}
