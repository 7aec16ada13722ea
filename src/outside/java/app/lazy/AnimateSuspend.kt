/*
 * Runs a suspending animation on an AnimatedValue, chosen by kind. Kind 0 tweens the value to 1
 * and kind 1 tweens it to 0, both with a 300 tween and standard easing. Any other kind animates to
 * 0 with the default spec.
 */
package app.lazy

import animation.AnimatedValue
import animation.AnimationSpecs
import animation.Easings

import kotlinx.coroutines.CoroutineScope

class AnimateSuspend(
    val animation: AnimatedValue,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> animation.animateTo(1.0f, AnimationSpecs.tween(300, easing = Easings.STANDARD))
            1 -> animation.animateTo(0.0f, AnimationSpecs.tween(300, easing = Easings.STANDARD))
            2 -> animation.animateTo(0.0f)
            else -> animation.animateTo(0.0f)
        }
    }
}
