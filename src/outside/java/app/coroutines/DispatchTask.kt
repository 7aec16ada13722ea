/*
 * Bundles a set of unrelated zero-argument actions behind one Function0, so one class can serve as
 * many different callbacks. invoke switches on kind and casts target to the type that branch
 * needs, so pairing a kind with a target of another type fails with ClassCastException. The
 * branches share no state apart from target. Each one returns a value read from target, performs a
 * side effect and returns Unit or true, or, for kind 15, hands off to resumeFrameAwaiter.
 */
package app.coroutines

import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import androidx.lifecycle.b1_2
import androidx.lifecycle.m1_2
import androidx.room.o1_2
import assets.AssetEntry
import bundles.BundleFactory
import errors.CancellationFactory
import java.io.File
import java.util.concurrent.Callable
import modifiers.StateModifierNode
import nodes.LifecycleUtils
import providers.SettingsProvider
import refs.ValueRef
import runtime.ComposerImpl
import runtime.Recomposer
import runtime.RecomposerState
import saveable.AdNetworkFactory
import app.savedstate2.CollectionScope
import screens.ScreenHost
import screens.ScreenObserver
import settings.SettingsSource
import snapshots.ObservedScope
import snapshots.SubscriptionRegistry
import sqlite.DatabaseOpenHelper
import sqlite.OpenHelperConfig
import widgets.OverscrollConfig
import widgets.OverscrollEffect
import widgets.OverscrollLocals
import widgets.OverscrollNode

/** Zero-argument task whose action on [target] is selected by [kind]. */
class DispatchTask(@JvmField val target: Any?, @JvmField val kind: Int) : kotlin.jvm.functions.Function0<Any?> {

    /**
     * Takes the pending awaiter and checks the recomposer state inside one stateLock block, so
     * both see the same state. The awaiter is resumed only after the lock is released, so code it
     * resumes never runs while stateLock is held. A state at or below ShuttingDown (by enum order)
     * throws a cancellation carrying closeCause instead of resuming. A null awaiter means there is
     * nothing to resume.
     */
    private fun resumeFrameAwaiter(): Any {
        val recomposer = target as Recomposer
        val workToDo = synchronized(recomposer.stateLock) {
            val awaiter = recomposer.nextFrameAwaiter()
            if ((recomposer.state.value as RecomposerState) <= RecomposerState.ShuttingDown) {
                throw CancellationFactory.create("Recomposer shutdown; frame clock awaiter will never resume", recomposer.closeCause)
            }
            awaiter
        }
        workToDo?.resumeWith(Result.success(Unit))
        return Unit
    }

