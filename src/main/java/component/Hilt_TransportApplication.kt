package component

import android.app.Application
import androidx.annotation.CallSuper
import com.lannedor.transport.TransportApplication
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt's application base, written the way Hilt generates it: creates the app's component once
 * and injects the application before its onCreate runs.
 */
abstract class Hilt_TransportApplication : Application(), GeneratedComponentManagerHolder {
    private var injected = false

    /**
     * The lambda runs only when the component is first requested; later calls get that same
     * component.
     */
    private val componentManager = ApplicationComponentManager { AppComponent(ApplicationContextModule(this)) }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    @CallSuper
    override fun onCreate() {
        // The flag keeps a repeated onCreate from injecting twice. Injection runs before
        // super.onCreate, so a subclass has its fields once its own super.onCreate call returns.
        if (!injected) {
            injected = true
            (generatedComponent() as AppGraph).injectTransportApplication(this as TransportApplication)
        }
        super.onCreate()
    }
}
