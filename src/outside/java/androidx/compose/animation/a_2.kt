/*
 * Shows one composable slot per visible state of a transition and animates between them. Function
 * a builds change flags for its arguments, creates a Transition from targetState with
 * Transitions.updateTransition and passes control to b. b keeps a remembered scope, a list of
 * visible states and a map from each state to its content lambda. It then remembers a
 * ContentTransform from transitionSpec, decides whether size should animate, and emits one layout
 * node whose children are movable groups keyed by contentKey. Both functions register restart
 * blocks so they can be rerun with their arguments.
 */
@file:JvmName("a_2")

package androidx.compose.animation

import androidx.compose.runtime.d_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import animatedcontent.AnimatedContentRestart
import animatedcontent.ChildContent
import animatedcontent.ContentMeasurePolicy
import animatedcontent.ContentScope
import animatedcontent.ContentTransform
import animatedcontent.LayoutRestart
import clip.Clipping
import collection.MutableScatterMap
import keyhash.KeyHashes
import lambdas.ComposableLambda
import lambdas.ComposableLambdas
import modifiers.ModifierMaterializer
import node.NodeCompanion
import platform.CompositionLocals
import runtime.Composer
import runtime.ComposerDefaults
import runtime.ComposerImpl
import runtime.MutableState
import runtime.Updater
import transition.DeferredAnimation
import transition.Transition
import transition.Transitions
import transition.VectorConverters
import ui.Alignment
import ui.AlignmentDefaults
import ui.Modifier
import ui.ModifierCompanion

@JvmField
val b: Int = 0

// Int.MIN_VALUE packed into both 32-bit halves
@JvmField
val a: Long = Int.MIN_VALUE.toLong().let { (it and 0xffffffffL) or (it shl 32) }

/**
 * Container that swaps and animates its content whenever [targetState] changes,
 * using the default modifier and alignment.
 */
fun a(
    targetState: Any?,
    transitionSpec: (ContentScope) -> ContentTransform,
    contentAlignment: Alignment,
    label: String,
    contentKey: (Any?) -> Any?,
    content: ComposableLambda,
    composer: Composer,
    changed: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1501828832)
    // each argument gets a changed/unchanged bit pair in dirty
    var dirty: Int
    // Slot 0 (bits 1-3) is compared only when the caller left it empty, and bit 8 of changed
    // selects changedInstance over changed. Example: a new but equal targetState makes changed
    // return false, so 2 is or-ed into dirty; bit 0 of changed is carried through as is.
    if ((changed and 6) == 0) {
        val stateChanged = if ((changed and 8) == 0) composerImpl.changed(targetState) else composerImpl.changedInstance(targetState)
        dirty = (if (stateChanged) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // The modifier is always ModifierCompanion.INSTANCE, yet it still fills slot 1 so the flags
    // passed to b line up.
    val modifier = ModifierCompanion.INSTANCE
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(transitionSpec)) 256 else 128)
    }
    // The contentAlignment slot (bits 10-12) gets 0xc00 without any comparison, so that argument
    // never forces the body to run on its own.
    dirty = dirty or 0xc00
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changed(label)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(contentKey)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(content)) 1048576 else 524288)
    }
    val usedAlignment: Alignment
    // The mask 0x92493 picks bit 0 plus the low bit of each of the seven slots. The result equals
    // 0x92492 only when bit 0 is clear and every slot has that low bit, and only then is the
    // second argument false, letting the body be skipped.
    if (composerImpl.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
        // When the body runs, the alignment is always AlignmentDefaults.DEFAULT; the passed
        // contentAlignment is used only on the skip path, for the restart block.
        usedAlignment = AlignmentDefaults.DEFAULT
        val transition = Transitions.updateTransition(
            targetState, label, composerImpl, (dirty and 0xe) or ((dirty shr 9) and 0x70), 0)
        // b's flags are rebuilt from dirty. Bits 4-12 keep modifier, transitionSpec and the forced
        // alignment slot in place, while the shift by 3 moves contentKey from bits 16-18 to 13-15
        // and content from 19-21 to 16-18. b's transition slot is left empty, so b compares the
        // transition itself, and label is dropped.
        val shifted = dirty shr 3
        b(transition, modifier, transitionSpec, contentKey, content, composerImpl,
            (dirty and 0x1ff0) or (0xe000 and shifted) or (shifted and 0x70000))
    } else {
        composerImpl.skipToGroupEnd()
        usedAlignment = contentAlignment
    }
    // When a scope comes back, it gets a block that reruns a with the same arguments, the original
    // changed flags and the alignment chosen above.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = AnimatedContentRestart(targetState, transitionSpec, usedAlignment, label, contentKey, content, changed)
    }
}

/**
 * Lays out every currently visible state of [transition], keeping one content lambda per state.
 */
