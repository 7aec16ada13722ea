package com.lannedor.transport

import android.app.Application

/**
 * INTERIM piece for branch `old` only: the real class is src/outside/java/com/lannedor/transport/
 * TransportApplication.kt, brought into the build by the start-up issue. Only the companion members
 * the older-version files call; delete src/interim when the real class is built.
 */
class TransportApplication : Application() {
    companion object {
        fun logEvent(event: String, value: String?) {}
        fun trackScreen(screenName: String) {}
        fun isTablet(): Boolean = false
    }
}