    override fun invoke(): Any? = when (kind) {
        0 -> (target as StateHolder).value
        1 -> b1_2.f(target as m1_2)
        2 -> { (target as Runnable).run(); Unit }
        3 -> (target as Callable<*>).call()
        4 -> {
            // Compiles the SQL string from h.b() on h.a and returns the statement; each invoke
            // compiles it again.
            val h = target as o1_2
            val sql = h.b()
            h.a.compileStatement(sql)
        }
        // Throws IllegalArgumentException when the scope's value is null; otherwise returns
        // whatever the saver produces for it.
        5 -> { val sc = target as CollectionScope; sc.saver.save(sc, sc.value ?: throw IllegalArgumentException("Value should be initialized")) }
        6 -> {
            val c = target as AdNetworkFactory
            val map = emptyMap<String, Any?>()
            val pairs = if (map.isEmpty()) {
                emptyArray<Pair<String, Any?>>()
            } else {
                map.entries.map { it.key to it.value }.toTypedArray()
            }
            val b: Bundle = BundleFactory.create(*pairs)
            c.registry.saveTo(b)
            // A bundle that the registry left empty becomes null, so callers get either saved
            // content or nothing.
            if (!b.isEmpty) b else null
        }
        // Sends each scope's changed values to that scope's onChanged under collectState.lock,
        // then clears them.
        7 -> {
            val collectState = target as SubscriptionRegistry
            // The whole pass repeats for as long as drainChanges returns true.
            do {
                synchronized(collectState.lock) {
                    // The flag stops a nested pass. synchronized is reentrant, so an onChanged
                    // callback on the same thread could otherwise start a second send over the
                    // same sets. A nested call skips straight to drainChanges.
                    if (!collectState.sendingNotifications) {
                        collectState.sendingNotifications = true
                        try {
                            val scopes = collectState.scopes
                            val content = scopes.content
                            val size = scopes.size
                            for (i in 0 until size) {
                                val scope = content[i] as ObservedScope
                                val changed = scope.changedValues
                                val onChanged = scope.onChanged
                                val elements = changed.elements
                                val metadata = changed.metadata
                                // metadata packs eight one-byte slot markers per Long. lastIndex
                                // is the last full group; the final Long is never scanned as a
                                // group.
                                val lastIndex = metadata.size - 2
                                if (lastIndex >= 0) {
                                    var group = 0
                                    while (true) {
                                        var slots = metadata[group]
                                        // Groups whose slots are all empty or deleted are skipped
                                        if ((slots.inv() shl 7 and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // For every group before lastIndex, (group -
                                            // lastIndex) is negative and its inverse has a clear
                                            // sign bit, so count is 8. At group == lastIndex the
                                            // inverse is -1, the shift gives 1, and count is 7.
                                            val count = 8 - ((group - lastIndex).inv() ushr 31)
                                            for (j in 0 until count) {
                                                // A marker byte below 0x80 marks a filled slot, and
                                                // its element sits at group * 8 + j. Shifting slots
                                                // right by 8 brings the next slot's marker down.
                                                if ((slots and 0xffL) < 0x80L) {
                                                    onChanged.invoke(elements[(group shl 3) + j])
                                                }
                                                slots = slots shr 8
                                            }
                                            // Only the last group yields fewer than eight slots,
                                            // so reaching it ends the scan.
                                            if (count != 8) {
                                                break
                                            }
                                        }
                                        if (group == lastIndex) {
                                            break
                                        }
                                        group++
                                    }
                                }
                                // Clearing after the callbacks means each recorded value is
                                // reported once per pass.
                                changed.clear()
                            }
                        } finally {
                            // Resetting the flag in finally keeps later passes possible even when
                            // an onChanged callback throws.
                            collectState.sendingNotifications = false
                        }
                    }
                }
            } while (collectState.drainChanges())
            Unit
        }
        // Returns the stream from assets.open unclosed, so it belongs to the caller.
        8 -> { val r = target as AssetEntry; r.assets.open(r.path) }
        9 -> { val g = target as ScreenHost; g.lifecycle.a(ScreenObserver(g)); Unit }
        10 -> {
            val dc = target as StateModifierNode
            // cached is cleared before the three invalidations, so anything they trigger sees
            // null.
            dc.cached = null
            LifecycleUtils.invalidateSemantics(dc)
            LifecycleUtils.invalidateMeasurement(dc)
            LifecycleUtils.invalidateDraw(dc)
            true
        }
        11 -> (target as List<*>).size
        12 -> {
            val config = target as OpenHelperConfig
            val name = config.name
            val helper: SQLiteOpenHelper
            // The no-backup path is used only when there is a name and the flag is set. Otherwise
            // config.name is passed as it is, null included.
            if (name != null && config.useNoBackupDirectory) {
                val context = config.context
                val noBackupFilesDir = context.noBackupFilesDir
                val file = File(noBackupFilesDir, name)
                helper = DatabaseOpenHelper(config.context, file.absolutePath, ValueRef(19), config.callback, config.allowDataLossOnRecovery)
            } else {
                helper = DatabaseOpenHelper(config.context, config.name, ValueRef(19), config.callback, config.allowDataLossOnRecovery)
            }
            // Write-ahead logging is set on the new helper before it is returned.
            helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
            helper
        }
        13 -> SettingsProvider(target as SettingsSource)
        14 -> (target as ComposerImpl).compute()
        15 -> resumeFrameAwaiter()
        else -> {
            val node = target as OverscrollNode
            var effect: OverscrollEffect? = null
            // Both fields are rewritten on every call. A missing config leaves effect null, so no
            // stale effect outlives its config.
            val config = LifecycleUtils.currentValueOf(node, OverscrollLocals.current) as OverscrollConfig?
            node.config = config
            if (config != null) {
                effect = OverscrollEffect(config.context, config.density, config.color, config.padding)
            }
            node.effect = effect
            Unit
        }
    }
}
