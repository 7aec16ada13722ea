/*
 * Animates a float Animatable over a 220 ms tween, to 1 when visible and to 0 otherwise, and
 * suspends until the animation finishes or is cancelled.
 */
package app.main

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal class VisibilityAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val visible: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val target = if (visible) 1f else 0f
        val anim = tween<Float>(durationMillis = 220)
        animatable.animateTo(target, anim)
    }
}
