/*
 * Supplies the item count, per-index keys and content types, key-to-index lookup, and item
 * binding.
 */
package lazylayout;

import y0.UiComposer;

public interface LazyItemProvider {
    void bindItem(int index, Object key, UiComposer composer, int changed);

    Object getContentType(int index);

    int getItemCount();

    Object getKey(int index);

    int indexOf(Object key);
}
