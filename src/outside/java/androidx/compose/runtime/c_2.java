/*
 * Restores a ParcelableSnapshotMutableState from a Parcel by reading the stored value and then an
 * integer policy code. Both the class-loader overload and the plain overload of createFromParcel
 * go through the same static reader.
 */
package androidx.compose.runtime;

import android.os.Parcel;
import android.os.Parcelable;

import composition.SnapshotPolicy;

import text.StringFormatter;

public final class c_2 implements Parcelable.ClassLoaderCreator {
    public static ParcelableSnapshotMutableState a(Parcel parcel, ClassLoader classLoader) {
        // A null class loader falls back to the loader of this class, so both createFromParcel
        // overloads can share this path.
        Object readValue = parcel.readValue(classLoader == null ? c_2.class.getClassLoader() : classLoader);
        // The value must be read before the policy int, because reads follow the order in which
        // the fields were written to the parcel.
        int readInt = parcel.readInt();
        SnapshotPolicy snapshotPolicy;
        // Code 0 maps to STRUCTURAL, 1 to REFERENTIAL and 2 to NEVER_EQUAL. Any other code, for
        // example 3, throws IllegalStateException with that number in the message.
        if (readInt != 0) {
            if (readInt == 1) {
                d_2.n();
                snapshotPolicy = SnapshotPolicy.REFERENTIAL;
            } else if (readInt == 2) {
                d_2.k();
                snapshotPolicy = SnapshotPolicy.NEVER_EQUAL;
            } else {
                throw new IllegalStateException(StringFormatter.concat(readInt, "Unsupported MutableState policy ", " was restored"));
            }
        } else {
            d_2.j();
            snapshotPolicy = SnapshotPolicy.STRUCTURAL;
        }
        return new ParcelableSnapshotMutableState(readValue, snapshotPolicy);
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return a(parcel, classLoader);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return a(parcel, (ClassLoader) null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableSnapshotMutableState[size];
    }
}
