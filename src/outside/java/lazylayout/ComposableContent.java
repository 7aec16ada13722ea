/*
 * Wraps one lazy item as a two-argument composable lambda. Given a composer and change flags, it
 * either binds the item's content through the owning provider or skips the whole group when the
 * flags allow skipping.
 */
package lazylayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import y0.UiComposer;
import y0.UiComposerImpl;

public final class ComposableContent implements Function2 {
    public final int key;
    public final LazyItemProvider owner;
    public final Object content;

    public ComposableContent(int key, LazyItemProvider owner, Object content) {
        this.owner = owner;
        this.key = key;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        int changed = ((Number) obj2).intValue();
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        // The second argument is true unless the two low bits of changed are exactly 2.
        if (composerImpl.shouldExecute(changed & 1, (changed & 3) != 2)) {
            this.owner.bindItem(this.key, this.content, composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