fun b(
    transition: Transition,
    modifier: Modifier,
    transitionSpec: (ContentScope) -> ContentTransform,
    contentKey: (Any?) -> Any?,
    content: ComposableLambda,
    composer: Composer,
    changed: Int
) {
    val contentAlignment = AlignmentDefaults.DEFAULT
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(511725103)
    // Slots follow the parameter order: transition bits 1-3, modifier 4-6, transitionSpec 7-9,
    // contentAlignment 10-12, contentKey 13-15, content 16-18.
    var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(transition)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(transitionSpec)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changed(contentAlignment)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(contentKey)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(content)) 131072 else 65536)
    }
    // Same skip test as in a, over six slots: 0x12493 masked against 0x12492.
    if (composerImpl.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
        composerImpl.consume(CompositionLocals.localDensity)
        // True only when the transition slot holds exactly the changed value 4. The scope, visible
        // list and content map below are then rebuilt, as they are on first composition when
        // rememberedValue returns the empty marker.
        val transitionChanged = (dirty and 0xe) == 4
        val empty = ComposerDefaults.empty

        // Remembered values are read back in call order, so adding or removing a remember step
        // here shifts every later one.
        var rememberedScope = composerImpl.rememberedValue()
        if (transitionChanged || rememberedScope === empty) {
            rememberedScope = ContentScope(transition)
            composerImpl.updateRememberedValue(rememberedScope)
        }
        val rootScope = rememberedScope as ContentScope

        var rememberedStates = composerImpl.rememberedValue()
        if (transitionChanged || rememberedStates === empty) {
            val initial = arrayOf<Any?>(transition.currentState())
            val states = SnapshotStateList<Any?>()
            states.addAll(initial.toList())
            composerImpl.updateRememberedValue(states)
            rememberedStates = states
        }
        @Suppress("UNCHECKED_CAST")
        val currentlyVisible = rememberedStates as SnapshotStateList<Any?>

        var rememberedMap = composerImpl.rememberedValue()
        if (transitionChanged || rememberedMap === empty) {
            rememberedMap = MutableScatterMap<Any?, Any?>()
            composerImpl.updateRememberedValue(rememberedMap)
        }
        @Suppress("UNCHECKED_CAST")
        val contentMap = rememberedMap as MutableScatterMap<Any?, Any?>

        val initialState = transition.currentState()
        val targetValue = transition.targetStateHolder
        // If the current state is no longer in the list, the list is reset to that state alone,
        // dropping stale entries.
        if (!currentlyVisible.contains(initialState)) {
            currentlyVisible.clear()
            currentlyVisible.add(transition.currentState())
        }
        // At rest, when current equals target, the list collapses to the single current state.
        if (transition.currentState() == targetValue.value) {
            if (currentlyVisible.size != 1 || currentlyVisible[0] != transition.currentState()) {
                currentlyVisible.clear()
                currentlyVisible.add(transition.currentState())
            }
            if (contentMap.size != 1 || contentMap.containsKey(transition.currentState())) {
                contentMap.clear()
            }
        }
        // While moving toward a target that is not yet listed, an entry whose contentKey equals
        // the target's is replaced in place; otherwise the target is appended. Example: list [A]
        // and target B with contentKey(B) == contentKey(A) gives [B]; with different keys it gives
        // [A, B].
        if (transition.currentState() != targetValue.value && !currentlyVisible.contains(targetValue.value)) {
            // Replace target with the same key if any
            val iterator = currentlyVisible.listIterator()
            var index = 0
            while (true) {
                if (!iterator.hasNext()) {
                    // -1 marks that no entry shares the target's key.
                    index = -1
                    break
                }
                if (contentKey(iterator.next()) == contentKey(targetValue.value)) {
                    break
                }
                index++
            }
            if (index == -1) {
                currentlyVisible.add(targetValue.value)
            } else {
                currentlyVisible[index] = targetValue.value
            }
        }

        // Lambdas are reused only when both the target and the current state already have one.
        // Otherwise the map is rebuilt with one remembered ChildContent lambda per visible state,
        // each sharing the list and root scope. Each branch opens a replace group with its own
        // key, so the group structure stays balanced.
        if (contentMap.containsKey(targetValue.value) && contentMap.containsKey(transition.currentState())) {
            composerImpl.startReplaceGroup(1969054067)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1966468977)
            contentMap.clear()
            val size = currentlyVisible.size
            for (i in 0 until size) {
                val state = currentlyVisible[i]
                contentMap.set(
                    state,
                    ComposableLambdas.rememberComposableLambda(
                        -23915175,
                        ChildContent(transition, state, transitionSpec, rootScope, currentlyVisible, content),
                        composerImpl
                    )
                )
            }
            composerImpl.end(false)
        }

        // transitionSpec is called again only when the segment or the root scope has changed, so
        // the ContentTransform stays fixed while the segment compares equal.
        val segment = transition.segment()
        val scopeChanged = composerImpl.changed(rootScope)
        val segmentChanged = composerImpl.changed(segment) or scopeChanged
        var rememberedTransform = composerImpl.rememberedValue()
        if (segmentChanged || rememberedTransform === empty) {
            rememberedTransform = transitionSpec(rootScope)
            composerImpl.updateRememberedValue(rememberedTransform)
        }
        val contentTransform = rememberedTransform as ContentTransform

        val scopeTransition = rootScope.transition
        // rootScope goes to changed a second time; each call uses its own slot, so this check is
        // independent of the one above.
        val rootChanged = composerImpl.changed(rootScope)
        var rememberedFlag = composerImpl.rememberedValue()
        if (rootChanged || rememberedFlag === empty) {
            rememberedFlag = d_2.i(false)
            composerImpl.updateRememberedValue(rememberedFlag)
        }
        @Suppress("UNCHECKED_CAST")
        val shouldAnimateSize = rememberedFlag as MutableState<Any?>
        val sizeTransform = d_2.l(contentTransform.sizeTransform, composerImpl)
        // The flag turns false once the scope's transition has reached its target, and true while
        // it is moving with a non-null sizeTransform. In any other case it keeps its previous
        // value.
        if (scopeTransition.currentState() == scopeTransition.targetStateHolder.value) {
            shouldAnimateSize.value = false
        } else if (sizeTransform.value != null) {
            shouldAnimateSize.value = true
        }

        val animateSize = shouldAnimateSize.value as Boolean
        var clipModifier: Modifier = ModifierCompanion.INSTANCE
        val sizeAnimation: DeferredAnimation?
        if (animateSize) {
            composerImpl.startReplaceGroup(1353180665)
            sizeAnimation = Transitions.createDeferredAnimation(
                rootScope.transition, VectorConverters.intSize, null, composerImpl, 0, 2)
            val animationChanged = composerImpl.changed(sizeAnimation)
            var rememberedClip = composerImpl.rememberedValue()
            if (animationChanged || rememberedClip === empty) {
                rememberedClip = if (sizeTransform.value?.clip == false) clipModifier else Clipping.clipToBounds(clipModifier)
                composerImpl.updateRememberedValue(rememberedClip)
            }
            clipModifier = rememberedClip as Modifier
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(1353446707)
            composerImpl.end(false)
            // Without size animation, the size element receives null.
            sizeAnimation = null
        }
        // The caller's modifier comes first, then clipping, then the size element.
        val layoutModifier = modifier.then(
            clipModifier.then(
                AnimatedContentTransitionScopeImpl.SizeModifierElement<Any?>(sizeAnimation, sizeTransform, rootScope)
            )
        )

        // Created on first composition from rootScope, with no change check afterwards.
        var rememberedPolicy = composerImpl.rememberedValue()
        if (rememberedPolicy === empty) {
            rememberedPolicy = ContentMeasurePolicy(rootScope)
            composerImpl.updateRememberedValue(rememberedPolicy)
        }
        val measurePolicy = rememberedPolicy as ContentMeasurePolicy

        val hash = composerImpl.compoundKeyHash
        // Folds the 64-bit key hash into an Int by xoring its halves: 0x0000000100000002 gives 1
        // xor 2 = 3.
        val keyHash = (hash xor (hash ushr 32)).toInt()
        val localMap = composerImpl.currentLocalMap()
        val materialized = ModifierMaterializer.materialize(layoutModifier, composerImpl)
        val factory = NodeCompanion.constructor
        // A node is created while inserting and reused otherwise; the updates that follow set
        // measure policy, locals, key hash and modifier on it.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        Updater.set(measurePolicy, NodeCompanion.setMeasurePolicy, composerImpl)
        Updater.set(localMap, NodeCompanion.setLocalMap, composerImpl)
        val setKeyHash = NodeCompanion.setCompositeKeyHash
        // The key hash is written on insert, or when it differs from the remembered one.
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            KeyHashes.update(keyHash, composerImpl, keyHash, setKeyHash)
        }
        Updater.set(materialized, NodeCompanion.setModifier, composerImpl)

        // Each visible state gets a movable group keyed by contentKey, so its content can follow
        // it when the list order changes. A state with no lambda still opens an empty group,
        // keeping the group count stable.
        composerImpl.startReplaceGroup(-860173498)
        val count = currentlyVisible.size
        for (i in 0 until count) {
            val state = currentlyVisible[i]
            composerImpl.startMovableGroup(-2026002954, contentKey(state))
            @Suppress("UNCHECKED_CAST")
            val stateContent = contentMap.get(state) as Function2<Any?, Any?, Any?>?
            if (stateContent == null) {
                composerImpl.startReplaceGroup(1618454323)
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-2026001778)
                // The lambda is called with changed flags 0, so it makes its own comparisons.
                stateContent.invoke(composerImpl, 0)
                composerImpl.end(false)
            }
            composerImpl.end(false)
        }
        composerImpl.end(false)
        // end(true) closes the node opened by startReusableNode.
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    // The restart block reruns b with the same arguments and the original flags.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = LayoutRestart(transition, modifier, transitionSpec, contentKey, content, changed)
    }
}
