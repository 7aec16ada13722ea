/*
 * Gives subclasses a startup hook: when the platform creates the provider, onCreate hands the
 * context to preInitialize. Every data operation is stubbed out, returning null or zero, so the
 * provider serves no content.
 */
package ads.support

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

abstract class BaseContentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Without a context, preInitialize is skipped, but creation still reports success.
        val ctx = context ?: return true
        preInitialize(ctx)
        return true
    }

    abstract fun preInitialize(context: Context)

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
