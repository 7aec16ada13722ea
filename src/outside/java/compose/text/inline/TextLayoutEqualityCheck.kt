package compose.text.inline

class TextLayoutEqualityCheck(
    val holder: TextLayoutHolder?,
    val mode: Int
) : () -> Boolean {

    override fun invoke(): Boolean {
        // Both modes run the same check.
        return when (mode) {
            0 -> check()
            else -> check()
        }
    }

    // True while the holder's text is the text of its current layout
    private fun check(): Boolean {
        // Without a holder there is no layout to match, so the answer is false.
        val current = holder ?: return false
        return current.text == current.layoutResult.value?.layoutInput?.text
    }
}
