/*
 * Holds saved-state bookkeeping for a RegistryOwner and attaches it to the owner's lifecycle at
 * most once. Attaching runs onAttach and then adds a TargetNone observer.
 */
package app.savedstate

import android.os.Bundle

import androidx.lifecycle.Lifecycle

import app.coroutines.CollectionRunnable
import app.coroutines.ComponentRegistry

import observers.TargetNone

import registry.RegistryOwner

import java.util.LinkedHashMap

class SavedStateAttacher(val owner: RegistryOwner, val onAttach: CollectionRunnable) {
    var restored = false
    var savedState: Bundle? = null
    val components = ComponentRegistry(25)
    var attached = false
    val providers: MutableMap<String, Any> = LinkedHashMap()
    var canRestore = true

    fun attach() {
        // Must run while the lifecycle is still INITIALIZED and before any earlier attach; either
        // failed check throws IllegalStateException.
        check(owner.lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        check(!attached) { "SavedStateRegistry was already attached." }
        onAttach.invoke()
        owner.lifecycle.addObserver(TargetNone(this, 2))
        // Set only after the observer is added, so if onAttach throws, attached stays false.
        attached = true
    }
}
