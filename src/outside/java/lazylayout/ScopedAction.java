/*
 * Composable lambda that calls lazyLayout with the captured content supplier, modifier, prefetch
 * state and measure policy, using the composer it receives.
 */
package lazylayout;

import k1.Modifier2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import y0.ChangedFlags;
import y0.UiComposer;

public final class ScopedAction implements Function2 {
    public final Function0 content;
    public final Modifier2 state;
    public final LazyPrefetchState prefetchState;
    public final MeasureFunction measurePolicy;

    public ScopedAction(Function0 content, Modifier2 modifier, LazyPrefetchState prefetchState, MeasureFunction measurePolicy, int flags) {
        this.content = content;
        this.state = modifier;
        this.prefetchState = prefetchState;
        this.measurePolicy = measurePolicy;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        LazyLayouts.lazyLayout(this.content, this.state, this.prefetchState, this.measurePolicy, composer, ChangedFlags.update(1));
        return Unit.INSTANCE;
    }
}
