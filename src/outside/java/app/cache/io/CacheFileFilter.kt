/*
 * Filters files by a rule chosen through kind: kind 0 passes the target, cast to q6_2, and the
 * file to q6_2.g.a. Any other kind returns M() on the name that FileNames.nameOf gives for the
 * file.
 */
package app.cache.io

import com.chartboost.sdk.impl.q6_2
import files.FileNames
import java.io.File
import java.io.FileFilter
import kotlin.text.M
import render.RendererStore

class CacheFileFilter(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : FileFilter {
    // kind selects which filter rule applies to the target
    override fun accept(file: File): Boolean {
        val kind = kind
        val target = target
        when (kind) {
            0 -> return q6_2.g.a(target as q6_2, file)
            else -> {
                val store = target as RendererStore
                return FileNames.nameOf(file).M()
            }
        }
    }
}
