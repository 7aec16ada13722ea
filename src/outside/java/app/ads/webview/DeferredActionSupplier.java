/*
 * A single Function0 whose invoke() result depends on an integer mode fixed at construction. Mode
 * 0 builds an error log string from two strings and a count. Mode 1 launches a coroutine that
 * scrolls a list state. Any other mode builds an object serial descriptor for each entry of an
 * enum. The fields first, second and count hold different types in each mode, and invoke casts
 * them back, so a constructor call whose arguments do not match the chosen mode fails with
 * ClassCastException only when invoke runs.
 */
package app.ads.webview;

import ads.sdk.CoroutineBuilders;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.descriptors.SerialDescriptor;

import l1.StringFormatter;

import sr.EnumDescriptor;
import sr.PluginGeneratedSerialDescriptor;

public final class DeferredActionSupplier implements Function0 {
    public final int count;
    public final Object first;
    public final Object second;
    public final int mode;

    /**
     * Always selects the enum-descriptor branch, because mode is fixed at 2.
     */
    public DeferredActionSupplier(final int count, final String first, final EnumDescriptor second) {
        this.mode = 2;
        this.count = count;
        this.first = first;
        this.second = second;
    }

    /**
     * General form: the arguments must match the casts that the chosen mode applies in invoke.
     */
    public DeferredActionSupplier(final Object first, final Object second, final int count, final int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.count = count;
    }

    @Override
    public final Object invoke() {
        final int mode = this.mode;
        switch (mode) {
            case 0:
                return StringFormatter.newBuilder("onError: ", (String) this.first, " / ", (String) this.second, " / ").append(this.count).toString();
            case 1: {
                CoroutineScope scope = (CoroutineScope) this.first;
                j0.ListState state = (j0.ListState) this.second;
                CoroutineBuilders.launch(scope, null, null, new j0.ScrollToIndexTask(state, this.count, null, 1), 3);
                return Unit.INSTANCE;
            }
            default: {
                String serialName = (String) this.first;
                PluginGeneratedSerialDescriptor descriptor = (EnumDescriptor) this.second;
                int size = this.count;
                // One object descriptor per enum entry, named "<serialName>.<entry>".
                SerialDescriptor[] descriptors = new SerialDescriptor[size];
                // With serialName "Color" and size 3, this yields three descriptors named "Color."
                // plus elementNames[0] through elementNames[2]; elementNames must hold at least
                // size entries.
                for (int i = 0; i < size; i++) {
                    descriptors[i] = app.util.SerialDescriptorsKt.buildSerialDescriptor(serialName + "." + descriptor.elementNames[i], qr.ObjectKind.INSTANCE, new SerialDescriptor[0]);
                }
                return descriptors;
            }
        }
    }
}
