/*
 * Two-argument lambda with two uses, chosen by which constructor built it. Kind 0 acts as a
 * measure policy: it wraps the slot measure scope in a new LazyMeasureScope and hands that scope,
 * with the raw constraints value, to the measure function. Kind 1 renders the decorated content
 * with the given composer.
 */
package lazylayout;

import e3.SizeConstraints;
import h2.SlotMeasureScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import n0.CollectionExtensions;
import w7.ContentDecorator;
import y0.ChangedFlags;
import y0.UiComposer;

public final class PairedAction implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairedAction(ContentDecorator decorator, Function1 content, int flags) {
        this.kind = 1;
        this.first = decorator;
        this.second = content;
    }

    public PairedAction(LazyItemFactory lazyItemFactory, MeasureFunction measureFunction) {
        this.kind = 0;
        this.first = lazyItemFactory;
        this.second = measureFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                LazyItemFactory factory = (LazyItemFactory) this.first;
                MeasureFunction block = (MeasureFunction) this.second;
                SlotMeasureScope measureScope = (SlotMeasureScope) obj;
                long constraints = ((SizeConstraints) obj2).value;
                // A fresh LazyMeasureScope per call means its item cache starts empty on every
                // measure pass, and an item is subcomposed at most once within that pass.
                return block.measure(new LazyMeasureScope(factory, measureScope), constraints);
            default:
                ContentDecorator decorator = (ContentDecorator) this.first;
                Function1 content = (Function1) this.second;
                UiComposer composer = (UiComposer) obj;
                ((Integer) obj2).getClass();
                CollectionExtensions.render(decorator, content, composer, ChangedFlags.update(1));
                return Unit.INSTANCE;
        }
    }
}
