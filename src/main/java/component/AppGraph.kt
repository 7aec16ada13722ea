package component

import com.lannedor.transport.TransportApplication

/** The application's injector (Hilt's TransportApplication_GeneratedInjector). */
interface AppGraph {
    /**
     * Called from TargetTv.onCreate, guarded so it runs once per application instance.
     */
    fun injectTransportApplication(application: TransportApplication)
}
