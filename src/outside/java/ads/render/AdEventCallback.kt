/*
 * Routes ad lifecycle callbacks. Phase start and end go to the phase controller's optional
 * listener, which may be absent. Mute and unmute are posted to EventBus together with the volume,
 * which may be null.
 */
package ads.render

import core.BaseEventCallback
import events.EventCallback
import model.EventType

internal class AdEventCallback(private val phaseController: AdPhaseController, eventCallback: EventCallback) : BaseEventCallback(eventCallback) {
   override fun getEventName(): String = EventBus.tag as String
   override fun onPhaseStart() {
      phaseController.phaseListener?.onStart()
   }

   override fun onPhaseEnd() {
      phaseController.phaseListener?.onEnd()
   }

   override fun onUnmute(volume: Int?) {
      EventBus.post(EventType.OnUnMute, volume)
   }

   override fun onMute(volume: Int?) {
      EventBus.post(EventType.OnMute, volume)
   }
}
