/*
 * Forwards table invalidations to the service connection held in b.g. It skips them once b.e reads
 * true or while b.g is null, and logs a RemoteException instead of throwing it.
 */
package androidx.room

import android.util.Log
import android.os.RemoteException

class w_2(
    val b: y_2,
    tables: Array<String>
) : o_2(tables) {

    override fun a(tables: Set<String>) {
        if (b.e.get()) {
            return;
        }
        try {
            val invalidationAutoCloser = b.g
            invalidationAutoCloser?.c(
                b.f,
                tables.toTypedArray()
            )
        } catch (ex: RemoteException) {
            Log.w("ROOM", "Cannot broadcast invalidation", ex)
        }
    }
}
