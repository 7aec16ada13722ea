/*
 * Keeps a composable's value across saved-state restore by keying it with the current composition
 * position in base 36. rememberSaveableImpl reads the registry from RegistryLocals.localRegistry,
 * restores an earlier saved value through the saver when one exists, and otherwise calls init. A
 * SideEffect then hands the holder and the current value to SaveableUpdate. Savers are WorkTagDao
 * pairs of a save lambda and a restore function. AutoSaver passes values through unchanged,
 * listSaver wraps caller lambdas, and rememberSaveable2 and rememberSaveableAuto only forward to
 * rememberSaveableImpl.
 */
package app.savedstate2

import app.worktag.dao.WorkTagDao
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHashCode
import androidx.compose.runtime.remember

object SaveableUtils
{
    @JvmStatic
    fun cannotSaveMessage(value: Any?) : String
    {
        // The value is embedded through string templating, so a null value appears as the text
        // "null".
        return "$value cannot be saved using the current SaveableStateRegistry. The default " +
                "implementation only supports types which can be stored inside the Bundle. " +
                "Please consider implementing a custom Saver for this class and pass it to " +
                "rememberSaveable()."
    }

    // Saves values as they are and restores them unchanged
    @JvmField
    val AutoSaver = WorkTagDao({ _: Any?, value: Any? -> value }, ValueRestorer(0))

    // The restore function is cast to take a non-null argument, and the save lambda forwards scope
    // and value to save without changing them.
    @JvmStatic
    fun listSaver(
        restore: (List<Any?>) -> Any?,
        save: (Any?, Any?) -> List<Any?>,
    ): WorkTagDao =
        WorkTagDao(
            { scope: Any?, value: Any? -> save.invoke(scope, value) },
            restore as (Any) -> Any?
        )

    @Composable
    @JvmStatic
    fun <T> rememberSaveable2(
        vararg inputs: Any?,
        saver: StateSaver,
        init: () -> T,
    ): T =
        rememberSaveableImpl(*inputs, saver = saver, init = init)

    @Composable
    @JvmStatic
    fun <T> rememberSaveableImpl(
        vararg inputs: Any?,
        saver: StateSaver = AutoSaver,
        init: () -> T,
    ): T {
        // The composition position identifies the saved value
        val key = currentCompositeKeyHashCode.toString(36)
        // When no registry is provided, takeRestored is skipped, restored stays null and init
        // supplies the first value.
        val registry = RegistryLocals.localRegistry.current
        val holder = remember {
            // A saved entry that restores to null also falls back to init on the next line.
            val restored = registry?.takeRestored(key)?.let { saver.restore(it) }
            val initialValue = restored ?: init()
            SaveableHolder(saver, registry, key, initialValue, inputs)
        }
        // A stored value is only reused while the inputs stay the same
        val value = (if (inputs.contentEquals(holder.inputs)) holder.value else null) ?: init()
        // The update object is rebuilt only when one of the six keys changes, and it is applied
        // after the composition succeeds.
        SideEffect(remember(holder, saver, registry, key, value, inputs) {
            SaveableUpdate(holder, saver, registry, key, value, inputs)
        })
        return value as T
    }

    @Composable
    @JvmStatic
    fun <T> rememberSaveableAuto(
        vararg inputs: Any?,
        init: () -> T,
    ): T =
        rememberSaveableImpl(*inputs, saver = AutoSaver, init = init)
}
