package com.moloco.sdk.internal.error

/** Metadata related to an error. */
internal data class ErrorMetadata(
    val mtid: String?,
)
