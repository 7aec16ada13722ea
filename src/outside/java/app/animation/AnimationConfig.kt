/*
 * Pairs a media controller with an optional component factory, and shares one click-only event
 * list.
 */
package app.animation

import ads.render.ComponentFactory
import controller.LegacyMediaDownloader
import model.AnimationEvent

class AnimationConfig(
    val animationController: LegacyMediaDownloader,
    val animationTarget: ComponentFactory?,
) {
    companion object {
        val onClickEvents = listOf(AnimationEvent.OnClick)
    }
}
