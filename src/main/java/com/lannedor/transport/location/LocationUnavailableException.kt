package com.lannedor.transport.location

/** No usable position: the device has none, or none recent enough. */
class LocationUnavailableException(message: String) : Exception(message)
