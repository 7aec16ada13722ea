/*
 * Serves as the composable body for two unrelated screens and reads its four constructor values
 * with different types per variant. Variant 0 wraps the incoming modifier and three captured
 * values into a composable lambda and passes it to subject's b. Every other variant treats subject
 * as the near stop list state and emits one of four layouts, each under its own group key. The
 * layouts are a centered spinner, a list, or a centered string-resource text for the empty and
 * error states. Each layout starts from the fill element, padded by the incoming insets and paired
 * with a distinct string.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.room.z0_2
import com.lannedor.transport.minsk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.u_2
import composables.ComposableLambdas
import keys.CompositeKeys
import lambdas.CapturingFunction
import layouts.BoxPolicies
import layouts.Insets
import lists.ListState
import material.MaterialColors
import material.MaterialColorsLocal
import material.ProgressIndicators
import material.Texts
import materialize.ModifierMaterializer
import modifiers.Alignments
import modifiers.ModifierChain
import nearstop.NearStopListUiState
import runtime.ComposeContext
import runtime.ComposeContextImpl
import runtime.EmptySentinel
import runtime.NodeUpdater
import strings.StringResources
import uinode.UiNodeOps

/**
 * Variant 0 renders ad content through a renderer; otherwise renders the near stop
 * screen for the given list state (loading, list, empty or error).
 */
