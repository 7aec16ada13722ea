/*
 * Function0 whose kind selects what it returns. Kinds 0, 3, 6 and 9 give the activity's default
 * view model factory, kinds 1, 4, 7 and 10 its view model store, and kinds 2, 5, 8 and 11 its
 * default creation extras. Any other kind indexes the entries of a PendingGroups into a
 * MultiValueMap.
 */
package app.ui;

import com.lannedor.transport.ui.HomeActivityCompose;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import app.collections.ObjectTable;
import app.multimap.MultiValueMap;
import app.runtime.CompositeKey;
import app.runtime.KeyEntry;
import app.runtime.PendingGroups;

public final class ViewModelLambda implements Function0 {
    public final Object target;
    public final int kind;

    public ViewModelLambda(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // target must be a HomeActivityCompose for kinds 0 to 11 and a PendingGroups for any other
        // kind; otherwise the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return ((HomeActivityCompose) this.target).getDefaultViewModelProviderFactory();
            case 1:
                return ((HomeActivityCompose) this.target).getViewModelStore();
            case 2:
                return ((HomeActivityCompose) this.target).getDefaultViewModelCreationExtras();
            case 3:
                return ((HomeActivityCompose) this.target).getDefaultViewModelProviderFactory();
            case 4:
                return ((HomeActivityCompose) this.target).getViewModelStore();
            case 5:
                return ((HomeActivityCompose) this.target).getDefaultViewModelCreationExtras();
            case 6:
                return ((HomeActivityCompose) this.target).getDefaultViewModelProviderFactory();
            case 7:
                return ((HomeActivityCompose) this.target).getViewModelStore();
            case 8:
                return ((HomeActivityCompose) this.target).getDefaultViewModelCreationExtras();
            case 9:
                return ((HomeActivityCompose) this.target).getDefaultViewModelProviderFactory();
            case 10:
                return ((HomeActivityCompose) this.target).getViewModelStore();
            case 11:
                return ((HomeActivityCompose) this.target).getDefaultViewModelCreationExtras();
            default:
                // Index the entries by key, combined with the object key when one is set.
                ArrayList entries = ((PendingGroups) this.target).entries;
                int size = entries.size();
                // The table is sized to the entry count up front. size and count both read
                // entries, which is not modified between the two reads.
                ObjectTable table = new ObjectTable(size);
                int count = entries.size();
                for (int i = 0; i < count; i++) {
                    KeyEntry entry = (KeyEntry) entries.get(i);
                    Object objectKey = entry.objectKey;
                    int key = entry.key;
                    // An entry with key 7 and no object key is filed under Integer 7. An entry
                    // with key 7 and object key k is filed under CompositeKey(7, k) instead, so
                    // the object key takes part in the lookup.
                    MultiValueMap.put(table, objectKey != null ? new CompositeKey(Integer.valueOf(key), entry.objectKey) : Integer.valueOf(key), entry);
                }
                return new MultiValueMap(table);
        }
    }
}
