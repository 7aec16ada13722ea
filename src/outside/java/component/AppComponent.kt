package component

import androidx.room.z0_2
import com.lannedor.transport.db.AppDatabase
import components.ComponentMarker
import dagger.hilt.android.internal.managers.d_2
import di.ModuleContext
import java.time.Clock
import providers.InstanceProvider
import providers.ProviderCache
import schedule.ScheduleContext
import transport.ScheduleRepository

/** Runtime Hilt component holding all application-scoped dependencies. */
internal class AppComponent(
    val module: ModuleContext,
) : AppGraph,
    d_2,
    ComponentMarker {

    /** Self-reference to this component. */
    val self: AppComponent = this

    /** Provider for the analytics tracker. */
    val contextService: InstanceProvider<Any> =
        ProviderCache.of(ServiceProvider(this, 0, 0))

    /** Provider for the device’s default-zone clock. */
    val clockProvider: InstanceProvider<Any> =
        ProviderCache.of(ServiceProvider(this, 2, 0))

    /** Provider for the screen tracker. */
    val viewModelFactory: InstanceProvider<Any> =
        ProviderCache.of(ServiceProvider(this, 1, 0))

    /** Provider for the BillingManager instance. */
    val deviceInfoProvider: InstanceProvider<Any> =
        ProviderCache.of(ServiceProvider(this, 3, 0))

    /** Provider for the Room database. */
    val databaseProvider: InstanceProvider<Any> =
        ProviderCache.of(ServiceProvider(this, 4, 0))

    /** Provider for the app state. */
    val homeConfigProvider: InstanceProvider<Any> =
        ProviderCache.of(ServiceProvider(this, 5, 0))

    /** Provider for the sync state. */
    val layoutProvider: InstanceProvider<Any> =
        ProviderCache.of(ServiceProvider(this, 6, 0))

    /** Provider for the LocationProvider instance. */
    val nearbyProvider: InstanceProvider<Any> =
        ProviderCache.of(ServiceProvider(this, 7, 0))

    /** Provider for the StopRepository instance. */
    val stopDaoProvider: InstanceProvider<Any> =
        ProviderCache.of(ServiceProvider(this, 8, 0))

    /**
     * Builds a new [ScheduleRepository] from the current singleton bindings.
     * Used for the nearby screen's view model.
     */
    fun createScheduleRepository(): ScheduleRepository {
        // The context, DAOs and clock all come from this component, so the repository shares the
        // single database and clock with other bindings.
        val scheduleContext = ScheduleContext(module.context)
        // Each DAO is read through the cached database provider, which creates the database only
        // once.
        val tripDao = (databaseProvider.get() as AppDatabase).tripDao
        // Every DAO goes through z0_2.h before the constructor call.
        z0_2.h(tripDao)
        val calendarDao = (databaseProvider.get() as AppDatabase).calendarDao
        z0_2.h(calendarDao)
        val stopDao = (databaseProvider.get() as AppDatabase).stopDao
        z0_2.h(stopDao)
        val stopTimeDao = (databaseProvider.get() as AppDatabase).stopTimeDao
        z0_2.h(stopTimeDao)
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
