/*
 * Turns an expiration notice into a load failure: onExpired builds an EXPIRED load error with code
 * -1 and passes it to the callback's processLoadFail.
 */
package ads.support

import errors.LoadError
import io.bidmachine.AdProcessCallback
import io.bidmachine.ExpirationHandler

internal class ExpirationListener(private val callback: AdProcessCallback) : ExpirationHandler.Listener {
    override fun onExpired() {
        val cause = LoadError(
            part = LoadError.EXPIRED,
            code = -1,
            message = "Creative loading timeout reached"
        )
        callback.processLoadFail(cause)
    }
}
