/*
 * Appends a HoverableElement bound to the given event channel onto the modifier chain.
 */
package androidx.compose.foundation;

import app.flow.EventChannel;

import modifiers.Modifier2;

public abstract class d_2 {
    public static Modifier2 a(Modifier2 modifier, EventChannel eventChannel) {
        return modifier.then(new HoverableElement(eventChannel));
    }
}
