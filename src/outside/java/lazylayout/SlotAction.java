/*
 * Two-argument composable lambda whose kind decides how the captured content lambda is rendered.
 * Kind 0 passes it to renderContent, and any other kind wraps it in ProvideTransportTheme.
 */
package lazylayout;

import g1.ContentLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.transport.theme.TransportTheme;
import y0.ChangedFlags;
import y0.UiComposer;

public final class SlotAction implements Function2 {
    public final int kind;
    public final ContentLambda prefetcher;

    public SlotAction(ContentLambda content, int flags, int kind) {
        this.kind = kind;
        this.prefetcher = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                UiComposer composer = (UiComposer) obj;
                ((Integer) obj2).getClass();
                LazyLayouts.renderContent(this.prefetcher, composer, ChangedFlags.update(7));
                return Unit.INSTANCE;
            default:
                UiComposer composer2 = (UiComposer) obj;
                ((Integer) obj2).getClass();
                TransportTheme.ProvideTransportTheme(this.prefetcher, composer2, ChangedFlags.update(49));
                return Unit.INSTANCE;
        }
    }
}
