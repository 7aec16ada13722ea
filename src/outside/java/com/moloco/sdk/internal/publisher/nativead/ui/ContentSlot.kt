/*
 * Adapts one content lambda into a two-argument composable body and chooses per variant what
 * content receives first. Variant 0 passes the fill element and the default branch passes the
 * default content scope. Variant 1 hands a nested ContentSlot of variant 0 to a0_2.c, so content
 * still receives the fill element there.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.FillElement
import composables.ComposableLambda
import composables.ComposableLambdas
import kotlin.jvm.internal.a0_2
import layouts.DefaultContentScope
import runtime.ComposeContext
import runtime.ComposeContextImpl

/**
 * Invokes [content]: 0 = with a fill-size modifier, 1 = wrapped in a container
 * around variant 0, otherwise with the default content scope.
 */
class ContentSlot(val content: ComposableLambda, val variant: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = p1 as ComposeContext
                // Variants 0 and 1 skip when the low two bits of the flag equal 2 and the composer
                // allows it. A flag of 2 or 6 may skip; 3 never does.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposeContextImpl).skipping()) {
                    (composer as ComposeContextImpl).skipToGroupEnd()
                } else {
                    val fill: FillElement = androidx.compose.foundation.layout.d_2.c
                    content.invoke(fill, composer, 6)
                }
            }
            1 -> {
                val composer = p1 as ComposeContext
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposeContextImpl).skipping()) {
                    (composer as ComposeContextImpl).skipToGroupEnd()
                } else {
                    a0_2.c(
                        null, null, null,
                        ComposableLambdas.lambda(-964093233, ContentSlot(content, 0), composer),
                        composer, 3072, 7,
                    )
                }
            }
            else -> {
                val changed = (p2 as Number).toInt()
                val shouldRun = (changed and 3) != 2
                val impl = p1 as ComposeContextImpl
                // Here the decision is left to shouldExecute, which gets bit 1 and whether the low
                // bits differ from 2. For example, changed=3 passes 1 and true.
                if (impl.shouldExecute(changed and 1, shouldRun)) {
                    content.invoke(DefaultContentScope.INSTANCE, impl, 6)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
