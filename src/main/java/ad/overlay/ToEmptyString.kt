package ad.overlay

/**
 * Ignores its numeric argument and returns an empty string.
 */
class ToEmptyString : Function1<Any, String> {
    /**
     * Throws ClassCastException when the argument is not a Number, even though the value itself is
     * unused.
     */
    override fun invoke(v: Any): String {
        (v as Number).toInt()
        return ""
    }

    companion object {
        /**
         * Shared instance; the class holds no state, so one object serves every caller.
         */
        val DEFAULT: ToEmptyString = ToEmptyString()
    }
}