class NearStopStateContent(
    val subject: Any?,
    val source: Any?,
    val value: Any?,
    val listener: Any?,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val modifier = p1 as ModifierChain
                val composer = p2 as ComposeContext
                val changed = (p3 as Number).toInt()
                // The modifier is compared only when changed has neither bit 2 nor bit 4 set.
                // changed=16 with an unchanged modifier yields 18, which lets a skipping composer
                // skip the renderer call.
                val flags = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposeContextImpl).changed(modifier)) 4 else 2)
                } else {
                    changed
                }
                if ((flags and 0x13) == 18 && (composer as ComposeContextImpl).skipping()) {
                    (composer as ComposeContextImpl).skipToGroupEnd()
                } else {
                    (subject as u_2).b(
                        ComposableLambdas.lambda(
                            1035844210,
                            g_2(source as i_2, value as () -> Unit, modifier, listener as r_2),
                            composer,
                        ),
                        composer,
                        6,
                    )
                }
            }
            else -> {
                // In this branch p1 is the insets that pad every layout.
                val padding = p1 as Insets
                val composer = p2 as ComposeContext
                val changed = (p3 as Number).toInt()
                // Here listener is the stop-click handler, value is the list data and source is
                // the list state. subject is cast before the skip check, so a value that is not a
                // NearStopListUiState throws even on a pass that would skip.
                val onStopClick = listener
                val listData = value
                val center = Alignments.center
                val state = subject as NearStopListUiState
                val flags = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposeContextImpl).changed(padding)) 4 else 2)
                } else {
                    changed
                }
                // Only padding feeds the change bits; the state, list data and handler are read
                // from fields and not compared here.
                if ((flags and 0x13) == 18 && (composer as ComposeContextImpl).skipping()) {
                    (composer as ComposeContextImpl).skipToGroupEnd()
                } else if (state is NearStopListUiState.Loading) {
                    val impl = composer as ComposeContextImpl
                    impl.startGroup(-127023438)
                    val modifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.d_2.c, padding),
                        "near_stop_loading",
                    )
                    val measurePolicy = BoxPolicies.measurePolicy(center, false)
                    // The compound key is xored with itself shifted right by 32 bits and then
                    // narrowed to Int. The result is compared and written as the node's key hash
                    // below.
                    val keyHash = impl.compoundKeyHash
                    val hash = (keyHash xor (keyHash ushr 32)).toInt()
                    val locals = impl.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(modifier, impl)
                    val nodeFactory = UiNodeOps.nodeFactory
                    // A node comes from the factory only while inserting. On later passes the node
                    // already at this position is reused through useNode.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    // Measure policy, locals and the materialized modifier go through
                    // NodeUpdater.update. The key hash is written only when inserting or when the
                    // remembered value differs from hash.
                    NodeUpdater.update(measurePolicy, UiNodeOps.setMeasurePolicy, impl)
                    NodeUpdater.update(locals, UiNodeOps.setLocals, impl)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != hash) {
                        CompositeKeys.update(hash, impl, hash, setKeyHash)
                    }
                    NodeUpdater.update(materialized, UiNodeOps.setModifier, impl)
                    // The spinner is emitted before endGroup(true), so it sits inside the box
                    // node.
                    ProgressIndicators.circular(null, 0L, 0.0f, 0L, 0, impl, 0, 31)
                    // endGroup(true) closes the reusable node and endGroup(false) closes the
                    // startGroup group, in reverse order of opening.
                    impl.endGroup(true)
                    impl.endGroup(false)
                } else if (state is NearStopListUiState.Success) {
                    val impl = composer as ComposeContextImpl
                    impl.startGroup(-126558934)
                    val modifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.d_2.c, padding),
                        "near_stop_list",
                    )
                    val listState = source as ListState
                    // The item builder is remembered in an inner group and rebuilt when state,
                    // listData or onStopClick changed, or when the slot is empty. The or on
                    // Booleans does not short-circuit, so all three changed calls run on every
                    // pass.
                    impl.startGroup(-1746271574)
                    val inputsChanged = impl.changed(state) or impl.changed(listData) or impl.changed(onStopClick)
                    var remembered = impl.rememberedValue()
                    if (inputsChanged || remembered === EmptySentinel.EMPTY) {
                        remembered = CapturingFunction(11, state, listData, onStopClick)
                        impl.updateRememberedValue(remembered)
                    }
                    val listContent = remembered as Function1<*, *>
                    impl.endGroup(false)
                    // z0_2.c receives the list state from source, the list modifier and the
                    // remembered builder.
                    z0_2.c(0, 508, null, null, null, listState, null, modifier, listContent, impl, null, false)
                    impl.endGroup(false)
                } else if (state is NearStopListUiState.Empty) {
                    val impl = composer as ComposeContextImpl
                    impl.startGroup(-125665762)
                    val modifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.d_2.c, padding),
                        "near_stop_empty",
                    )
                    // Same box node setup as the loading state; only the group key, the string and
                    // the child differ.
                    val measurePolicy = BoxPolicies.measurePolicy(center, false)
                    val keyHash = impl.compoundKeyHash
                    val hash = (keyHash xor (keyHash ushr 32)).toInt()
                    val locals = impl.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(modifier, impl)
                    val nodeFactory = UiNodeOps.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.update(measurePolicy, UiNodeOps.setMeasurePolicy, impl)
                    NodeUpdater.update(locals, UiNodeOps.setLocals, impl)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != hash) {
                        CompositeKeys.update(hash, impl, hash, setKeyHash)
                    }
                    NodeUpdater.update(materialized, UiNodeOps.setModifier, impl)
                    // The message comes from near_stop_no_departures and is colored with textColor
                    // from the material colors local.
                    val text = StringResources.stringResource(R.string.near_stop_no_departures, impl)
                    val fontSize = z0_2.G(16)
                    Texts.text(
                        text, null, (impl.consume(MaterialColorsLocal.local) as MaterialColors).textColor, fontSize,
                        null, 0L, null, 0L, 0, false, 0, 0, null, impl, 3072, 0, 131058,
                    )
                    impl.endGroup(true)
                    impl.endGroup(false)
                } else {
                    // A state of none of the four handled types opens and closes an empty group,
                    // then throws NoWhenBranchMatchedException to the caller.
                    if (state !is NearStopListUiState.Error) {
                        val impl = composer as ComposeContextImpl
                        impl.startGroup(-1805212557)
                        impl.endGroup(false)
                        throw NoWhenBranchMatchedException()
                    }
                    val impl = composer as ComposeContextImpl
                    // The error layout mirrors the empty one, with its own group key and string,
                    // and shows the near_stop_error message.
                    impl.startGroup(-125007322)
                    val modifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.d_2.c, padding),
                        "near_stop_error",
                    )
                    val measurePolicy = BoxPolicies.measurePolicy(center, false)
                    val keyHash = impl.compoundKeyHash
                    val hash = (keyHash xor (keyHash ushr 32)).toInt()
                    val locals = impl.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(modifier, impl)
                    val nodeFactory = UiNodeOps.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.update(measurePolicy, UiNodeOps.setMeasurePolicy, impl)
                    NodeUpdater.update(locals, UiNodeOps.setLocals, impl)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != hash) {
                        CompositeKeys.update(hash, impl, hash, setKeyHash)
                    }
                    NodeUpdater.update(materialized, UiNodeOps.setModifier, impl)
                    val text = StringResources.stringResource(R.string.near_stop_error, impl)
                    val fontSize = z0_2.G(16)
                    Texts.text(
                        text, null, (impl.consume(MaterialColorsLocal.local) as MaterialColors).textColor, fontSize,
                        null, 0L, null, 0L, 0, false, 0, 0, null, impl, 3072, 0, 131058,
                    )
                    impl.endGroup(true)
                    impl.endGroup(false)
                }
            }
        }
        // Both variants return Unit; all output goes through the composer.
        return Unit
    }
}
