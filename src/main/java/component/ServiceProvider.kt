package component

import analytics.AnalyticsTracker
import analytics.FirebaseAnalyticsTracker as DefaultAnalyticsTracker
import analytics.ScreenTracker
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import app.billing.BillingManager
import com.lannedor.transport.db.AppDatabase
import com.lannedor.transport.viewmodel.FavoritesViewModel
import com.lannedor.transport.viewmodel.HomeViewModel
import com.lannedor.transport.viewmodel.NearbyViewModel
import com.lannedor.transport.viewmodel.SettingsViewModel
import app.db.DatabaseProvider
import java.time.Clock
import app.location.LocationProvider
import location.LocationSource as NearbyLocationSource
import dagger.internal.Provider as InstanceProvider
import kotlinx.coroutines.Dispatchers
import sync.SyncState
import sync.SyncStateHolder
import transport.FavoritesRepository
import transport.RouteDataSource
import transport.SettingsStore
import transport.StopRepository
import transport.StopsSource
import app.ui.RouteListModeSource
import app.ui.RouteListModeState
import app.ui.TransportIcon

/**
 * Creates the instance bound to [binding]: application singletons when [group] is 0,
 * view models and their factory otherwise.
 *
 * @param component The component instance.
 * @param binding Selects the binding to create.
 * @param group Selects the group of bindings.
 */
internal class ServiceProvider(
    val component: AppComponent,
    private val binding: Int,
    private val group: Int,
) : InstanceProvider<Any> {

    /**
     * Creates the instance for the given [binding].
     *
     * @throws AssertionError When [binding] doesn't match any known binding.
     */
    override fun get(): Any {
        // group 0 builds application-level bindings, any other group builds view-model bindings;
        // binding picks the one within the group.
        return when (group) {
            0 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                when (binding) {
                    0 -> DefaultAnalyticsTracker(context)
                    // Depends on the analytics tracker at index 0 and the clock at index 2,
                    // fetched through the component's cached providers.
                    1 -> ScreenTracker(component.analyticsTrackerProvider.get() as AnalyticsTracker, component.clockProvider.get() as Clock)
                    2 -> {
                        val clock = Clock.systemDefaultZone()
                        // Each Preconditions.checkNotNullFromProvides call checks that a created
                        // value is not null before it is handed on or returned.
                        Preconditions.checkNotNullFromProvides(clock)
                        clock
                    }
                    3 -> BillingManager(context, component.analyticsTrackerProvider.get() as AnalyticsTracker)
                    4 -> {
                        val database = DatabaseProvider.getDatabase(context)
                        Preconditions.checkNotNullFromProvides(database)
                        database
                    }
                    // The route list mode and sync state are object singletons returned as they are.
                    5 -> RouteListModeState.INSTANCE
                    6 -> SyncStateHolder
                    7 -> LocationProvider(context)
                    8 -> {
                        // The database comes from the cached provider, so both DAOs come from the
                        // same database instance.
                        val stopDao = (component.databaseProvider.get() as AppDatabase).stopDao
                        Preconditions.checkNotNullFromProvides(stopDao)
                        val routeStopDao = (component.databaseProvider.get() as AppDatabase).routeStopDao
                        Preconditions.checkNotNullFromProvides(routeStopDao)
                        StopRepository(stopDao, routeStopDao)
                    }
                    else -> throw AssertionError(binding)
                }
            }
            else -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                when (binding) {
                    0 -> {
                        val favoriteStopDao = (component.databaseProvider.get() as AppDatabase).favoriteStopDao
                        Preconditions.checkNotNullFromProvides(favoriteStopDao)
                        val favoriteRouteDao = (component.databaseProvider.get() as AppDatabase).favoriteRouteDao
                        Preconditions.checkNotNullFromProvides(favoriteRouteDao)
                        // A new repository is built per view model rather than shared.
                        FavoritesViewModel(FavoritesRepository(favoriteStopDao, favoriteRouteDao))
                    }
                    1 -> {
                        val settingsStore = SettingsStore(context)
                        val routeDao = (component.databaseProvider.get() as AppDatabase).routeDao
                        Preconditions.checkNotNullFromProvides(routeDao)
                        val routeDataSource = RouteDataSource(routeDao)
                        // Returns the same route list mode and sync state objects that the singleton
                        // providers hand out.
                        val routeListMode = component.routeListModeProvider.get() as RouteListModeSource
                        val syncState = component.syncStateProvider.get() as SyncState
                        // The icon configuration is copied into a list before being passed to the
                        // view model.
                        val icons = TransportIcon.getAll().toList()
                        Preconditions.checkNotNullFromProvides(icons)
                        HomeViewModel(settingsStore, routeDataSource, routeListMode, syncState, icons)
                    }
                    2 -> {
                        val locationSource = component.locationSourceProvider.get() as NearbyLocationSource
                        val stopsSource = component.stopsSourceProvider.get() as StopsSource
                        // Builds a fresh schedule repository each time, while the other
                        // dependencies come from cached providers.
                        val scheduleRepository = component.createScheduleRepository()
                        val tracker = component.analyticsTrackerProvider.get() as AnalyticsTracker
                        val dispatcher = Dispatchers.Default
                        Preconditions.checkNotNullFromProvides(dispatcher)
                        NearbyViewModel(locationSource, stopsSource, scheduleRepository, tracker, dispatcher)
                    }
                    3 -> SettingsViewModel(SettingsStore(context))
                    // The factory receives this provider so it can create view models through the
                    // same switch.
                    4 -> ViewModelCreator(this)
                    else -> throw AssertionError(binding)
                }
            }
        }
    }
}
