package component

import analytics.ScreenTracker
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.db.AppDatabase
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider as InstanceProvider
import java.time.Clock
import schedule.ScheduleContext
import transport.ScheduleRepository

/** Runtime Hilt component holding all application-scoped dependencies. */
internal class AppComponent(
    val module: ApplicationContextModule,
) : AppGraph,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    GeneratedComponent {

    /** Self-reference to this component. */
    val self: AppComponent = this

    /** Provider for the analytics tracker. */
    val analyticsTrackerProvider: InstanceProvider<Any> =
        DoubleCheck.provider<Any>(ServiceProvider(this, 0, 0))

    /** Provider for the device’s default-zone clock. */
    val clockProvider: InstanceProvider<Any> =
        DoubleCheck.provider<Any>(ServiceProvider(this, 2, 0))

    /** Provider for the screen tracker. */
    val screenTrackerProvider: InstanceProvider<Any> =
        DoubleCheck.provider<Any>(ServiceProvider(this, 1, 0))

    /** Provider for the BillingManager instance. */
    val deviceInfoProvider: InstanceProvider<Any> =
        DoubleCheck.provider<Any>(ServiceProvider(this, 3, 0))

    /** Provider for the Room database. */
    val databaseProvider: InstanceProvider<Any> =
        DoubleCheck.provider<Any>(ServiceProvider(this, 4, 0))

    /** Provider for the routes tab's grid/list mode. */
    val routeListModeProvider: InstanceProvider<Any> =
        DoubleCheck.provider<Any>(ServiceProvider(this, 5, 0))

    /** Provider for the sync state. */
    val syncStateProvider: InstanceProvider<Any> =
        DoubleCheck.provider<Any>(ServiceProvider(this, 6, 0))

    /** Provider for the LocationProvider instance. */
    val locationSourceProvider: InstanceProvider<Any> =
        DoubleCheck.provider<Any>(ServiceProvider(this, 7, 0))

    /** Provider for the StopRepository instance. */
    val stopsSourceProvider: InstanceProvider<Any> =
        DoubleCheck.provider<Any>(ServiceProvider(this, 8, 0))

    /** Builds the activity-retained component of each activity. */
    override fun retainedComponentBuilder() = RetainedComponentBuilder(this)

    /** TransportApplication's field injection (what Hilt generates as its injector). */
    override fun injectTransportApplication(application: TransportApplication) {
        @Suppress("UNCHECKED_CAST")
        val screenTracker = screenTrackerProvider as InstanceProvider<ScreenTracker>
        application.trackerProvider = screenTracker
        application.fallbackProvider = screenTracker
    }

    /**
     * Builds a new [ScheduleRepository] from the current singleton bindings.
     * Used for the nearby screen's view model.
     */
    fun createScheduleRepository(): ScheduleRepository {
        // The context, DAOs and clock all come from this component, so the repository shares the
        // single database and clock with other bindings.
        val scheduleContext = ScheduleContext(ApplicationContextModule_ProvideContextFactory.provideContext(module))
        // Each DAO is read through the cached database provider, which creates the database only
        // once.
        val tripDao = (databaseProvider.get() as AppDatabase).tripDao
        // Every DAO is checked for null (Preconditions.checkNotNullFromProvides) before the
        // constructor call.
        Preconditions.checkNotNullFromProvides(tripDao)
        val calendarDao = (databaseProvider.get() as AppDatabase).calendarDao
        Preconditions.checkNotNullFromProvides(calendarDao)
        val stopDao = (databaseProvider.get() as AppDatabase).stopDao
        Preconditions.checkNotNullFromProvides(stopDao)
        val stopTimeDao = (databaseProvider.get() as AppDatabase).stopTimeDao
        Preconditions.checkNotNullFromProvides(stopTimeDao)
        // Not cached: every call returns a new repository, though all repositories share the
        // underlying singletons.
        return ScheduleRepository(
            scheduleContext,
            tripDao,
            calendarDao,
            stopDao,
            stopTimeDao,
            clockProvider.get() as Clock,
        )
    }
}
