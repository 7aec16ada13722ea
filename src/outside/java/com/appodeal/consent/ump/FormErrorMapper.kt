/*
 * Turns a UMP form error into a consent manager error whose type is chosen by the error code.
 */
package com.appodeal.consent.ump

import com.appodeal.consent.ConsentManagerError
import com.google.android.ump.FormError

internal object FormErrorMapper {
    @JvmStatic
    fun FormError.toConsentError(): ConsentManagerError {
        // Code 2 maps to RequestError and 4 to TimeoutError. Any other code maps to InternalError.
        // For example, code 4 with message "x" gives "[UMP] FormError: x. Code: 4".
        return when (errorCode) {
            2 -> ConsentManagerError.RequestError("[UMP] FormError: " + message + ". Code: " + errorCode)
            4 -> ConsentManagerError.TimeoutError("[UMP] FormError: " + message + ". Code: " + errorCode)
            else -> ConsentManagerError.InternalError("[UMP] FormError: " + message + ". Code: " + errorCode)
        }
    }
}
