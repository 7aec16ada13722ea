/*
 * A Throwable that carries a kind code, where the kind decides whether a stack trace is captured.
 */
package app.future

class FutureFailure : Throwable {
    @JvmField
    val kind: Int

    constructor(message: String, kind: Int) : super(message) {
        this.kind = kind
    }

    constructor(message: String) : super(message) {
        kind = 3
        // The super constructor ran before kind was set, so capture the stack trace now.
        fillInStackTrace()
    }

    /**
     * kind is still 0 while the super constructor runs, so the fillInStackTrace call made there
     * returns without recording a trace.
     */
    constructor() : super("Failure occurred while trying to finish a future.") {
        kind = 2
    }

    /**
     * Only kinds other than 0, 1 and 2 capture a real stack trace. The other kinds return this
     * unchanged.
     */
    override fun fillInStackTrace(): Throwable {
        return when (kind) {
            0 -> snapshotFirst()
            1 -> snapshotSecond()
            2 -> snapshotThird()
            else -> super.fillInStackTrace()
        }
    }

    @Synchronized
    private fun snapshotFirst(): Throwable {
        return this
    }

    @Synchronized
    private fun snapshotSecond(): Throwable {
        return this
    }

    @Synchronized
    private fun snapshotThird(): Throwable {
        return this
    }
}
