/*
 * Reads a whole asset file from the context's assets as text and closes the stream afterward.
 */
package app.dispatch3

import android.content.Context

class AssetReader(
    val context: Context,
    variant: Int,
) {
    fun readAsset(fileName: String): String {
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }
}
