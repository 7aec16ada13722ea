/*
 * Produces a log message only when invoked: types 0, 1, 2 and 6 add a prefix to the stored text, 3
 * to 5 return it unchanged, and any other type reports only the text's length.
 */
package app.download

internal class DownloadLogMessage(
    val text: String,
    val type: Int
) : () -> Any {

    override fun invoke(): Any = when (type) {
        0 -> "Starting download $text"
        1 -> "Download success: $text"
        2 -> "Active download detected: $text"
        3 -> text
        4 -> text
        5 -> text
        6 -> "unregistered message listener: $text"
        else -> "evaluating js (${text.length} chars)"
    }
}
