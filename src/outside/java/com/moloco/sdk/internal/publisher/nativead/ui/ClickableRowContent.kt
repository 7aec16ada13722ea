/*
 * Emits the play/pause overlay for a box scope. It folds the scope, visible and onClick into
 * change bits and skips when nothing changed. Otherwise it builds an aligned, padded modifier with
 * remembered semantics. It then passes visible to an animated-visibility call whose content is
 * ActionButtonContent variant 0 holding onClick.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import composables.ComposableLambdas
import lambdas.IndexedFunction
import modifiers.Alignments
import modifiers.BaseModifier
import runtime.ComposeContext
import runtime.ComposeContextImpl
import runtime.EmptySentinel
import semantics.SemanticsModifier
import visibility.VisibilityAnimations

/** Shows the play/pause button, aligned inside the box scope, while it is visible. */
object ClickableRowContent : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        val boxScope = p1 as androidx.compose.foundation.layout.a_2
        val visible = p2 as Boolean
        val onClick = p3 as () -> Unit
        val composer = p4 as ComposeContext
        val changed = (p5 as Number).toInt()
        var flags = if ((changed and 6) == 0) {
            (if ((composer as ComposeContextImpl).changed(boxScope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            flags = flags or (if ((composer as ComposeContextImpl).changedBoolean(visible)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            flags = flags or (if ((composer as ComposeContextImpl).changedInstance(onClick)) 256 else 128)
        }
        // 0x493 keeps bits 1, 2, 16, 128 and 1024, and skipping needs exactly 1170, which is all
        // of them except bit 1. Bit 1024 can only come from changed. So changed=1024 with all
        // three inputs unchanged gives 1024+2+16+128=1170 and may skip.
        if ((flags and 0x493) == 1170 && (composer as ComposeContextImpl).skipping()) {
            (composer as ComposeContextImpl).skipToGroupEnd()
        } else {
            val alignment = Alignments.buttonAlignment
            val modifier = androidx.compose.foundation.layout.c_2.d(boxScope.a(BaseModifier.INSTANCE, alignment), 4)
            val impl = composer as ComposeContextImpl
            impl.startReplaceGroup(277443603)
            // The semantics block is created only when the slot holds the empty sentinel, so later
            // passes reuse the same function instance.
            var semanticsBlock = impl.rememberedValue()
            if (semanticsBlock === EmptySentinel.EMPTY) {
                semanticsBlock = IndexedFunction(22)
                impl.updateRememberedValue(semanticsBlock)
            }
            val properties = semanticsBlock as Function1<*, *>
            impl.endGroup(false)
            // The flag passed on is ((flags shr 3) and 0xe) or 0x6000, so the 32 bit for visible
            // becomes 4 and the 16 bit becomes 2.
            VisibilityAnimations.animatedVisibility(
                visible,
                SemanticsModifier.semantics(modifier, false, properties),
                null,
                null,
                ComposableLambdas.lambda(-1756616327, ActionButtonContent(onClick, 0), impl),
                impl,
                ((flags shr 3) and 0xe) or 0x6000,
                12,
            )
        }
        return Unit
    }
}
