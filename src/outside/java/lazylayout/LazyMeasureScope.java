/*
 * Measure scope for lazy layouts. Every density, unit and layout call is forwarded unchanged to
 * the wrapped slot measure scope, and measureItem is added on top. The item provider is fetched
 * once from the factory at construction, so every item measured through one scope uses that same
 * provider. measureItem looks up the item's key and content type, asks the factory for the
 * composable content, subcomposes it under that key, and caches the resulting list by index.
 */
package lazylayout;

import e3.LayoutDirectionType;
import h2.MeasureContext;
import h2.MeasuredLayout;
import h2.SlotMeasureScope;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import u.IntKeyedMap;
import u.IntObjectMaps;

public final class LazyMeasureScope implements MeasureContext {
    /**
     * Maps an item index to its subcomposed list. PairedAction builds a new scope for each measure
     * call, so this cache lasts a single pass.
     */
    public final IntKeyedMap cache;
    public final LazyItemProvider itemProvider;
    public final LazyItemFactory owner;
    public final SlotMeasureScope scope;

    public LazyMeasureScope(LazyItemFactory lazyItemFactory, SlotMeasureScope measureScope) {
        this.owner = lazyItemFactory;
        this.scope = measureScope;
        // The supplier is invoked only here, so later measureItem calls keep using this provider
        // even if the supplier would now return another.
        this.itemProvider = (LazyItemProvider) lazyItemFactory.itemProvider.invoke();
        IntObjectMaps.empty();
        this.cache = new IntKeyedMap();
    }

    @Override
    public final long toPixelSize(long size) {
        return this.scope.toPixelSize(size);
    }

    @Override
    public final boolean isLookahead() {
        return this.scope.isLookahead();
    }

    @Override
    public final int roundToPixels(float value) {
        return this.scope.roundToPixels(value);
    }

    @Override
    public final float unitToPixels(long value) {
        return this.scope.unitToPixels(value);
    }

    @Override
    public final MeasuredLayout layout(int width, int height, Map alignmentLines, Function1 placementBlock) {
        return this.scope.layout(width, height, alignmentLines, placementBlock);
    }

    public final List measureItem(int index) {
        IntKeyedMap itemCache = this.cache;
        List list = (List) itemCache.get(index);
        // A null entry means the index has not been measured in this scope yet; a repeat call for
        // the same index returns the cached list without subcomposing again.
        if (list == null) {
            LazyItemProvider lazyItemProvider = this.itemProvider;
            Object key = lazyItemProvider.getKey(index);
            Object contentType = lazyItemProvider.getContentType(index);
            Function2 content = this.owner.itemContent(index, key, contentType);
            // The slot is identified by the item's key rather than its index.
            list = this.scope.subcompose(key, content);
            itemCache.put(index, list);
        }
        return list;
    }

    @Override
    public final float toPixels(float value) {
        return this.scope.toPixels(value);
    }

    @Override
    public final MeasuredLayout layoutWithExtras(int width, int height, Map alignmentLines, Function1 block, Function1 placementBlock) {
        return this.scope.layoutWithExtras(width, height, alignmentLines, block, placementBlock);
    }

    @Override
    public final float getDensity() {
        return this.scope.getDensity();
    }

    @Override
    public final float getFontScale() {
        return this.scope.getFontScale();
    }

    @Override
    public final LayoutDirectionType getLayoutDirection() {
        return this.scope.getLayoutDirection();
    }

    @Override
    public final float unitToDp(long value) {
        return this.scope.unitToDp(value);
    }

    @Override
    public final long toUnit(float value) {
        return this.scope.toUnit(value);
    }

    @Override
    public final float intToDp(int value) {
        return this.scope.intToDp(value);
    }

    @Override
    public final float floatToDp(float value) {
        return this.scope.floatToDp(value);
    }
}
