/*
 * Finds inline-content annotations in annotated text, splits them by whether a caller's map
 * supplies content for them, and composes each supplied entry as its own Layout over its slice of
 * the text.
 */
package compose.text.inline

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.util.fastForEach
import text.AnnotatedRange
import text.AnnotatedText
import text.StringAnnotation
import text.TextRanges

/**
 * Shared result for a null or empty map, so no lists are allocated.
 */
val emptyResult: Pair<List<AnnotatedRange>, List<AnnotatedRange>> = Pair(emptyList(), emptyList())

@Composable
fun drawInlineContent(text: AnnotatedText, inlineContents: List<AnnotatedRange>) {
    for (range in inlineContents) {
        // The item must be a composable that takes the covered substring.
        val content = range.item as @Composable (String) -> Unit
        Layout(
            content = { content(text.subSequence(range.start, range.end).text) },
            measurePolicy = remember { InlineChildrenMeasurePolicy.instance }
        )
    }
}

fun hasInlineContent(text: AnnotatedText): Boolean {
    val length = text.text.length
    // Returns on the first string annotation with the inline-content tag that overlaps the whole
    // text range.
    text.annotations?.fastForEach { range ->
        if (range.item is StringAnnotation && range.tag == "androidx.compose.foundation.text.inlineContent" && TextRanges.overlaps(0, length, range.start, range.end)) return true
    }
    return false
}

fun filterInlineContent(text: AnnotatedText, map: Map<Any, Any>?): Pair<List<AnnotatedRange>, List<AnnotatedRange>> {
    if (map != null && map.isNotEmpty()) {
        val length = text.text.length
        // Keeps string annotations tagged for inline content that overlap the text, and replaces
        // each item with its string value, which becomes the key for the map lookup.
        val list = text.annotations?.filter { range ->
            if (range.item !is StringAnnotation || range.tag != "androidx.compose.foundation.text.inlineContent") return@filter false
            TextRanges.overlaps(0, length, range.start, range.end)
        }?.map { range ->
            AnnotatedRange(
                start = range.start,
                end = range.end,
                tag = range.tag,
                item = (range.item as StringAnnotation).value
            )
        } ?: emptyList()
        val inlineContentRanges = ArrayList<AnnotatedRange>()
        val otherRanges = ArrayList<AnnotatedRange>()
        list.fastForEach { range ->
            // A mapped entry supplies the content for its inline annotation
            val content = map[range.item]
            // If the map holds "icon" but not "star", the "icon" range carries the mapped content,
            // while the "star" range goes to the second list with its string item.
            if (content != null) {
                inlineContentRanges.add(AnnotatedRange(start = range.start, end = range.end, tag = range.tag, item = content))
            } else {
                otherRanges.add(range)
            }
        }
        return Pair(inlineContentRanges, otherRanges)
    }
    return emptyResult
}
