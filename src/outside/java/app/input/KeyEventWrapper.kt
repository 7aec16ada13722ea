/*
 * Wraps an Android KeyEvent in an inline value class so it travels under its own type and can be
 * unwrapped again.
 */
package app.input

import android.view.KeyEvent

@kotlin.jvm.JvmInline
public value class KeyEventWrapper(private val nativeKeyEvent: KeyEvent) {
    public fun getNativeKeyEvent(): KeyEvent = nativeKeyEvent

    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
